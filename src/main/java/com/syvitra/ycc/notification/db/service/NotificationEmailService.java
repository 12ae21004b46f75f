package com.syvitra.ycc.notification.db.service;

import com.google.common.collect.Lists;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.email.service.EmailQueue;
import com.syvitra.ycc.notification.db.bean.Attachment;
import com.syvitra.ycc.notification.db.bean.CobrandAcl;
import com.syvitra.ycc.notification.db.bean.CobrandAclBean;
import com.syvitra.ycc.notification.db.bean.CobrandEmailBean;
import com.syvitra.ycc.notification.db.bean.CobrandInfo;
import com.syvitra.ycc.notification.db.bean.ImpactedCobrand;
import com.syvitra.ycc.notification.db.bean.ImpactedContainer;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.SingularityAuthResponse;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.bean.SiteUpdate;
import com.syvitra.ycc.notification.db.bean.Update;
import com.syvitra.ycc.notification.db.bean.UserInfoContact;
import com.syvitra.ycc.notification.db.exception.NotificationException;
import com.syvitra.ycc.notification.db.util.CommonDbUtil;
import com.syvitra.ycc.notification.db.util.PropertyUtil;
import com.syvitra.ycc.notification.db.util.RestClient;
import com.syvitra.ycc.usercontactinfo.db.bean.Role;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;
import com.syvitra.ycc.usercontactinfo.db.bean.UserRole;
import com.syvitra.ycc.usercontactinfo.db.service.UserContactInfoDbService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * Turns notifications into NotificationEmailDispatcher records on the EmailQueue. Notifications
 * are split per cobrand and timezone; site notifications get one PST record per cobrand with its
 * ACL value.
 */
@Service
public class NotificationEmailService {
	/**
	 * logger instance
	 */
    private static final Logger logger = LoggerFactory.getLogger(NotificationEmailService.class);
    /**
     * date time format pattern with the zone
     */
    public static final String DATE_TIME_FORMAT_ZONE_PATTERN_EXT = "yyyy-MM-dd HH:mm:ss zzz";
    /**
     * mongo template for the notification emails
     */
    @Autowired
    @Qualifier("yccNotificationEmailTemplate")
    MongoTemplate template;
    /**
     * Singularity url and cobrand path and Data center URls
     */
    @Value("${com.syvitra.ycc.ngyccservices.userinfo.url}") private String ngyccserviceURL;
    @Value("${com.syvitra.ycc.ngyccservices.cobrandacl.url}") private String ngyccserviceCobrandURL;

    @Value("${SC9}")
    private String ngyccserviceDomainURL;
    @Value("${UK}")
    private String ngyccserviceUKURL;
    @Value("${AUDC}")
    private String ngyccserviceAUDCURL;
    @Value("${IDC}")
    private String ngyccserviceIDCURL;
    @Value("${CDC}")
    private String ngyccserviceCDCURL;
    /**
     * Filled once at startup from PropertyUtil; keys are the data center names passed to getUrl.
     */
    private Map<String,String> dcMap= new ConcurrentHashMap<String,String>();
    @Autowired
    /**
     * autowired UserContactInfoDBService
     */
    UserContactInfoDbService userInfoService;
    /**
     * autowired EmailQueue
     */
    @Autowired
    EmailQueue emailQueue;
    @Autowired
    /**
     * autowired RestClient
    */
    RestClient restClient;

    SingularityAuthResponse token;
    /**
	 * set of role Ids
	 */
	private static Set<String>  roleIds = new HashSet<String>();
	
	/**
	 * ACL value by cobrand id, kept across notifications. ConcurrentHashMap rejects null keys and
	 * values, so a null id or ACL value makes put throw.
	 */
	private Map<Long, String> cobrandAclMap = new ConcurrentHashMap<Long, String>();

