/*
 * Stores, edits, searches and counts incident and maintenance notifications in MongoDB, keeps
 * attachment bytes in a GridFS bucket, and starts a background email thread when a saved
 * notification qualifies. Saves enter through saveNotificationData. It assigns an id prefixed with
 * MN or IN when none is set, then hands off through the injected dbService to the audited per-type
 * save, which stores new attachments, persists the bean and may send mail. editNotification loads
 * the stored record and notes in the emailFieldsTrigger field whether the request touched
 * mail-relevant fields. It then merges the request onto the stored bean and saves it. Searches
 * build queries from filter objects by reflection, using column maps that populateColumMap fills
 * from properties at startup, then render the matches as one JSON string and parse it back into
 * beans.
 */
package com.syvitra.ycc.notification.db.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSInputFile;
import com.syvitra.commons.audit.aspect.Audit;
import com.syvitra.commons.audit.aspect.IAuditMethodParameter;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.bean.Attachment;
import com.syvitra.ycc.notification.db.bean.CobrandInfo;
import com.syvitra.ycc.notification.db.bean.Incident;
import com.syvitra.ycc.notification.db.bean.IncidentNotification;
import com.syvitra.ycc.notification.db.bean.Maintenance;
import com.syvitra.ycc.notification.db.bean.MaintenanceNotification;
import com.syvitra.ycc.notification.db.bean.Notification;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.NotificationCount;
import com.syvitra.ycc.notification.db.bean.NotificationCountBean;
import com.syvitra.ycc.notification.db.bean.NotificationFilter;
import com.syvitra.ycc.notification.db.bean.NotificationFilterForAllData;
import com.syvitra.ycc.notification.db.bean.NotificationStatus;
import com.syvitra.ycc.notification.db.bean.NotificationStatusFilter;
import com.syvitra.ycc.notification.db.bean.NotificationType;
import com.syvitra.ycc.notification.db.bean.Rca;
import com.syvitra.ycc.notification.db.bean.RefrenceTicket;
import com.syvitra.ycc.notification.db.bean.ServiceDisruption;
import com.syvitra.ycc.notification.db.bean.Status;
import com.syvitra.ycc.notification.db.bean.Update;
import com.syvitra.ycc.notification.db.exception.NotificationException;
import com.syvitra.ycc.notification.db.repository.IncidentNotificationRepository;
import com.syvitra.ycc.notification.db.repository.MaintenanceNotificationRepository;
import com.syvitra.ycc.notification.db.repository.NotificationStausRepository;
import com.syvitra.ycc.notification.db.util.CommonDbUtil;
import com.syvitra.ycc.notification.db.util.PropertyUtil;
import com.syvitra.ycc.notification.db.util.ValidationUtil;
import com.syvitra.ycc.usercontactinfo.db.util.CobrandMappingUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.bson.types.ObjectId;
import org.modelmapper.Conditions;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

@Service
public class NotificationDbService {

	private static final Logger logger = LoggerFactory.getLogger(NotificationDbService.class);

	/**
	 * Template for the notification collections and their id sequences; queries, counts and
	 * sequence ids all go through this database.
	 */
	@Autowired
	@Qualifier("yccNotificationTemplate")
	MongoTemplate template;
	
	/**
	 * Separate template whose database holds the GridFS attachment bucket; only saveAttachment and
	 * getAttachment use it.
	 */
	@Autowired
	@Qualifier("yccNotificationEmailTemplate")
	MongoTemplate emailTemplate;
	
	@Autowired
	private ApplicationContext applicationContext;
	
	@Autowired
	MaintenanceNotificationRepository maintenanceRepository;

	@Autowired
	SiteNotificationDbService siteService;
	
	@Autowired
	IncidentNotificationRepository incidentRepository;

	@Autowired
	private NotificationDbService dbService;
	
	@Autowired
	NotificationStausRepository statusRepository;
	
	@Autowired
	private CobrandMappingUtil cobrandMappingUtil; 

	/**
	 * Each of these column properties is a comma-separated list of document fields. It is split
	 * and used as the projection for searches, with a separate list for export requests.
	 */
	@Value("${incident_notification_select_all_columns}")
	private String incidentSelectColumnsForAllData = null;
	
	@Value("${incident_notification_select_columns}")
	private String incidentSelectColumns = null;

	@Value("${incident_notification_export_select_columns}")
	private String incidentExportColumns = null;
	
	@Value("${maintenance_notification_select_all_columns}")
	private String maintenanceSelectColumnsForAllData = null;
	
	@Value("${maintenance_notification_select_columns}")
	private String maintenanceSelectColumns = null;

	@Value("${maintenance_notification_export_select_columns}")
	private String maintenanceExportColumns = null;
	
	@Value("${com.syvitra.notification.filter.columnmapforalldata}")
	private String filterColumnsForAllData = null;
	
	@Value("${com.syvitra.notification.filter.columnmap}")
	private String filterColumns = null;
	
	@Value("${com.syvitra.notification.filter.columnmap.casesensitive}")
	private String filterCaseSenColumns = null;
	
	/**
	 * Master switch for email; when false, no save starts a mail thread, whatever
	 * emailFieldsTrigger holds.
	 */
	@Value("${com.syvitra.email.trigger}")
    private boolean triggerEmail;
	
	/**
	 * Comma-separated bean property names; a request that sets any of them counts as a
	 * mail-relevant edit in verifyFieldsForEmailTrigger.
	 */
	@Value("${com.syvitra.notification.email.trigger.fields}")
    private String emailTriggerFields;

	/**
	 * The static maps below are shared by every instance. populateColumMap and
	 * populateNotificationStatus fill them at startup. The column maps go from filter field name
	 * to document path, and statusMap goes from notification type to its statuses.
	 */
	private static Map<String,String> filterColumnMapForAllData = new HashMap<>();
	private static Map<String,String> filterColumnMap = new HashMap<>();
	private static List<String> casesenFilterColumns = new ArrayList<>();
	private static Map<String, List<Status>> statusMap = new HashMap<>();
	/**
	 * verifyFieldsForEmailTrigger writes this during editNotification, and the save methods read
	 * it afterwards. It lives on the service instance rather than being passed per call, and keeps
	 * its value until the next edit sets it again; editNotification is synchronized so that one
	 * edit's save never reads another edit's value.
	 */
	private boolean emailFieldsTrigger = false;

