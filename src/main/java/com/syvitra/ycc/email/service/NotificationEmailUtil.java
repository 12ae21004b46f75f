/*
 * Turns stored notification records into JSON email payloads for a mail service. getPayload
 * handles incident and maintenance notifications and getSitePayload handles site notifications.
 * Each loads the record by the dispatcher's notification id, chooses and orders the updates to
 * include, and passes them to a build method. That method copies record fields into a
 * NotificationEmailBean, formats epoch times in the dispatcher's time zone, and sets the subject,
 * template and sender before buildjson serializes the bean. Update lists are renumbered from 1 and
 * stored newest-first, and the subject's "Update n" suffix is the count of included updates.
 */
package com.syvitra.ycc.email.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syvitra.commons.email.exception.EmailCommunicationException;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.notification.db.bean.Attachment;
import com.syvitra.ycc.notification.db.bean.CobrandInfo;
import com.syvitra.ycc.notification.db.bean.CommunicationBean;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.NotificationEmailBean;
import com.syvitra.ycc.notification.db.bean.NotificationEmailBodyBean;
import com.syvitra.ycc.notification.db.bean.NotificationType;
import com.syvitra.ycc.notification.db.bean.ServiceDisruption;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.bean.SiteUpdate;
import com.syvitra.ycc.notification.db.bean.Update;
import com.syvitra.ycc.notification.db.service.NotificationDbService;
import com.syvitra.ycc.notification.db.service.SiteNotificationDbService;
import com.syvitra.ycc.notification.db.util.CommonDbUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationEmailUtil 
{
	
	private static final Logger logger = LoggerFactory.getLogger(NotificationEmailUtil.class);
	
	/**
	 * Used for every displayed time passed to CommonDbUtil.getDateFromEpoch; the trailing zzz adds
	 * the zone name to the text.
	 */
	public static final String	DATE_TIME_FORMAT_ZONE_PATTERN_EXT	= "yyyy-MM-dd HH:mm:ss zzz";

	/**
	 * Joins the parts with " | ", putting the status upper-cased after the id only when it is
	 * non-null. For example ("Outage","resolved","N1",2) gives "Outage | N1 | RESOLVED | Update
	 * 2", and (title,null,"N1",0) gives "Outage | N1". The update argument is unboxed for the
	 * comparison, so a null value throws NullPointerException; the callers in this class always
	 * pass a primitive count.
	 */
	public String buildSubject(String Title, String status, String notificationid, Integer update) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append( Title + " | ");
		if(status!=null)
		{
			sb.append( notificationid + " | " );
			sb.append(status.toUpperCase());
		}
		else
		{
			sb.append(notificationid);
		}
		if( update != 0 ){
			sb.append( " | Update " + update);
		}
		return sb.toString();
	}
	
	/**
	 * Starts from populateEmailServiceBean and adds recipients, initiator id, the current year,
	 * cobrand name and id, formatted start and end times, and a rebuilt update list. Each rebuilt
	 * update keeps only the message and the formatted creation time, and numbers are reassigned
	 * 1..n in input order. Three updates passed oldest-first therefore end up numbered 3, 2, 1 in
	 * that order. A null or empty cobUpdates yields an empty list rather than null, and the catch
	 * block rethrows the exception unchanged.
	 */
	public NotificationEmailBean buildCobrandedEmailBean(NotificationBean bean, String timeZone, List<Update> cobUpdates, List<String> emailList, String initiatorId,Long cobrandId,String cobrandName) 
	{
		logger.debug("Calling buildCobrandedEmailBean:"+initiatorId);
		try {
			NotificationEmailBean emailBean = this.populateEmailServiceBean(bean);
			
			emailBean.setRecipients(emailList);
			emailBean.setInitiatorId(initiatorId);
			NotificationEmailBodyBean messageBody = emailBean.getMessageBody();
			// The year comes from the system default calendar at build time, not from the
			// notification.
			int year = Calendar.getInstance().get( Calendar.YEAR );
			messageBody.setCopyRightYear(String.valueOf(year));
			
			List<Update> updateList = new ArrayList<Update>();
			long i=1;
			if(cobUpdates !=null && !cobUpdates.isEmpty() )
			{
					for (Update update : cobUpdates) {
						Update updateObj = new Update();
						updateObj.setMessage(update.getMessage());
						String formattedCreatedTime = CommonDbUtil.getDateFromEpoch(update.getCreatedTime(),timeZone,DATE_TIME_FORMAT_ZONE_PATTERN_EXT);
						updateObj.setCreatedTimeStr(formattedCreatedTime);
						updateObj.setUpdateNumber(i);
						i++;
						updateList.add(updateObj);
					}
					
					// Sorting by the freshly assigned numbers in reverse puts the last input
					// update first.
					Collections.sort(updateList,Comparator.comparingLong(Update::getUpdateNumber).reversed());
			}
				// Set whether or not there are updates; String.valueOf turns a null cobrandId into
				// the text "null".
				messageBody.setCobrandName(cobrandName);
				messageBody.setCobrandId(String.valueOf(cobrandId));
				messageBody.setUpdates(updateList);
				// populateEmailServiceBean copied the raw start and end values from the
				// notification; here they are rendered as text in the requested time zone.
				messageBody.setEndTime(CommonDbUtil.getDateFromEpoch(messageBody.getEndDate(),timeZone,DATE_TIME_FORMAT_ZONE_PATTERN_EXT));
				messageBody.setStartTime(CommonDbUtil.getDateFromEpoch(messageBody.getStartDate(),timeZone,DATE_TIME_FORMAT_ZONE_PATTERN_EXT));
				messageBody.setNextUpdatePeriod(messageBody.getNextUpdatePeriod());
				
				logger.debug("Returning buildCobrandedEmailBean:"+emailBean.getInitiatorId());
				return emailBean;
		
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Builds a new bean from the notification's title, attachments and body fields. Recipients and
	 * importance stay null, so buildjson's NON_NULL setting omits them unless a caller sets them
	 * later. The reference ticket, incident and maintenance parts are read only when present, and
	 * their fields are left unset otherwise.
	 */
	public NotificationEmailBean populateEmailServiceBean(NotificationBean bean)
	{
		logger.debug("Calling populateEmailServiceBean for:"+bean.getNotificationId());
		NotificationEmailBean emailBean = new NotificationEmailBean();
		emailBean.setAttachments(bean.getAttachments());
		emailBean.setImportance(null);
		emailBean.setRecipients(null);
		emailBean.setSubject(bean.getTitle());
		
		NotificationEmailBodyBean message = new NotificationEmailBodyBean();
		message.setDescription(bean.getDescription());
		// The downtime text is the disruption type followed by a bracketed readable duration. For
		// example, type "Partial" with actual duration "PT1H30M" becomes "Partial [1 hour 30
		// minutes]". The estimated duration is used only when the actual one is null. If the
		// converted text is empty, as for any duration under one minute, no downtime is set at
		// all, not even the bare type.
		if(bean.getServiceDisruption()!=null){
			String downTimeData=null;
			
			 ServiceDisruption downTime=bean.getServiceDisruption();
			 downTimeData=downTime.getType();
			 if(downTime.getActualDuration()!=null){
				 String downTimeValue = convertISODowntime(downTime.getActualDuration()).trim();
				 if(!StringUtils.isEmpty(downTimeValue)) 
				 {
					 downTimeData += " [" + downTimeValue +"]";
					 message.setDownTime(downTimeData);
				 }
			 }else
			 {
				if(downTime.getEstimatedDuration()!=null)
				{
					String downTimeValue= convertISODowntime(downTime.getEstimatedDuration()).trim();
					 if(!StringUtils.isEmpty(downTimeValue)) 
					 {
						 downTimeData += " [" + downTimeValue +"]";
						 message.setDownTime(downTimeData);
					 }
				}
			 }
		}
		message.setServiceProductAffected(bean.getServiceProductAffected());
		message.setEndDate(bean.getEndTime());
		message.setStartDate(bean.getStartTime());
		message.setImpact(bean.getImpact());
		
		if(bean.getReferenceTicket()!=null) {
		message.setInternalTicket(bean.getReferenceTicket().getServiceNowTicket());
		}
		
		if(bean.getIncident()!=null)
		{
			message.setPriority(bean.getIncident().getPriority());
			message.setNextUpdatePeriod(bean.getIncident().getNextUpdatePeriod());
		}
		
		message.setStatus(bean.getStatus());
		message.setEnvironment(bean.getEnvironment());
		
		if(bean.getMaintenance()!=null)
		{
			message.setType(bean.getMaintenance().getNotificationSubtype());
		}
		
		emailBean.setMessageBody(message);
		return emailBean;
	}

	/**
	 * Wraps the bean in a CommunicationBean and serializes it with a new Jackson ObjectMapper,
	 * leaving out every null field. The recipient list and the full JSON payload are logged at
	 * info level.
	 */
	public String buildjson(NotificationEmailBean cobrandedEmailBean) throws Exception
	{
		try{
			logger.info(String.format("Calling buildjson email for : %1$s to list: %2$s",cobrandedEmailBean.getInitiatorId(),cobrandedEmailBean.getRecipients()));
			CommunicationBean bean = new CommunicationBean();
			bean.setCommunication(cobrandedEmailBean);
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			String json = mapper.writeValueAsString(bean);
			logger.info("Payload for email json:"+json);
			return json;
		} catch (Exception e) {
			throw e;
		}
	}
	
/**
 * Duration.parse reads an ISO-8601 duration and throws DateTimeParseException on malformed text.
 * toMinutes drops the seconds, and the total is split into hours and a minute remainder with
 * singular or plural words. PT2H5M gives "2 hours 5 minutes", PT1H gives "1 hour " with a trailing
 * space that callers trim, and PT30S gives "". Days fold into hours, so P1D gives "24 hours". A
 * negative duration gives "" because neither part is positive.
 */
private String convertISODowntime(String downTime) {
		
		Duration d = Duration.parse(downTime);
		long mins = d.toMinutes();
		long hours = mins / 60;
		mins = mins % 60;

		String downTimeValue = "";
		if (hours > 0)
			if (hours == 1)
				downTimeValue = hours + " hour ";
			else
				downTimeValue = hours + " hours ";

		if (mins > 0)
			if (mins == 1)
				downTimeValue += mins + " minute";
			else
				downTimeValue += mins + " minutes";

		return downTimeValue;
	}
	
	/**
	 * Uses only the first search result, so an empty result throws IndexOutOfBoundsException. With
	 * no update number on the dispatcher, it builds the base email with the stored status and no
	 * update list. Otherwise it builds an update email from a filtered subset of the updates and
	 * may switch the status to resolved or closed.
	 */
	public String getPayload(NotificationDbService notificationService,NotificationEmailDispatcher dispatcher) throws Exception {
		logger.debug("Calling getPayload for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		List<NotificationBean> notificationList = notificationService.searchNotificationById(dispatcher.getNotificationId());
		NotificationBean notificationBean = notificationList.get(0);
		Integer updateNumber = dispatcher.getUpdateNumber();
		logger.debug("getPayload Update number:" + updateNumber+" NotificationId:"+dispatcher.getNotificationId());
		if(updateNumber == null){
			String payload = buildEmailBean(notificationService,notificationBean,dispatcher,null,notificationBean.getStatus());
			logger.debug("Completed getPayload for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
			return payload;
		}
		boolean resolved = false;
		CobrandInfo info = new CobrandInfo();
		info.setCobrandId(dispatcher.getCobrandId());
		// Filtering the updates as per cobrand i.e. only those update in list
		// which does not have any cobrandId OR has the cobrandId attribute same
		// as passed 'cobrandId'.
		List<Update> updates = notificationBean.getUpdates();
		// Sorts the bean's own list in place by creation time, with null times last, so the
		// filtered list below keeps that order.
		Collections.sort(updates,Comparator.comparing(Update::getCreatedTime,Comparator.nullsLast(Comparator.naturalOrder())));
		// Keeps updates that carry no cobrand info or whose cobrand list contains a CobrandInfo,
		// compared via its equals, that holds only the dispatcher's cobrand id.
		List<Update> updateList = updates.stream().
			       filter(update -> update.getCobrandInfo()==null || (update.getCobrandInfo()!=null && update.getCobrandInfo().contains(info))).
			       collect(Collectors.toList());
		List<Update> cobUpdates = new ArrayList<Update>();
		for (Update update : updateList)
		{
			// A null internal flag counts as not internal; internal notes never reach the email.
			boolean internalNote = update.getIsInternal() == null ? false: update.getIsInternal().booleanValue();
			if(!internalNote){
				// Keeps every visible update numbered at or below the requested one. For example,
				// numbers 1, 2, 3 with a request for 2 keep updates 1 and 2. A null update number
				// on an update throws when unboxed.
				if(update.getUpdateNumber().intValue()<=updateNumber.intValue()){
					 cobUpdates.add(update);
				}
				// The resolved flag comes only from the update whose number equals the request; if
				// several match, the last one in creation order decides.
				if(update.getUpdateNumber().intValue()==updateNumber){
					 resolved=(update.getIsResolved()==null?false:update.getIsResolved().booleanValue());
				}
			}
		}
		String status = notificationBean.getStatus();
		// The type check ignores case: a resolved maintenance notification reads "CLOSED" and any
		// other type reads "RESOLVED". Writing the status back to the loaded bean matters because
		// populateEmailServiceBean copies the status into the body from that bean.
		if(resolved){
			if(notificationBean.getNotificationType().toLowerCase().equals("maintenance")){
				status = "CLOSED";
			}else{
				status = "RESOLVED";
			}
		}
		notificationBean.setStatus(status);
		String payload = buildEmailBean(notificationService,notificationBean,dispatcher,cobUpdates,status);
		logger.debug("Completed getPayload for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		return payload;
	}
	
	/**
	 * The subject's update number is the size of the kept list, not the dispatcher's number, and a
	 * null list gives 0, so no suffix appears. The attachments copied from the notification are
	 * replaced by those listed on the dispatcher, and the sender and template depend on the
	 * notification type.
	 */
	private String buildEmailBean(NotificationDbService notificationService, NotificationBean notificationBean, NotificationEmailDispatcher dispatcher, List<Update> cobUpdates, String status) throws Exception 
	{
		logger.debug("Calling buildEmailBean for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		NotificationEmailBean bean = buildCobrandedEmailBean(notificationBean,dispatcher.getTimezone(),cobUpdates,dispatcher.getEmails(),dispatcher.getId().toString(),dispatcher.getCobrandId(),dispatcher.getCobrandName());
		int updateNumber = cobUpdates!=null?cobUpdates.size():0;
		String subject = buildSubject(notificationBean.getTitle(),status,notificationBean.getNotificationId(),updateNumber);
		bean.setSubject(subject);
		List<Attachment> attachments = getAttachments(notificationService,dispatcher);
		bean.setAttachments(attachments);
		bean.setComponent("SERVICE_INSIGHT");
		bean.setModuleName("NOTIFICATION");
		// valueOf throws IllegalArgumentException for a type name with no matching constant; the
		// default branch rejects constants other than MAINTENANCE and INCIDENT.
		NotificationType nType = NotificationType.valueOf(notificationBean.getNotificationType().toUpperCase());
		switch(nType){
		case MAINTENANCE:
			bean.setTemplateName("MAINTENANCE_TEMPLATE");
			bean.setFromAddress("Sample Vendor - Maintenance Notification <maintenance-notification@notify.example>");
			break;

		case INCIDENT:
			bean.setTemplateName("INCIDENT_TEMPLATE");
			bean.setFromAddress("Sample Vendor - Incident Notification <support-notifications@notify.example>");
			break;
			
		default:
			throw new EmailCommunicationException("Notification type not populated");
		}
		logger.debug("Completd buildEmailBean for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		return buildjson(bean);
	}
	
	/**
	 * Returns null rather than an empty list when the dispatcher names no attachments, so the
	 * field is then left out of the JSON. Ids the service cannot resolve are skipped.
	 */
	public List<Attachment> getAttachments(NotificationDbService notificationService,NotificationEmailDispatcher dispatcher) throws Exception
	{
		logger.debug("Calling getAttachments for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		List<Attachment> list = null; 
		List<String> attachments = dispatcher.getAttachments();
		if(attachments!=null && !attachments.isEmpty()){
			list = new ArrayList<Attachment>();
			for (String id : attachments) {
				Attachment attachment = notificationService.getAttachment(id);
				if(attachment!=null){
					// Clearing the id means NON_NULL serialization leaves it out of the payload.
					attachment.setAttachmentId(null);
					list.add(attachment);
				}
			}
		}
		logger.debug("Completed getAttachments for notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		return list;
	}
	
	/**
	 * Unlike getPayload, it applies no cobrand filter, internal-note check or number cutoff. When
	 * the dispatcher carries an update number, every update is sent in creation order, and the
	 * subject suffix is the total count. Only the first search result is used.
	 */
	public String getSitePayload(SiteNotificationDbService siteNotificationService,NotificationEmailDispatcher dispatcher) throws Exception 
	{
		logger.debug("Calling getSitePayload for site notification: " + dispatcher.getEmails()+" NotificationId:"+dispatcher.getNotificationId());
		List<SiteNotificationBean> notificationList = siteNotificationService.searchNotificationById(dispatcher.getNotificationId());
		SiteNotificationBean notificationBean = notificationList.get(0);
		Integer updateNumber = dispatcher.getUpdateNumber();
		logger.debug("getPayload Update number:" + updateNumber+" NotificationId:"+dispatcher.getNotificationId());
		if (updateNumber == null) {
			String payload = buildEmailBeanForSite(siteNotificationService,notificationBean, dispatcher, null);
			logger.debug("Completed getPayload for notification: " + dispatcher.getEmails() + " NotificationId:" + dispatcher.getNotificationId());
			return payload;
		}
		List<SiteUpdate> updates = notificationBean.getUpdates();
		// Sorts the bean's list in place, with null creation times last.
		Collections.sort(updates,Comparator.comparing(SiteUpdate::getCreatedTime,Comparator.nullsLast(Comparator.naturalOrder())));
		String payload = buildEmailBeanForSite(siteNotificationService,notificationBean, dispatcher, updates);
		logger.debug("Completed getSitePayload for site notification: " + dispatcher.getEmails() + " NotificationId:" + dispatcher.getNotificationId());
		return payload;
	}
	
	/**
	 * Passes a null status to buildSubject, so the subject is "title | id" plus the optional
	 * update suffix. No attachments are set here, and the template and sender are fixed for site
	 * notifications.
	 */
	private String buildEmailBeanForSite(SiteNotificationDbService siteNotificationService, SiteNotificationBean notificationBean, NotificationEmailDispatcher dispatcher, List<SiteUpdate> updates) throws Exception 
	{
		logger.debug("Calling buildEmailBeanForSite for site notification: " + dispatcher.getEmails() + " NotificationId:" + dispatcher.getNotificationId());
		NotificationEmailBean bean = buildCobrandedEmailBeanForSite(notificationBean,dispatcher.getTimezone(),updates,dispatcher.getEmails(),dispatcher.getId().toString(),dispatcher.getCobrandId(),dispatcher.getCobrandName(),dispatcher.getContainers(),dispatcher.getAclValue());
		int updateNumber = updates != null ? updates.size() : 0;
		String subject = buildSubject(notificationBean.getTitle(), null, notificationBean.getNotificationId(), updateNumber);
		bean.setSubject(subject);
		bean.setComponent("SERVICE_INSIGHT");
		bean.setModuleName("NOTIFICATION");
		bean.setTemplateName("SITE_TEMPLATE");
		bean.setFromAddress("Sample Vendor - Global Alert Notification <site-notification@notify.example>");
		logger.debug("Completd buildEmailBeanForSite for site notification: " + dispatcher.getEmails() + " NotificationId:" + dispatcher.getNotificationId());
		return buildjson(bean);
	}
	
	/**
	 * Builds the site bean with the same renumbering as buildCobrandedEmailBean: input order
	 * becomes 1..n and the list is stored newest-first. The start time and tentative ETA are
	 * formatted in the given zone, and the containers text is copied as is. Failures are logged
	 * and then rethrown.
	 */
	private NotificationEmailBean buildCobrandedEmailBeanForSite(SiteNotificationBean bean, String timeZone, List<SiteUpdate> cobUpdates, List<String> emailList, String initiatorId, Long cobrandId, String cobrandName, String containers, String sdgAclValue) 
	{
		logger.debug("Calling buildCobrandedEmailBeanForSite:"+initiatorId);
		try {
			NotificationEmailBean emailBean = this.populateEmailServiceBeanForSite(bean, sdgAclValue);
			emailBean.setRecipients(emailList);
			emailBean.setInitiatorId(initiatorId);
			NotificationEmailBodyBean messageBody = emailBean.getMessageBody();
			int year = Calendar.getInstance().get(Calendar.YEAR);
			messageBody.setCopyRightYear(String.valueOf(year));
			List<SiteUpdate> updateList = new ArrayList<SiteUpdate>();
			long i = 1;
			if (cobUpdates != null && !cobUpdates.isEmpty()) {
				for (SiteUpdate update : cobUpdates) {
					SiteUpdate updateObj = new SiteUpdate();
					updateObj.setMessage(update.getMessage());
					String formattedCreatedTime = CommonDbUtil.getDateFromEpoch(update.getCreatedTime(), timeZone, DATE_TIME_FORMAT_ZONE_PATTERN_EXT);
					updateObj.setCreatedTimeStr(formattedCreatedTime);
					updateObj.setUpdateNumber(i);
					i++;
					updateList.add(updateObj);
				}

				Collections.sort(updateList, Comparator.comparingLong(SiteUpdate::getUpdateNumber).reversed());
			}

			messageBody.setSiteUpdates(updateList);
			messageBody.setStartTime(CommonDbUtil.getDateFromEpoch(messageBody.getStartDate(), timeZone, DATE_TIME_FORMAT_ZONE_PATTERN_EXT));
			messageBody.setTentativeETA(CommonDbUtil.getDateFromEpoch(messageBody.getEta(), timeZone, DATE_TIME_FORMAT_ZONE_PATTERN_EXT));
			messageBody.setImpactedContainer(containers);
			messageBody.setNextUpdatePeriod(messageBody.getNextUpdatePeriod());
			logger.debug("Returning buildCobrandedEmailBeanForSite:" + emailBean.getInitiatorId());
			return emailBean;

		} catch (Exception e) {
			logger.error("Error while building the email message:" + e);
			throw e;
		}
	}

	/**
	 * The isSdg value decides which error field is shown. A description holding both "<div>" and
	 * "</div>" is cut to the text between the first of each, so "<div>Down</div>" becomes "Down".
	 * A null description throws NullPointerException on the contains check.
	 */
	private NotificationEmailBean populateEmailServiceBeanForSite(SiteNotificationBean bean, String isSdg) 
	{
		logger.debug("Calling populateEmailServiceBeanForSite for:" + bean.getNotificationId());
		NotificationEmailBean emailBean = new NotificationEmailBean();
		emailBean.setImportance(null);
		emailBean.setRecipients(null);
		emailBean.setSubject(bean.getTitle());
		NotificationEmailBodyBean message = new NotificationEmailBodyBean();
		String description = bean.getDescription();
		if (description.contains("<div>") && description.contains("</div>")) {
			description = description.substring(description.indexOf("<div>") + 5, description.indexOf("</div>"));
		}
			
		message.setDescription(description);
		message.setSiteId(bean.getSiteId());
		message.setSiteName(bean.getSiteName());
		// The error code appears only when it is non-empty and the ACL value is non-null and not
		// "ON". The error message appears only when the value is "ON", so a null value shows
		// neither field.
		if (!(StringUtils.isEmpty(bean.getErrorCode())) && isSdg != null && !isSdg.equals("ON")) {
			message.setErrorCode(bean.getErrorCode());
		}

	    if (isSdg != null && isSdg.equals("ON")) {
			message.setErrorMessage(bean.getErrorMessage());
		}
		
		message.setEta(bean.getTentativeETA());
		message.setStartDate(bean.getStartTime());
		message.setImpact(bean.getImpact());
		message.setStatus(bean.getStatus());
		
		emailBean.setMessageBody(message);
		return emailBean;
	}

}