	 /**
     * Entry point to send notifications 
     * 1. If the notification has updates the email will be sent for those cobrand's alone which is associated with the last update.
     * 2. If the there are no updates then it will be sent to all cobrands associated with the notification
     *    @param bean
     */
    public void sendEmail(NotificationBean bean) {
        logger.info("Recording email for the notification:"+bean.getNotificationId());
        Boolean hasUpdates = false;

        if(bean.getUpdates() != null) {
            // Only the last update decides the path. When updates is non-null it must be
            // non-empty, or get(size-1) throws. An internal last update stops all email for this
            // call.
            Update update = bean.getUpdates().get(bean.getUpdates().size()-1);
            if(update.getIsInternal() != null && update.getIsInternal()) {
                return;
            }
            hasUpdates = true;
        }

        if(hasUpdates) {
            sendEmailForUpdates(bean);
        } else {
            sendEmailForAll(bean);
        }

        logger.info("Exiting record email for the notification:"+bean.getNotificationId());

    }
	
    /**
     * 1. Send the notification email
     * 2. construct the cobrand levelids
     * 3. The email will be sent based on the timezone, if there are users configured in one cobrand with different timezone
     *    then seperate entry will be added for each timezone.
     * @param bean
     */
	private void sendEmailForAll(NotificationBean bean) {
		List<CobrandInfo> cobrandList = bean.getCobrandInfo();
		// A null update number marks dispatches that belong to no update.
		recordEmailDispatchForCobrand(bean, cobrandList, null);
		
	}

    /**
     * Record the email request for a cobrand and single timezone
     * @param cobrandId
     * @param bean
     * @param updateNumber
     * @param timezone
     * @param emailList
     * @param attachmentIds
     */
	private void recordEmailDispatcherRequest(Long cobrandId, NotificationBean bean, Integer updateNumber, String timezone, List<String> emailList, List<String> attachmentIds) {
		// Failures are logged and swallowed, so one bad dispatch does not stop the other cobrands
		// or timezones.
		try {
            List<CobrandInfo> cobrandInfo = bean.getCobrandInfo();
            String cobName = null;
            // The name stays null when the id is absent from the notification's cobrand list; the
            // dispatch is still queued.
            for(CobrandInfo cobInfo: cobrandInfo) {
                if(cobInfo.getCobrandId().equals(cobrandId)) {
                    cobName = cobInfo.getName();
                    break;
                }
            }
            logger.debug("Calling email dispatch record request emailList:"+emailList+" cobrandId"+cobrandId);
			NotificationEmailDispatcher dispatcher = new NotificationEmailDispatcher();
            dispatcher.setCobrandName(cobName);
			dispatcher.setCobrandId(cobrandId);
			dispatcher.setCreated(CommonDbUtil.getUTCDateMillis());
			dispatcher.setUpdateNumber(updateNumber);
			dispatcher.setNotificationId(bean.getNotificationId());
			dispatcher.setStatus("NEW");
			dispatcher.setEnvironment(bean.getEnvironment());
			dispatcher.setAttachments(attachmentIds);
			dispatcher.setEmails(emailList);
			dispatcher.setTimezone(timezone);
			emailQueue.add(dispatcher);
			logger.info("Completed email dispatch record request emailList:"+emailList+" cobrandId"+cobrandId);
		} catch(Exception e) {
			logger.error("Error occurred while recording the email dispatcher request cobrandId:"+cobrandId+" emailList:"+emailList+":"+ExceptionUtils.getStackTrace(e));
		}
	}

    /**
     * 1. Send email for the latest update congfigured in the notifications
     * @param bean
     */
	private void sendEmailForUpdates(NotificationBean bean) {
        logger.debug("Calling sendEmailForUpdates "+bean.getNotificationId());
		Update updateObj = bean.getUpdates().get(bean.getUpdates().size()-1);
		List<CobrandInfo> cobrandList = updateObj.getCobrandInfo();
		boolean updateForAll = false;
		// A latest update without its own cobrand list addresses every cobrand of the
		// notification, minus those already resolved below.
		if (cobrandList == null) {
			cobrandList = bean.getCobrandInfo();
			updateForAll = true;
		}
		
		List<CobrandInfo> updateCobrandList = new ArrayList<CobrandInfo>();
		for(CobrandInfo cobrandInfo:cobrandList) {
			if (updateForAll) {
				List<Update> updates = bean.getUpdates();
				// A cobrand is left out when any resolved update lists it. Example: cobrands A and
				// B, update 2 resolved for [A], latest update 3 with no cobrand list: only B is
				// queued. Matching relies on CobrandInfo equality.
				List<Update> updateList = updates.stream().filter(update -> (update.getCobrandInfo() != null && update.getCobrandInfo().contains(cobrandInfo) && update.getIsResolved() != null && update.getIsResolved())).collect(Collectors.toList());
				
				if (updateList == null || updateList.isEmpty()) {
					updateCobrandList.add(cobrandInfo);
				}
			} else {
				updateCobrandList.add(cobrandInfo);
			}
		}
		
		// The latest update must carry an update number; intValue() on null throws.
		recordEmailDispatchForCobrand(bean, updateCobrandList, updateObj.getUpdateNumber().intValue());
        logger.debug("Completed sendEmailForUpdates "+bean.getNotificationId());
		
	}