	/**
	 * Method to save the incident data
	 * @param notificationBean
	 * @param isEdit 
	 * @throws Exception 
	 */
	@Audit(collectionName = "incident_notification", primaryKeyArray = { "notificationId" })
	public String saveIncidentNotificationData(
			@IAuditMethodParameter NotificationBean notificationBean, boolean isEdit) throws Exception {
        //Persisting the attachments and getting the attachmentId
		List<Attachment> newIncAttachments = saveAttachments(notificationBean);
		
		// The cast assumes saveNotificationData routed here only for the INCIDENT type; a
		// maintenance bean would throw ClassCastException.
		IncidentNotification notification = (IncidentNotification) notificationBean;
		IncidentNotification notificationObj = incidentRepository.save(notification);
		String notificationId = notificationObj.getNotificationId();

		// Mail goes out only for published notifications while triggering is on. A non-edit save
		// always qualifies, and an edit qualifies only when the last editNotification flagged
		// mail-relevant fields. Example: an edit changing only a reference ticket, with isEdit
		// true and emailFieldsTrigger false, saves without mail.
		if ((notificationBean.getPublishTime() != null) && triggerEmail
				&& (emailFieldsTrigger || !isEdit)) {
			//send notification to mail 
			sendMail(notificationBean, newIncAttachments);
		}
		logger.debug("Complted saving Incident notification:" +notificationObj.toString());
		return notificationId;
	}
	
	
	/**
	 * Method to save the maintenance data
	 * @param notificationBean
	 * @param isEdit 
	 * @throws Exception 
	 */
	@Audit(collectionName = "maintenance_notification", primaryKeyArray = { "notificationId" })
	public String saveMaintenanceNotificationData (@IAuditMethodParameter NotificationBean notificationBean, boolean isEdit) throws Exception {  
		logger.debug("Initiated saving maintenacne notification:" +notificationBean.toString());
		//Persisting the attachments and getting the attachmentId
		List<Attachment> newAttachments = saveAttachments(notificationBean);
		MaintenanceNotification notification = (MaintenanceNotification) notificationBean;
		MaintenanceNotification notificationObj = maintenanceRepository.save(notification);
		String notificationId = notificationObj.getNotificationId();

		// Same mail rule as the incident save: published, triggering enabled, and either a new
		// save or a flagged edit.
		if ((notificationBean.getPublishTime() != null) && triggerEmail
				&& (emailFieldsTrigger || !isEdit)) {
			//send notification to mail 
			sendMail(notificationBean, newAttachments);
		}
		logger.debug("Complted saving maintenacne notification:" +notificationObj.toString());
		return notificationId;
	}
	
	/**
	 * Normalises the bean, assigns an id if needed, and routes by type to the audited save. The
	 * return is the stored notification id, or null when the type matches neither case.
	 */
	public String saveNotificationData(NotificationBean notificationBean, boolean isEdit) throws Exception {
		String notificationId = null;
		DB db = template.getDb();
		// valueOf throws IllegalArgumentException for a type name with no enum constant, so
		// unknown types fail here before anything is written.
		NotificationType nType = NotificationType.valueOf(notificationBean.getNotificationType().toUpperCase());
		notificationBean.setStatus(notificationBean.getStatus().toUpperCase());
		UserInfoContext context = ThreadLocalContext.getUserInfoContext();
		// The template is put on the current thread's user context before the save runs, so code
		// further down that reads the thread-local context finds it.
		context.setMongoTemplate(template);
		ThreadLocalContext.setUserInfoContext(context);
		switch (nType) {
		case MAINTENANCE:
			logger.debug("Saving maintenacne notification:" +notificationBean.toString());
			if(StringUtils.isEmpty(notificationBean.getNotificationId())) {
				// The sequence counter moves on by one and the id becomes MN followed by the
				// number; for example, a counter value of 42 gives MN42. A bean that already has
				// an id, as on edit, keeps it.
				Long id = CommonDbUtil.getAndIncrementSequenceId(db,"MAINTENANCE_SEQ",1);
				notificationBean.setNotificationId("MN"+id);
			}	
			// Goes through dbService rather than this so the @Audit aspect on the save method is
			// applied.
			notificationId = this.dbService.saveMaintenanceNotificationData(notificationBean, isEdit);
			break;
		case INCIDENT:
			logger.debug("Saving incident notification:" +notificationBean.toString());
			if(StringUtils.isEmpty(notificationBean.getNotificationId())) {
				Long incidentId = CommonDbUtil.getAndIncrementSequenceId(db,"INCIDENT_SEQ",1);
				notificationBean.setNotificationId("IN"+incidentId);
			}
			notificationId = this.dbService.saveIncidentNotificationData(notificationBean, isEdit);
			break;
		default:
			break;
		}
		return notificationId;
	}
	
	/**
	 * The bean's attachments are replaced with only the newly stored ones, so the mail carries
	 * just the files added in this save. The runnable is autowired before the thread starts so its
	 * injected dependencies are ready. The caller returns without waiting for the mail.
	 */
	public void sendMail(NotificationBean notificationBean, List<Attachment> newAttachments) {
		logger.debug("Triggering send email thread");
		notificationBean.setAttachments(newAttachments);
		NotificationEmailThread emailThread = new NotificationEmailThread(notificationBean);
		Thread thread = new Thread(emailThread);
		applicationContext.getAutowireCapableBeanFactory().autowireBean(emailThread);
		thread.start();
		logger.debug("Complted triggering send email thread");
	}
	
	/**
	 * Stores in GridFS each attachment that has no id yet and returns those. It checks the
	 * notification's own list and the attachments of the last entry in the update list, which is
	 * where mapNotificationBean appends a new update. Attachments that already carry an id count
	 * as stored and are skipped.
	 */
	private List<Attachment> saveAttachments(NotificationBean notificationBean) throws Exception {
		List<Attachment> newAttachments = new ArrayList();
        List<Attachment> attachments = notificationBean.getAttachments();
        if(attachments != null && !attachments.isEmpty()) {
        	for(Attachment attachment : attachments) {
				if(attachment.getAttachmentId()==null) {
					String attachmentId = saveAttachment(attachment.getContent(),attachment.getName(),attachment.getExtension(),notificationBean.getNotificationId());
					// Content is cleared after storing so the notification document keeps only the
					// GridFS id, name and timestamp, not the base64 bytes.
					attachment.setContent(null);
					attachment.setCreated(CommonDbUtil.getUTCDateMillis());
					attachment.setAttachmentId(attachmentId);
					newAttachments.add(attachment);
				}
			}
        }
        
        if(notificationBean.getUpdates() != null) {
        	List<Update> updatesList = notificationBean.getUpdates();
			List<Attachment> attachmentsUnderUpdates = updatesList.get(notificationBean.getUpdates().size()-1).getAttachments();
			if(attachmentsUnderUpdates != null && !attachmentsUnderUpdates.isEmpty()) {
				for(Attachment attachment : attachmentsUnderUpdates) {
					if(attachment.getAttachmentId()==null) {
						String attachmentId = saveAttachment(attachment.getContent(),attachment.getName(),attachment.getExtension(),notificationBean.getNotificationId());
						attachment.setContent(null);
						attachment.setCreated(CommonDbUtil.getUTCDateMillis());
						attachment.setAttachmentId(attachmentId);
						newAttachments.add(attachment);
					}
				}
			}
        }
		return newAttachments;
	}
	/**
	 * Search the notifications across all data based on the filters
	 * @param filter
	 * @return
	 */
	public List<NotificationBean> searchNotificationForAllData(
			NotificationFilterForAllData filter) {
		logger.debug("search filters for the notification:" +filter);
		List<NotificationBean> resultList = new ArrayList<>();
		

		// A notification id in the filter takes priority: all other filter fields are ignored and
		// at most one bean is returned, untruncated.
		if (!StringUtils.isEmpty(filter.getNotificationId())) {
			try {
				resultList = searchNotificationById(filter.getNotificationId());
			} catch (Exception e) {
				logger.error("Exception while getting the data for:" + filter.getNotificationId() + " Ex:"
						+ ExceptionUtils.getFullStackTrace(e));
				throw new NotificationException("Exception while getting the notification details");
			}
		} else {
			List<String> notificationTypes = filter.getNotificationTypes();
			List<NotificationBean> notificationResults = new ArrayList<>();
			// The lambda cannot throw checked exceptions, so any failure is logged and rethrown as
			// NotificationException, which stops the remaining types.
			notificationTypes.forEach(type -> {
				List<NotificationBean> notificationData;
				try {
					notificationData = getNotificationForAllData(type, filter);
					notificationResults.addAll(notificationData);
				} catch (Exception e) {
					logger.error("Error while searching the notification data:" + type + " Ex:"
							+ ExceptionUtils.getFullStackTrace(e));
					throw new NotificationException("Exception while searching the notifications");
				}

			});
			// Results from all types are merged and ordered newest lastUpdated first, with beans
			// lacking lastUpdated at the end.
			Collections.sort(notificationResults, Comparator.comparing(NotificationBean::getLastUpdated,
					Comparator.nullsLast(Comparator.reverseOrder())));
			logger.debug("Search results:" + notificationResults);
			resultList.addAll(notificationResults);
			// Each type was already capped at numRecords by getAllData, so the merge can hold up
			// to that many per type. Example: numRecords 10 over two types can give 20 merged
			// beans, trimmed here to the 10 newest. Null or -1 leaves the list whole.
			if (filter.getNumRecords() != null && (filter.getNumRecords() != -1) && resultList.size() > 0
					&& (resultList.size() > filter.getNumRecords())) {
				resultList = resultList.subList(0, filter.getNumRecords());
			}
		}
		return resultList;
	
	}

	/**
	 * Search the notifications based on the filters
	 * @param filter
	 * @return
	 */
	public List<NotificationBean> searchNotificationData(
			NotificationFilter filter) {
		logger.debug("search filters for the notification:" + filter);
		List<NotificationBean> resultList = new ArrayList<>();
		List<String> notificationTypes = filter.getNotificationTypes();
		// Types are queried one by one and their results added to a single list; any failure
		// aborts the whole search with NotificationException.
		notificationTypes.forEach(type -> {
			List<NotificationBean> notificationData;
			try {
				notificationData = getNotificationData(type, filter);
				resultList.addAll(notificationData);
			} catch (Exception e) {
				logger.error("Error while searching the notification data:" + type + " Ex:"
						+ ExceptionUtils.getFullStackTrace(e));
				throw new NotificationException("Exception while searching the notifications");
			}
		});
		// Sorts newest lastUpdated first with nulls last, so beans from different types interleave
		// by recency rather than staying grouped by type.
		Collections.sort(resultList, Comparator.comparing(NotificationBean::getLastUpdated,
				Comparator.nullsLast(Comparator.reverseOrder())));
		logger.debug("Search results:" + resultList);
		return resultList;
	}
	
	/**
	 * The collection is chosen by substring, not prefix, and MN is tested first, so an id
	 * containing both goes to maintenance. An id containing neither returns an empty list, as does
	 * an id with no stored match.
	 */
	public List<NotificationBean> searchNotificationById(
			String notificationId) throws Exception {
		List<NotificationBean> resultList = new ArrayList<>();
		if(notificationId.contains("MN")) {
				MaintenanceNotification mbean = getMaintenanceDataById(notificationId);
				if(mbean != null) {
					List<Update> updates = mbean.getUpdates();
					if(updates!=null && !updates.isEmpty()) {
						// Updates are sorted in place, newest createdTime first, with undated
						// updates last.
						Collections.sort(updates, Comparator.comparing(Update::getCreatedTime, Comparator.nullsLast(Comparator.reverseOrder())));
					}
					resultList.add(mbean);
				}
		}else if (notificationId.contains("IN")) {
			IncidentNotification incidentBean = getIncidentDataById(notificationId);
			if(incidentBean != null) {
				List<Update> updates = incidentBean.getUpdates();
				if(updates!=null && !updates.isEmpty()) {
					Collections.sort(updates, Comparator.comparing(Update::getCreatedTime, Comparator.nullsLast(Comparator.reverseOrder())));
				}
				resultList.add(incidentBean);
			}
		}
		return resultList;
	}

	
	/**
	 * Maps the type name, case-insensitive and trimmed, to its collection and parses the query
	 * result into beans. Any other enum constant falls through to null.
	 */
	public List<NotificationBean> getNotificationData(String notificationType, NotificationFilter filter)
			throws Exception {
		
		NotificationType nType = NotificationType.valueOf(notificationType.toUpperCase().trim());
		switch (nType) {
		case MAINTENANCE: 
			String data = getData(filter, "maintenance_notification");
			List<NotificationBean> list = formatNotification(data);
			logger.debug("Incident search results for " + filter.toString() + " Results:" + list);
			return list;
		case INCIDENT:
			String incidentData = getData(filter, "incident_notification");
			List<NotificationBean> incidentList = formatNotification(incidentData);
			logger.debug("Incident search results for " + filter.toString() + " Results:" + incidentList);
			return incidentList;

		}
		return null;
	}
	