    /**
     * 1. Get all the timezonewise user contact informations
     * 1.1 If there are users with different timezone trigger the seperate entry for each timezone
     *     eg: User1 belongs to cobrand-1 - Timezone - PST, email ID1
     *         User2 belongs to cobrand-1 - Timezone - UTC, email ID2
     *     will result in 2 entries maintained for the cobrand.
     * 2. Get all the attachments to be passed with the request
     * @param bean
     * @param cobrandList
     * @param updatenumber
     */
	private void recordEmailDispatchForCobrand(NotificationBean bean, List<CobrandInfo> cobrandList, Integer updatenumber) {
        logger.debug("Calling recordEmailDispatchForCobrand "+bean.getNotificationId());
		Set<Long> cobrandIds = new HashSet<Long>();
		for(CobrandInfo cobrandInfo:cobrandList) {
			cobrandIds.add(cobrandInfo.getCobrandId());
		}

		List<Attachment> attachments = bean.getAttachments();
		// Stays null, not an empty list, when the notification has no attachments.
		List<String> attachementIds = null;
        if(attachments != null && !attachments.isEmpty()) {
            attachementIds = new ArrayList<String>();
            for(Attachment attachment:attachments) {
                attachementIds.add(attachment.getAttachmentId());
            }
        } 

		Map<Long, Map<String, List<UserContactInfo>>> userMap = getUserContactInfo(cobrandIds, bean.getEnvironment());
		// Dispatches follow the list, not the deduplicated id set, so a cobrand listed twice is
		// queued twice.
		for(CobrandInfo cobrandInfo:cobrandList) {
			logger.info("Inserting dispatch request for cobrand:"+cobrandInfo.getCobrandId());

			Map<String, List<UserContactInfo>> timezoneUserMap = userMap.get(cobrandInfo.getCobrandId());
            if(timezoneUserMap == null || timezoneUserMap.isEmpty()) {
                logger.warn("There are no users configured for the cobrand:"+cobrandInfo.getCobrandId());
            } else {
			    Set<Map.Entry<String, List<UserContactInfo>>> entrySet = timezoneUserMap.entrySet();
			    // One dispatch per cobrand and timezone, carrying every email of that timezone
			    // group. Example: two users of cobrand 10 in PST and one in UTC give two
			    // dispatches.
			    for(Map.Entry<String, List<UserContactInfo>> entry: entrySet) {
				    String key = entry.getKey();
				    List<UserContactInfo> value = entry.getValue();
				    List<String> emailList = new ArrayList<String>();
				    value.forEach(info-> emailList.add(info.getEmail()));
				    recordEmailDispatcherRequest(cobrandInfo.getCobrandId(), bean, updatenumber, key, emailList, attachementIds);
			    }
            }
			logger.info("Completed inserting dispatch request for cobrand:"+cobrandInfo.getCobrandId());
		
		}

 
        logger.debug("Completed recordEmailDispatchForCobrand "+bean.getNotificationId());
	}