	/**
	 * Same routing as getNotificationData, but built by getAllData, which honours the filter's
	 * numRecords and export column choice.
	 */
	public List<NotificationBean> getNotificationForAllData(String notificationType,
			NotificationFilterForAllData filter) throws Exception {
		
		NotificationType nType = NotificationType.valueOf(notificationType.toUpperCase().trim());
		switch (nType) {
		case MAINTENANCE:
			String data = getAllData(filter, "maintenance_notification");
			List<NotificationBean> list = formatNotification(data);
			logger.debug("Incident search results for " + filter.toString() + " Results:" + list);
			return list;
		case INCIDENT:
			String incidentData = getAllData(filter, "incident_notification");
			List<NotificationBean> incidentList = formatNotification(incidentData);
			logger.debug("Incident search results for " + filter.toString() + " Results:" + incidentList);
			return incidentList;

		}
		return null;
	}
	
	/**
	 * Builds the query from the filter and returns the matches as a JSON string of the form
	 * {"notification":[...]} for formatNotification. The projection excludes _id, and the document
	 * fields come from the configured select columns.
	 */
	private String getData(NotificationFilter filter, String collectionName) throws Exception {
		
		logger.debug("Query filters for notification:" +filter.toString() 
					+" collection name" +collectionName);
		BasicDBObject fields = new BasicDBObject();
		fields.put("_id", 0);
		String[] columns = null;
		if(collectionName.equalsIgnoreCase("incident_notification"))
			columns = incidentSelectColumns.split(",");
		if(collectionName.equalsIgnoreCase("maintenance_notification"))
			columns = maintenanceSelectColumns.split(",");
		
		// If collectionName matches neither collection, columns stays null and this loop throws
		// NullPointerException.
		for(String column: columns) {
			fields.put(column, 1);
		}

		BasicDBObject query = new BasicDBObject();
		Set<Map.Entry<String, String>> entrySet = filterColumnMap.entrySet();
		// Every key in filterColumnMap must name a field of the filter class, because its value is
		// read by reflection and the entry's value gives the document path. The skipped keys are
		// the date and free-text fields, which get their own handling below.
		for (Map.Entry<String, String> entry : entrySet) {

			String name = entry.getKey();
			if (name.equalsIgnoreCase("fromDate") || name.equalsIgnoreCase("toDate")
                    || name.equalsIgnoreCase("title") || name.equalsIgnoreCase("description")
                    || name.equalsIgnoreCase("notificationId")) {
				continue;
			}
			Field field = FieldUtils.getField(filter.getClass(), name, true);
			Object value = field.get(filter);
            if (value != null) {
				if (value instanceof Collection) {
				    // For a cobrand filter, when the environment is absent or mentions stage, the
				    // stage cobrand ids mapped to the first requested cobrand are looked up. The
				    // requested id is appended and that combined list is used for the $in match
				    // instead of the requested list.
				    if(name.equalsIgnoreCase("cobrandId")){ //include the stage cobrands mapped to the requested cobrand
				    	if((filter.getEnvironment() != null && filter.getEnvironment().toString().toLowerCase().contains("stage")) || filter.getEnvironment() == null){
				    		List<Long> cobrandIds = cobrandMappingUtil.getProdStageCobrandMap().get(filter.getCobrandId().get(0));
				    		if(cobrandIds != null){
				    			if((filter.getEnvironment() != null && filter.getEnvironment().toString().toLowerCase().contains("stage"))
										|| filter.getEnvironment() == null)
				    			cobrandIds.add(filter.getCobrandId().get(0));
				    			value = cobrandIds;
				    		}
				    	}
				    }
				    
					// Collections become $in matches, case-insensitive columns become quoted,
					// case-insensitive regex matches, and everything else is exact equality.
					query.append(filterColumnMap.get(name), new BasicDBObject("$in", value));
				} else if(casesenFilterColumns.contains(name))
					query.append(filterColumnMap.get(name), new BasicDBObject("$regex", quoteRegex(value)).append("$options", "i"));
				else
					query.append(filterColumnMap.get(name), value);
			}
		}
		Field field = FieldUtils.getField(filter.getClass(), "fromDate", true);
		Object startTime = field.get(filter);
		field = FieldUtils.getField(filter.getClass(), "toDate", true);
		Object endTime = field.get(filter);

		// Both bounds apply to the fromDate document path; only a lone toDate uses the toDate
		// path. Example: fromDate 100 and toDate 200 give fromDatePath between 100 and 200
		// inclusive.
		if (startTime != null && endTime != null) {
			query.append(filterColumnMap.get("fromDate"),
					new BasicDBObject("$gte", startTime).append("$lte", endTime));
		} else if (startTime != null) {
			query.append(filterColumnMap.get("fromDate"), new BasicDBObject("$gte", startTime));
		} else if (endTime != null) {
			query.append(filterColumnMap.get("toDate"), new BasicDBObject("$lte", endTime));
		}

		Field fieldTitle = FieldUtils.getField(filter.getClass(), "title", true);

		Object title = fieldTitle.get(filter);
		Field fieldDescription = FieldUtils.getField(filter.getClass(), "description", true);

		Object description = fieldDescription.get(filter);
		Field notifId = FieldUtils.getField(filter.getClass(), "notificationId", true);
		Object notificationId = notifId.get(filter);
		// Free-text values are quoted so regex characters match literally; for example, a title of
		// a.b matches only the text a.b, not aXb.
		title = quoteRegex(title);
		description = quoteRegex(description);
		notificationId = quoteRegex(notificationId);
		// When two or more of title, description and id are given, they are combined with $or, so
		// a document matching any one of them qualifies. A single value becomes a plain regex
		// condition that ANDs with the rest of the query.
		if (title != null && description != null && notificationId != null) {
			BasicDBObject titleObj = new BasicDBObject(filterColumnMap.get("title"),
					new BasicDBObject("$regex", title).append("$options", "i"));
			BasicDBObject descObj = new BasicDBObject(filterColumnMap.get("description"),
					new BasicDBObject("$regex", description).append("$options", "i"));
			BasicDBObject idObj = new BasicDBObject(filterColumnMap.get("notificationId"),
					new BasicDBObject("$regex", notificationId).append("$options", "i"));
			List<BasicDBObject> searchArguments = new ArrayList<>();
			searchArguments.add(titleObj);
			searchArguments.add(descObj);
			searchArguments.add(idObj);
			query.append("$or", searchArguments);
		} else if (title != null && description != null) {
			BasicDBObject titleObj = new BasicDBObject(filterColumnMap.get("title"),
					new BasicDBObject("$regex", title).append("$options", "i"));
			BasicDBObject descObj = new BasicDBObject(filterColumnMap.get("description"),
					new BasicDBObject("$regex", description).append("$options", "i"));
			List<BasicDBObject> searchArguments = new ArrayList<>();
			searchArguments.add(titleObj);
			searchArguments.add(descObj);
			query.append("$or", searchArguments);
		} else if (title != null && notificationId != null) {
			BasicDBObject titleObj = new BasicDBObject(filterColumnMap.get("title"),
					new BasicDBObject("$regex", title).append("$options", "i"));
			BasicDBObject idObj = new BasicDBObject(filterColumnMap.get("notificationId"),
					new BasicDBObject("$regex", notificationId).append("$options", "i"));
			List<BasicDBObject> searchArguments = new ArrayList<>();
			searchArguments.add(titleObj);
			searchArguments.add(idObj);
			query.append("$or", searchArguments);
		} else if (notificationId != null && description != null) {
			BasicDBObject idObj = new BasicDBObject(filterColumnMap.get("notificationId"),
					new BasicDBObject("$regex", notificationId).append("$options", "i"));
			BasicDBObject descObj = new BasicDBObject(filterColumnMap.get("description"),
					new BasicDBObject("$regex", description).append("$options", "i"));
			List<BasicDBObject> searchArguments = new ArrayList<>();
			searchArguments.add(idObj);
			searchArguments.add(descObj);
			query.append("$or", searchArguments);
		} else if (title != null) {
			query.append(filterColumnMap.get("title"),
					new BasicDBObject("$regex", title).append("$options", "i"));
		} else if (description != null) {
			query.append(filterColumnMap.get("description"),
					new BasicDBObject("$regex", description).append("$options", "i"));
		} else if (notificationId != null) {
			query.append(filterColumnMap.get("notificationId"),
					new BasicDBObject("$regex", notificationId).append("$options", "i"));
		}

		DB db = template.getDb();
		DBCollection collection = db.getCollection(collectionName);
		// The cap here is always 500 and the filter's numRecords is not read, so the limited
		// branch is the one taken and the newest 500 by created are returned.
		Integer numRecords = 500;
		DBCursor cursor = null;
		if (numRecords == -1) {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created",-1));
		} else {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created",-1)).limit(numRecords);
		}
		StringBuilder builder = new StringBuilder("{\"notification\":[");
		int i = 0;
		// DBCursor.size counts matches after the limit, so a comma goes after each document but
		// the last. Example: 3 documents give commas after the 1st and 2nd only.
		int count = cursor.size();
		while (cursor.hasNext()) {
			DBObject obj = cursor.next();
			builder.append(obj.toString());
			i++;
			if ((i >= 1) && (i < count)) {
				builder.append(",");
			}
		}
		builder.append("]}");
		logger.debug("Query notification results:" + builder.toString());
		return builder.toString();
	}

	
	/**
	 * Variant of getData for NotificationFilterForAllData. It has its own column map, chooses
	 * export columns when isExportRequest is true, and takes the record cap from the filter,
	 * defaulting to 500.
	 */
	private String getAllData(NotificationFilterForAllData filter, String collectionName) throws Exception {
		
		logger.debug("Query filters for notification:" +filter.toString() 
					+" collection name" +collectionName);
		BasicDBObject fields = new BasicDBObject();
		fields.put("_id", 0);
		String[] columns = null;
		if(collectionName.equalsIgnoreCase("incident_notification")) {
			
			if (filter.getIsExportRequest() != null && filter.getIsExportRequest()) {
				columns = incidentExportColumns.split(",");
			} else
				columns = incidentSelectColumnsForAllData.split(",");

		}
		if(collectionName.equalsIgnoreCase("maintenance_notification")) {
			
			if (filter.getIsExportRequest() != null && filter.getIsExportRequest()) {
				columns = maintenanceExportColumns.split(",");
			} else
				columns = maintenanceSelectColumnsForAllData.split(",");

		}

		for (String column : columns) {
			fields.put(column, 1);
		}

		BasicDBObject query = new BasicDBObject();
		Set<Map.Entry<String, String>> entrySet = filterColumnMapForAllData.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {

			String name = entry.getKey();
			// Only startTime is skipped here; the range is applied after the loop. Other mapped
			// keys use the same $in, regex or equality rules as getData.
			if (name.equalsIgnoreCase("startTime")) {
				continue;
			}
			Field field = FieldUtils.getField(filter.getClass(), name, true);
			Object value = field.get(filter);
			if (value != null) {
				if (value instanceof Collection) {
					query.append(filterColumnMapForAllData.get(name), new BasicDBObject("$in", value));
				} else if(casesenFilterColumns.contains(name))
					query.append(filterColumnMapForAllData.get(name), new BasicDBObject("$regex", quoteRegex(value)).append("$options", "i"));
				else
					query.append(filterColumnMapForAllData.get(name), value);
			}
		}
		Field field = FieldUtils.getField(filter.getClass(), "startTime", true);
		Object startTime = field.get(filter);
		field = FieldUtils.getField(filter.getClass(), "endTime", true);
		Object endTime = field.get(filter);

		// Unlike getData, the two bounds go to two different document paths, startTime with $gte
		// and endTime with $lte. A notification therefore matches when it starts at or after the
		// start and ends at or before the end.
		if (startTime != null && endTime != null) {
			query.append(filterColumnMapForAllData.get("startTime"), new BasicDBObject("$gte", startTime));
			query.append(filterColumnMapForAllData.get("endTime"), new BasicDBObject("$lte", endTime));
		} else if (startTime != null) {
			query.append(filterColumnMapForAllData.get("startTime"), new BasicDBObject("$gte", startTime));
		} else if (endTime != null) {
			query.append(filterColumnMapForAllData.get("endTime"), new BasicDBObject("$lte", endTime));
		}

		DB db = template.getDb();
		DBCollection collection = db.getCollection(collectionName);
		Integer numRecords = 500;
		if (filter.getNumRecords() != null) {
			numRecords = filter.getNumRecords();
		}
		DBCursor cursor = null;
		// A numRecords of -1 removes the limit; any other value, including 0, is passed to limit,
		// and the Java driver treats 0 as no limit.
		if (numRecords == -1) {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created",-1));
		} else {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created",-1)).limit(numRecords);
		}
		StringBuilder builder = new StringBuilder("{\"notification\":[");
		
		int i = 0;
		int count = cursor.size();
		while (cursor.hasNext()) {
			DBObject obj = cursor.next();
			builder.append(obj.toString());
			i++;
			if ((i >= 1) && (i < count)) {
				builder.append(",");
			}
		}
		builder.append("]}");
		logger.debug("Query notification results:" + builder.toString());
		return builder.toString();
	}

	
	/**
	 * Method to get the maintenance data from the DB based on the notification Id
	 * @param notificationId
	 * @return
	 */
	public MaintenanceNotification getMaintenanceDataById(final String notificationId)
	{
		logger.debug("Calling Maintenance notification get API:" +notificationId);
		MaintenanceNotification data = maintenanceRepository.findByNotificationId(notificationId);
		logger.debug("Maintenance notification data:" +data);
		return data;
	}
	