    /**
     * Get the user contact informations from the DB layer for all the cobrand's 
     * @param cobrandIds
     * @param environment
     * @return
     */
	public Map<Long, Map<String, List<UserContactInfo>>> getUserContactInfo(Set<Long> cobrandIds, String environment) {
		if(roleIds != null) {
			UserRole userRoles = userInfoService.getUserRoles();
			List<Role> roles = userRoles.getRoles();
			roleIds = new HashSet<String>();
			for(Role role:roles) {
				roleIds.add(role.getName().trim());
			}
		}

		List<UserContactInfo> userList = userInfoService.searchUserContactInfoByCobrandIds(cobrandIds, roleIds, environment);
		Map<Long, Map<String, List<UserContactInfo>>> userMap = new HashMap<Long, Map<String, List<UserContactInfo>>>();
		// No users for any cobrand aborts the whole notification; the exception reaches the caller
		// before anything is queued.
		if(userList== null || userList.isEmpty()) {
			throw new NotificationException("No Users found to send the emails");
		} 

		// Groups users by cobrand id, then by timezone; each timezone list keeps the order of the
		// search result.
		for(UserContactInfo userContactInfo:userList) {
			Map<String, List<UserContactInfo>> map = userMap.get(userContactInfo.getCobrandId());
			List<UserContactInfo> list = null;
			if (map == null) {
				map = new HashMap<String, List<UserContactInfo>>();
			} else {
				list = map.get(userContactInfo.getTimezone());
			}

			if (list == null) {
				list = new ArrayList<UserContactInfo>();
			}

			list.add(userContactInfo);
			map.put(userContactInfo.getTimezone(), list);
			userMap.put(userContactInfo.getCobrandId(), map);
		}
		return userMap;
	}

    
    /**
     * The update path is taken whenever updates is non-null. Both paths address every impacted
     * cobrand and differ only in the update number passed on.
     */
    public void sendEmail(SiteNotificationBean siteBean) {
        Boolean hasUpdates = false;

        if(siteBean.getUpdates() != null) {
            hasUpdates = true;
        }

        if(hasUpdates) {
            sendEmailForUpdates(siteBean);
        } else {
            sendEmailForAll(siteBean);
        }

        logger.info("Exiting record email for the notification:"+siteBean.getNotificationId());

    }

	/**
     * 1. Send email for the latest update congfigured in the notifications
     * @param siteBean
     */
    private void sendEmailForUpdates(SiteNotificationBean siteBean) {        logger.debug("Calling sendEmailForSiteUpdates "+siteBean.getNotificationId());
        SiteUpdate updateObj = siteBean.getUpdates().get(siteBean.getUpdates().size()-1);
        // Recipients come from the notification's impacted cobrands, not from the update.
        List<ImpactedCobrand> cobrandList = siteBean.getImpactedCobrand();
        recordEmailDispatchForImpactedCobrand(siteBean, cobrandList, updateObj.getUpdateNumber().intValue());
        logger.debug("Completed sendEmailForUpdates "+siteBean.getNotificationId());
        
    }


	/**
     * Send email for the the cobrand's 
     * @param siteBean
     */
	private void sendEmailForAll(SiteNotificationBean siteBean) {
        List<ImpactedCobrand> cobrandList = siteBean.getImpactedCobrand();
		recordEmailDispatchForImpactedCobrand(siteBean, cobrandList, null);
    }