	/**
	 * Method to get the incident data from the DB based on the notification Id
	 * @param notificationId
	 * @return
	 */
	public IncidentNotification getIncidentDataById(final String notificationId)
	{
		logger.debug("Calling Incident notification get API:" +notificationId);
		IncidentNotification data = incidentRepository.findByNotificationId(notificationId);
		logger.debug("Incident notification data:" +data);
		return data;
	}
	
	/**
	 * Gathers the maintenance, incident and site alert counts for the same status filter into one
	 * response object. The site count comes from SiteNotificationDbService.
	 */
	public NotificationCount getNotificationCount(NotificationStatusFilter filter) {
		logger.debug("Insdie getNotificationCount for NotificationDbService");
		Long maintenanceCount = getMaintenanceCount(filter);
		Long incidentCount = getIncidentCount(filter);
		Long siteCount = siteService.getNotificationCount(filter);
		
		NotificationCountBean count = new NotificationCountBean();
		count.setMaintenance(maintenanceCount);
		count.setIncident(incidentCount);
		count.setSiteAlerts(siteCount);
		
		NotificationCount notificationCount = new NotificationCount();
		notificationCount.setNotificationCount(count);
		
		logger.debug("Completed getNotificationCount");
		return notificationCount;
	}
	
	/**
	 * Counts maintenance documents whose statusId is in the requested list, or the configured
	 * active list when none is given, for the filter's cobrand. The cobrand test is an equality on
	 * cobrandInfo.cobrandId, which in MongoDB also matches when any element of a cobrandInfo array
	 * has that id.
	 */
	public Long getMaintenanceCount(NotificationStatusFilter filter) {
		List<Long> maintenanceStatusList = null;
		if(filter.getMaintenanceStatus()==null) {
			// The property is split on commas with any surrounding spaces, and Lists.transform
			// parses each entry lazily as the list is read. Example: "1, 2,3" gives 1, 2 and 3; a
			// non-numeric entry throws NumberFormatException when the query is encoded.
			List<String> maintenanceStatus = Arrays.asList(PropertyUtil.getPropertyValue("maintenance.active.statusId").split("\\s*,\\s*"));
			maintenanceStatusList = Lists.transform(maintenanceStatus, id -> Long.parseLong(id));
		} else {
			maintenanceStatusList = filter.getMaintenanceStatus();
		}
		
		DB db = template.getDb();
		DBCollection maintenanceCollection = db.getCollection("maintenance_notification");
		BasicDBObject maintenanceQuery = new BasicDBObject();
		maintenanceQuery.append("statusId", new BasicDBObject("$in", maintenanceStatusList));
		maintenanceQuery.append("cobrandInfo.cobrandId", filter.getCobrandId());
		return maintenanceCollection.count(maintenanceQuery);
	}
	
	
	/**
	 * Same as getMaintenanceCount but over incident_notification, with the
	 * incident.active.statusId property as the default status list.
	 */
	public Long getIncidentCount(NotificationStatusFilter filter) {
		List<Long> incidentStatusList = null;
		if(filter.getIncidentStatus()==null) {
			List<String> incidentStatus = Arrays.asList(PropertyUtil.getPropertyValue("incident.active.statusId").split("\\s*,\\s*"));
			incidentStatusList = Lists.transform(incidentStatus, id -> Long.parseLong(id));
		} else {
			incidentStatusList = filter.getIncidentStatus();
		}
		
		DB db = template.getDb();
		BasicDBObject incidentQuery = new BasicDBObject();
		DBCollection incidentCollection = db.getCollection("incident_notification");
		incidentQuery.append("statusId", new BasicDBObject("$in", incidentStatusList));
		incidentQuery.append("cobrandInfo.cobrandId", filter.getCobrandId());
		return incidentCollection.count(incidentQuery);
	}
	