	/**
	 * This method is to record an email request in email dispatch queue for a notification.
	 * The notifications for site will be sent based on the PST timezone. Therefore only one entry will be 
	 * recorded for the given notification and cobrand
	 * @param siteBean
	 * @param cobrandList
	 * @param updatenumber
	 */
    private void recordEmailDispatchForImpactedCobrand(SiteNotificationBean siteBean, List<ImpactedCobrand> cobrandList,
			Integer updatenumber) {
    	
    	logger.info("Start of recordEmailDispatchForImpactedCobrand");
    	//get the cobrandidlist to the api in multiple DCs.
    	HashMap<String, List<Long>> dcCobrandMap= getDcCobrandMap(cobrandList);
    	
    	for(String dc: dcCobrandMap.keySet()) {
    		Set<Long>  cobrandIds = new HashSet<Long>();
			for(Long cobrandId : dcCobrandMap.get(dc)) {
				// Only cobrands without a cached ACL value are fetched. The cache lives as long as
				// this service, and entries are never replaced or removed.
				if (cobrandAclMap == null || cobrandAclMap.isEmpty() || (cobrandAclMap != null && !cobrandAclMap.containsKey(cobrandId))) {
					cobrandIds.add(cobrandId);
				}
			}
			
			populateCobrandACL(cobrandIds, dc);
		}

    	
		Map<Long,List<String>> userMap =getUserInfo(siteBean);
		
        
        
        for(ImpactedCobrand cobrandInfo:cobrandList) {
					logger.info("Inserting dispatch request for cobrand:"+cobrandInfo.getCobrandId());
					// Cobrands missing from the user lookup, including those whose call failed,
					// are skipped without a warning.
					if(userMap.containsKey(cobrandInfo.getCobrandId())){
						List<String> emailList = userMap.get(cobrandInfo.getCobrandId());
	
							List<ImpactedContainer> value = cobrandInfo.getImpactedContainer();
							
							List<String> containerList = new ArrayList<String>();
							value.forEach(info-> containerList.add(info.getName()));
							// Null when the ACL lookup failed or returned nothing for this
							// cobrand.
							String isSdg = cobrandAclMap.get(cobrandInfo.getCobrandId());

							String containers = StringUtils.join(containerList, ",");
							logger.debug("Container list for cobrand-"+cobrandInfo.getCobrandName()+" is -"+ containers);

						// Site notifications always use the fixed PST timezone, so there is one
						// dispatch per cobrand.
						recordEmailDispatcherRequestForSite(cobrandInfo.getCobrandId(), containers, siteBean, updatenumber, "PST", emailList,isSdg);
					}

				
					logger.info("Completed inserting dispatch request for cobrand:"+cobrandInfo.getCobrandId());
		}


		logger.debug("Completed recordEmailDispatchForCobrand "+siteBean.getNotificationId());
	}

/**
 * This method will hit the ngyccservice userinfo api endpoint and fetches respective userinfo details for the cobrand list.
 * 
 * The response from ngyccservice will be in the form of map with cobrandID and the corresponding email Ids.
 * 
 * Returns MAP<cobrandId,ListOfEmailIds>
 * 
 * @param siteBean 
 * */
private Map<Long, List<String>> getUserInfo(SiteNotificationBean siteBean) {
	logger.info("Inside getUserInfo");
	Map<Long, List<String>> userMap= new HashMap<Long, List<String>>();
	String cobrandIds = null;
	String url = null;
	try {
		// One token is fetched and reused for every data center call.
		SingularityAuthResponse token = authenticate();
		HashMap<String, List<Long>> dcCobrandMap = getDcCobrandMap(siteBean.getImpactedCobrand());
		logger.debug("dcCobrandMap in string is  "+dcCobrandMap.toString());

		for(String dataCenter : dcCobrandMap.keySet()) {
			List<Long> cobrandIdList = dcCobrandMap.get(dataCenter);
			 cobrandIds= StringUtils.join(cobrandIdList, ",");
			logger.debug("CobrandIds is-"+cobrandIds);
			url = getUrl(cobrandIds, dataCenter);
			logger.debug("URL to hit is-"+url);
			String response = null;
			try {
				//Call the ngyccservice userinfo endpoint for the cobrandIdList of this dataCenter
				response = restClient.callEndPoint(url, token.getToken(), HttpMethod.GET);
				//Build the user response in the form of MAP  - <cobrandId,emailIds>
				userMap= buildResponse(response, userMap);
			} catch (Exception e) {
				// A failed call leaves response null and buildResponse throws. Only this data
				// center's cobrands go without users; the next data centers are still queried.
				logger.error("Exception while getting user info for DC-"+dataCenter+" "+e);
			}
		}
	} catch(Exception e) {
		logger.error("Exception while fetching user info in getUserInfo method "+e);
	}
	logger.info("Completed execution of getUserInfo. Successfully");
	return userMap;
}

/**
 * Data center base plus the userinfo path plus the comma-joined ids, e.g. "10,20". An unknown dc
 * key yields null, which concatenation renders as the text "null".
 */
public String getUrl(String cobrand, String dc) {
	
	return dcMap.get(dc)+ngyccserviceURL+cobrand ;
	}
/**
 * Groups cobrand ids by data center in input order; a duplicate cobrand appears twice in its list,
 * and a null data center becomes its own key.
 */
public HashMap<String, List<Long>> getDcCobrandMap( List<ImpactedCobrand> cobrandList) {
	HashMap<String, List<Long>> dcCobrandMap = new HashMap<String, List<Long>>() ;
	for(ImpactedCobrand impactedCobrand : cobrandList) {
		//check if the map contains the dataCenter
		//if yes-> then get the cobrandDataList. we will get  cobrandIdList
		//add the cobrandId to that list and re-put into the map- 
		//else-> create a new cobrandDataList and add cobrandId to the list and put into the map.
		if(dcCobrandMap.get(impactedCobrand.getDataCenter()) != null)
		{
			List<Long>  cobrandDataList = dcCobrandMap.get(impactedCobrand.getDataCenter());
			cobrandDataList.add(impactedCobrand.getCobrandId());
			dcCobrandMap.put(impactedCobrand.getDataCenter(), cobrandDataList);
		}
		else{
			List<Long>  cobrandDataList = new ArrayList<Long>();
			cobrandDataList.add(impactedCobrand.getCobrandId());
			dcCobrandMap.put(impactedCobrand.getDataCenter(), cobrandDataList);
		}
	}
	return dcCobrandMap;
}
/**
 * This method helps build the response as a map.
 * 
 * @param response
 * @param emailMap
 * @return emailMap
 * @throws Exception
 */
private Map<Long,List<String>> buildResponse(String response,Map<Long,List<String>> emailMap) throws Exception
{
	logger.debug("Inside buildResponse"+response);

	// A null response is treated as no users and raised as NotificationException.
	if (null != response ) {

		UserInfoContact userInfo= CommonDbUtil.convertJsonToObj(response, UserInfoContact.class);
		List<CobrandEmailBean> cobrandEmailList= userInfo.getUsers();
		// A cobrand present in several responses keeps the email list of the last one.
		for(CobrandEmailBean cobrandEmailBean : cobrandEmailList) {
			emailMap.put(cobrandEmailBean.getCobrandId(),cobrandEmailBean.getEmailList());
		}
	}
	else
		throw new NotificationException("No Users found to send the emails");

	logger.debug("end of buildResponse"+emailMap.toString());
	return emailMap;
}
	/**
	 * This method will authenticate the Singularity endpoint and will return the token.
	 * @return token
	 * @throws Exception 
	 */
	public  SingularityAuthResponse authenticate() throws Exception {
		logger.info("Inside authenticate");
		SingularityAuthResponse response=null;
		//call authenticate endpoint to get the token
		response = restClient.authorize();
		//check if the token is null or not.
		if(response==null){
			// A null response is raised as an error rather than returned, so callers can use the
			// token without a null check.
			throw new NotificationException("Authentication failed as Singularity API returned null response");
			}
		return response;
		}
	
	
	
	/**
	 * This method is to record an email dispatch record for a cobrand and timezone
	 * 
	 * @param cobrandId
	 * @param containers
	 * @param siteBean
	 * @param updateNumber
	 * @param timeZone
	 * @param emailList
	 * @param isSdg
	 */
	private void recordEmailDispatcherRequestForSite(Long cobrandId, String containers, SiteNotificationBean siteBean, Integer updateNumber, String timeZone, List<String> emailList,String isSdg) {
	    // Failures are logged and swallowed per cobrand, so the remaining cobrands are still
	    // queued.
	    try {
	        List<ImpactedCobrand> cobrandInfo = siteBean.getImpactedCobrand();
	        String cobName = null;
	        for (ImpactedCobrand cobInfo : cobrandInfo) {
	            if (cobInfo.getCobrandId().equals(cobrandId)) {
	                cobName = cobInfo.getCobrandName();
	                break;
	            }
	        }
	        logger.debug("Calling email dispatch record request emailList:" + emailList + " cobrandId" + cobrandId);
	        NotificationEmailDispatcher dispatcher = new NotificationEmailDispatcher();
	        dispatcher.setCobrandName(cobName);
	        dispatcher.setCobrandId(cobrandId);
	        dispatcher.setCreated(CommonDbUtil.getUTCDateMillis());
	        dispatcher.setLastUpdated(CommonDbUtil.getUTCDateMillis());
	        dispatcher.setUpdateNumber(updateNumber);
	        dispatcher.setNotificationId(siteBean.getNotificationId());
	        dispatcher.setStatus("NEW");
	        dispatcher.setEmails(emailList);
	        dispatcher.setTimezone(timeZone);
	        dispatcher.setNotificationType(siteBean.getNotificationType());
	        dispatcher.setContainers(containers);
	        dispatcher.setAclValue(isSdg);
	        emailQueue.add(dispatcher);
	        logger.info("Completed email dispatch record request emailList:" + emailList + " cobrandId" + cobrandId);
	    } catch (Exception e) {
	        logger.error("Error occurred while recording the email dispatcher request cobrandId:" + cobrandId + " emailList:" + emailList + ":" + ExceptionUtils.getStackTrace(e));
	    }
	}
	
	
	/**
	 * Fills cobrandAclMap for the given ids; an empty set makes no call.
	 */
	private void populateCobrandACL(Set<Long> cobrandSet,String dc){
		logger.info("Start of populateCobrandACL is-"+cobrandSet);
		String cobrandIds = null;
		List<Long> cobrandList = new ArrayList<>(cobrandSet);
		try {
			if (!cobrandList.isEmpty()) {
				logger.info("Cobrands in populateCobrandACL" + cobrandIds);
				// Lookups go out in chunks of at most 50 ids, each with a fresh token. Example:
				// 120 ids give calls of 50, 50 and 20.
				List<List<Long>> partitions = Lists.partition(cobrandList, 50);
				for(List<Long> list : partitions) {
					SingularityAuthResponse token = authenticate();
					cobrandIds = StringUtils.join(list, ",");
					String url = getCobrandUrl(cobrandIds, dc);
					// Get the aclValue data from url
					String response = restClient.callEndPoint(url, token.getToken(), HttpMethod.GET);
					buildAndPopulateMap(response);
				}
			}
		} catch (Exception e) {
			// Any failure stops the remaining chunks. Their cobrands stay uncached and are fetched
			// again on the next site notification.
			logger.error("Exception while getting data from api " + e);
		}
		
		logger.info("End of populateCobrandACL is-");

	}
	