	/**
	 * Stores base64 content as a GridFS file with its name, extension, owning notification id and
	 * creation time. It returns the file's ObjectId as a hex string, which becomes the attachment
	 * id. Invalid base64 throws IllegalArgumentException before anything is written.
	 */
	public String saveAttachment(String fileContent, String fileName, String extension, String notificationId) {
		byte[] decode = Base64.getDecoder().decode(fileContent);
		GridFS gfsFile = new GridFS(emailTemplate.getDb(), "attachment_notification");
		GridFSInputFile file = gfsFile.createFile(decode);
		file.setFilename(fileName);
		file.put("extension", extension);
		file.put("notificationId", notificationId);
		file.put("created",CommonDbUtil.getUTCDateMillis());
		file.save();
		return file.getId().toString();
	}
	
	/**
	 * Method to update the DB object from the NotificationBean
	 * @param notificationBean
	 * @return
	 * @throws Exception 
	 */
	public synchronized String editNotification(NotificationBean notificationBean) throws Exception {
		logger.debug("Edited notification:" +notificationBean.getNotificationId());
		boolean isEdit = false;
		
		List<NotificationBean> beanList = searchNotificationById(notificationBean.getNotificationId());
		if(beanList.isEmpty()) {
			throw new NotificationException("Notification "+notificationBean.getNotificationId()+"is not available in the DB");
		}
		// isEdit is true only when the request carries a startTime; without one, the save treats
		// the notification as new and mails whenever it is published.
		if (notificationBean.getStartTime() != null){
			isEdit = true;
		}
		NotificationBean dbBean = beanList.get(0);
		logger.debug("Got notification bean from DB:" +dbBean.toString());
		ValidationUtil.validateFields(notificationBean, dbBean);
		// The trigger is computed from the request before merging, since it depends on which
		// fields the caller supplied, and those are gone once merged onto the stored bean.
		verifyFieldsForEmailTrigger(notificationBean);
		dbBean = mapNotificationBean(notificationBean, dbBean);
		// Goes through dbService so the audited save method runs through the proxy; the merged
		// stored bean, not the request, is what gets saved.
		String NotificationId = dbService.saveNotificationData(dbBean,isEdit);
		logger.debug("Successfully edited notification:" +NotificationId);
		return NotificationId;
	}
	
	/**
	 * Sets emailFieldsTrigger from the fields present in the request. NON_NULL serialization means
	 * the map holds only fields that were set. Example: with emailTriggerFields
	 * "title,description", a request setting only title gives true.
	 */
	private void verifyFieldsForEmailTrigger(NotificationBean notificationBean) {
    	logger.debug("Verifying fields for Email Trigger");
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		Map<String, Object> beanMap = mapper.convertValue(notificationBean, Map.class);
		emailFieldsTrigger = Arrays.stream(emailTriggerFields.split(",")).anyMatch(beanMap::containsKey);
		if (!emailFieldsTrigger) {
			// With no configured field present, an endTime change still triggers mail if the
			// status is extended, in any case, or the id contains IN. Otherwise, changes to
			// incident priority, eta or rca trigger it.
			if (beanMap.containsKey("endTime")) {
				String status = beanMap.get("status").toString();
				if (status.toLowerCase().equals("extended")) {
					emailFieldsTrigger = true;
				} else if (beanMap.get("notificationId") != null
						&& beanMap.get("notificationId").toString().toUpperCase().contains("IN")) {
					emailFieldsTrigger = true;
				}
			} else if(beanMap.get("incident") != null){
				Object incidentObj = beanMap.get("incident");
				Map<String, Object> incidentMap = mapper.convertValue(incidentObj, Map.class);
				if(incidentMap.containsKey("priority") || incidentMap.containsKey("eta") || incidentMap.containsKey("rca")) {
    				emailFieldsTrigger = true;
				}
			}
		}
		logger.debug("Verified fields for email trigger " + triggerEmail);
	}
	
	/**
	 * Merges the request onto the stored bean and returns the stored bean. ModelMapper copies only
	 * non-null request properties; nested objects and lists are captured beforehand so the
	 * sections below can rebuild them field by field instead of letting the request replace them
	 * wholesale.
	 */
	public NotificationBean mapNotificationBean(NotificationBean notificationBean, NotificationBean dbBean) throws Exception {
		logger.debug("Mapping notificabean with the DBBean");
		ModelMapper modelMapper = new ModelMapper();
		modelMapper.getConfiguration().setPropertyCondition(Conditions.isNotNull());
		List<Update> oldUpdateList = dbBean.getUpdates();
		Incident incident = dbBean.getIncident();
		Maintenance maintenance = dbBean.getMaintenance();
		RefrenceTicket referenceTicket = dbBean.getReferenceTicket();
		ServiceDisruption serviceDisrutionDbBean = dbBean.getServiceDisruption();
		if(serviceDisrutionDbBean==null) {
			serviceDisrutionDbBean = new ServiceDisruption();
		}
		List<Attachment> attachments = dbBean.getAttachments();
		
		modelMapper.map(notificationBean, dbBean);
		
		/** Mapping the updates **/
		List<Update> updates = notificationBean.getUpdates();
		if (updates != null && !updates.isEmpty()) {
			// Only the first incoming update is kept and numbered after the stored ones. Example:
			// 3 stored updates make the new one number 4; with none stored it is 1.
			Long updateNum = 1L;
			if(oldUpdateList != null) {
				updateNum = updateNum + (oldUpdateList.size());
			} else {
				oldUpdateList = new ArrayList<>();
			}				
			Update update = updates.get(0);
			// When the request gives a statusId, the update records it. Its status text comes from
			// the stored bean when the ids match and from the request otherwise. Without a
			// statusId, the update copies the stored status. Because the mapping ran first, dbBean
			// here already holds the request's non-null values.
			if(notificationBean.getStatusId() != null){
				update.setStatusId(notificationBean.getStatusId());
				 if(notificationBean.getStatusId() == dbBean.getStatusId()){
					update.setStatus(dbBean.getStatus());
				}
				else
					update.setStatus(notificationBean.getStatus());
			}else{
				update.setStatusId(dbBean.getStatusId());
				update.setStatus(dbBean.getStatus());
			}
			update.setUpdateNumber(updateNum);
			oldUpdateList.add(update);
			dbBean.setUpdates(oldUpdateList);
			
			Boolean isResolved = update.getIsResolved();
			List<CobrandInfo> updateCobrandInfo = update.getCobrandInfo();
			// A resolving update marks its cobrands resolved on the notification. Each matching
			// entry is removed by equals and the update's copy is added with isResolved true, so
			// resolved cobrands move to the end of the list.
			if(isResolved != null && isResolved && updateCobrandInfo != null && !updateCobrandInfo.isEmpty()) {
				List<CobrandInfo> cobrandInfoList = dbBean.getCobrandInfo();
				for(CobrandInfo cobrandInfo : updateCobrandInfo) {
					cobrandInfoList.remove(cobrandInfo);
					cobrandInfo.setIsResolved(true);
					cobrandInfoList.add(cobrandInfo);
				}
			}
		} else {
			// An empty incoming list adds nothing and keeps the stored updates.
			dbBean.setUpdates(oldUpdateList);
		}
		
		/** Mapping the incident **/

		Incident incidentBean = notificationBean.getIncident();

		// When both sides have an incident, the stored incident is restored and only rca
		// publishedTime and summary, isCustomerReported, nextUpdatePeriod and priority are taken
		// from the request. A new rca is adopted whole when none was stored.
		if (incident != null && notificationBean.getIncident() != null) {
			Rca rca = incident.getRca();
			Rca rcaBean = notificationBean.getIncident().getRca();
			if (rca != null && rcaBean != null) {
				if (rcaBean.getPublishedTime() != null) {
					rca.setPublishedTime(rcaBean.getPublishedTime());
				}
				if (rcaBean.getSummary() != null) {
					rca.setSummary(rcaBean.getSummary());
				}
			} else {
				if (rcaBean != null)
					incident.setRca(rcaBean);
			}

			if (incidentBean.getIsCustomerReported() != null) {
				incident.setIsCustomerReported(incidentBean.getIsCustomerReported());
			}
			if (incidentBean.getNextUpdatePeriod() != null) {
				incident.setNextUpdatePeriod(incidentBean.getNextUpdatePeriod());
			}
			if (incidentBean.getPriority() != null) {
				incident.setPriority(incidentBean.getPriority());
			}
			dbBean.setIncident(incident);
		} 
		
		/** Mapping the Maintenance **/
		if (maintenance != null && notificationBean.getMaintenance() != null) {
			Maintenance maintenanceBean = notificationBean.getMaintenance();
			maintenance.setNotificationSubtype(maintenanceBean.getNotificationSubtype());
			maintenance.setNotificationSubtypeId(maintenanceBean.getNotificationSubtypeId());
			dbBean.setMaintenance(maintenance);
		}

		/** Mapping the Reference ticket **/
		RefrenceTicket referenceTicketBean = notificationBean.getReferenceTicket();

		// Empty values act as deletions: an empty ticket string clears the ticket, a bugId of 0
		// clears the bug id, and any empty string among the dependencies clears the whole list.
		// Example: dependencies of "" and "A" give null.
		if (notificationBean.getReferenceTicket() != null) {
			if (referenceTicket == null) {
				referenceTicket = new RefrenceTicket();
			}

			if(referenceTicketBean.getServiceNowTicket() != null && ("").equals(referenceTicketBean.getServiceNowTicket())) {
				referenceTicket.setServiceNowTicket(null);
			} else if(referenceTicketBean.getServiceNowTicket() != null && !("").equals(referenceTicketBean.getServiceNowTicket()))
				referenceTicket.setServiceNowTicket(referenceTicketBean.getServiceNowTicket());
			
			if(referenceTicketBean.getBugId() != null && (referenceTicketBean.getBugId().equals(0L))) {
				referenceTicket.setBugId(null);
			} else if(referenceTicketBean.getBugId() != null && !(referenceTicketBean.getBugId().equals(0L)))
				referenceTicket.setBugId(referenceTicketBean.getBugId());
			
			
			if (referenceTicketBean.getDependencies() != null) {
				List<String> dependencies = referenceTicketBean.getDependencies();
				boolean isdelete = false;
				for (String dependancy: dependencies) {
					if ("".equals(dependancy)) {
						isdelete = true;
					}
				}
				if (isdelete) {				
					referenceTicket.setDependencies(null);
				} else {
					referenceTicket.setDependencies(dependencies);
				}
			}
			// A reference ticket left with no ticket, dependencies or bug id is removed from the
			// notification instead of being stored empty.
			if (referenceTicket.getServiceNowTicket() == null && referenceTicket.getDependencies() == null && referenceTicket.getBugId() == null) {
				dbBean.setReferenceTicket(null);
			} else {
				dbBean.setReferenceTicket(referenceTicket);
			}
		}

		/** Mapping the Attachments **/
		if(attachments != null && (notificationBean.getAttachments() != null)) {
			attachments.addAll(notificationBean.getAttachments());
			dbBean.setAttachments(attachments);
		} 	
		
		ServiceDisruption serviceDisruptionBean = notificationBean.getServiceDisruption();

        if(serviceDisruptionBean != null) {
                if (serviceDisruptionBean.getEstimatedDuration() != null) {
                        serviceDisrutionDbBean.setEstimatedDuration(serviceDisruptionBean.getEstimatedDuration());
                }
                if (serviceDisruptionBean.getActualDuration() != null) {
                        serviceDisrutionDbBean.setActualDuration(serviceDisruptionBean.getActualDuration());
                }
                if (serviceDisruptionBean.getType() != null) {
                	serviceDisrutionDbBean.setType(serviceDisruptionBean.getType());
                }
                // If the request's service disruption has empty estimated duration, actual
                // duration and type, null or "", the whole section is removed. Otherwise the
                // non-null values are merged into the stored or new object.
                if(StringUtils.isEmpty(serviceDisruptionBean.getEstimatedDuration()) &&
                		StringUtils.isEmpty(serviceDisruptionBean.getActualDuration()) &&
                				StringUtils.isEmpty(serviceDisruptionBean.getType())) {
                	serviceDisrutionDbBean=null;
                }
                dbBean.setServiceDisruption(serviceDisrutionDbBean);
        }
		
		logger.debug("Mapped Notification to be updated" +dbBean.toString());
		return dbBean;
	}
	