	/**
	 * Joins the base for dc, the ACL path, a fixed segment and the comma-joined ids as the
	 * cobrandId query parameter.
	 */
	private String getCobrandUrl(String cobrandIds, String dc) {
		String url = PropertyUtil.getPropertyValue(dc)
				+ PropertyUtil.getPropertyValue("com.syvitra.ycc.ngyccservices.cobrandacl.url") + "7466" + "?cobrandId=" + cobrandIds;
		logger.info("Url formed is " + url);
		return url;
	}
	

	private void buildAndPopulateMap(String response) throws Exception {
		logger.debug("Inside buildAndPopulateMap" + response);
		CobrandAcl cobrandACL = CommonDbUtil.convertJsonToObj(response, CobrandAcl.class);
		List<CobrandAclBean> cobrandACLList = cobrandACL.getCobrands();
		for (CobrandAclBean cobrandACLBean : cobrandACLList) {
			// The first value seen for a cobrand wins and is never overwritten.
			if (!cobrandAclMap.containsKey(cobrandACLBean.getCobrandId()))
			{
				cobrandAclMap.put(cobrandACLBean.getCobrandId(), cobrandACLBean.getAclValue());
			}
		}
		logger.info("end of buildAndPopulateMap" + response);
	}
	
	/**
	 * Runs after injection and before any notification is handled; getUrl depends on these
	 * entries.
	 */
	@PostConstruct
	private void buildDCMap(){
		
		dcMap.put("SC9",PropertyUtil.getPropertyValue("SC9"));
		dcMap.put("UK",PropertyUtil.getPropertyValue("UK"));
		dcMap.put("AUDC",PropertyUtil.getPropertyValue("AUDC"));
		dcMap.put("CDC",PropertyUtil.getPropertyValue("CDC"));
		dcMap.put("IDC",PropertyUtil.getPropertyValue("IDC"));
	}
}