    /**
     * Reads a GridFS file by id and returns it as an Attachment with base64 content, name and
     * extension, or null when no file has that id. A string that is not a valid ObjectId throws
     * IllegalArgumentException.
     */
    public Attachment getAttachment(String attachmentId) throws Exception {
        GridFS gfsFile = new GridFS(emailTemplate.getDb(), "attachment_notification");
        ObjectId objId = new ObjectId(attachmentId);
        DBObject query = new BasicDBObject();
        query.put("_id", objId);
        GridFSDBFile file = gfsFile.findOne(query);
        if (file != null ) {
            InputStream inputStream = file.getInputStream();
            byte[] byteArray = IOUtils.toByteArray(inputStream);
            String filename = file.getFilename();
            String extension = (String) file.get("extension");
            Attachment attachment = new Attachment();
            attachment.setAttachmentId(file.getId().toString());
            String encodeToString = Base64.getEncoder().encodeToString(byteArray);
            attachment.setContent(encodeToString);
            attachment.setName(filename);
            attachment.setExtension(extension);
            return attachment;
        } else {
            return null;
        }
    }
    
    /**
     * Pattern.quote wraps the text so every character matches literally; null stays null so the
     * callers' presence checks still work.
     */
    private static Object quoteRegex(Object value) {
        return value == null ? null : Pattern.quote(value.toString());
    }
    
    /**
     * Parses the {"notification":[...]} string built by getData or getAllData, matching property
     * names case-insensitively, and returns its inner list.
     */
    private List<NotificationBean> formatNotification(String data) throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        Notification notificationBean = mapper.readValue(data, Notification.class);
        return notificationBean.getNotification();
    }
    
    
    /**
     * Runs once after injection. Each column property is a list of name=path pairs; the split
     * regex treats repeated commas and surrounding spaces as one separator. Example: "a=x,
     * b=y,,c=z" maps a, b and c. An entry without = throws ArrayIndexOutOfBoundsException and
     * fails bean startup.
     */
    @PostConstruct
    private void populateColumMap(){
    	if(filterColumnsForAllData != null){
    		String[] colArr = filterColumnsForAllData.split("\\s*(,\\s*)+");
    		for(String col : colArr){
    			String[] split = col.split("=");
    			filterColumnMapForAllData.put(split[0], split[1]);
    		}
    	}
    	if(filterColumns != null){
    		String[] colArr = filterColumns.split("\\s*(,\\s*)+");
    		for(String col : colArr){
    			String[] split = col.split("=");
    			filterColumnMap.put(split[0], split[1]);
    		}
    	}
    	if(filterCaseSenColumns != null){
    		String[] colArr = filterCaseSenColumns.split("\\s*(,\\s*)+");
    		for(String col : colArr){
    			casesenFilterColumns.add(col);
    		}
    	}
    	
    	populateNotificationStatus();
    }
    
    /**
     * Loads every status document and maps its type to its status list; a later document with the
     * same type overwrites an earlier one. Entries are only added or replaced, never removed, when
     * this is called again.
     */
    public void populateNotificationStatus() {
    	List<NotificationStatus> list = statusRepository.findAll();
    	if(list!=null) {
    	for(NotificationStatus notificationStatus : list) {
    		statusMap.put(notificationStatus.getType(),notificationStatus.getStatuses());
    		}
    	}
    }
    
    /**
     * Reads the map filled at startup; a type with no loaded entry returns null.
     */
    public List<Status> getNotificationStatues(String notificationType) {
    	return statusMap.get(notificationType);
    }
}
