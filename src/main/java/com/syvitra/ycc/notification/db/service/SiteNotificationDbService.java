/*
 * Stores site notifications in MongoDB, edits them, searches them by filter, and counts them by
 * status and cobrand. New notifications are checked for duplicates, given a sequence-based id and
 * saved through the repository. Edits merge the incoming non-null fields into the stored record
 * before saving. Searches build a raw Mongo query from filter fields mapped through a static
 * column map, which is filled once at startup. The results are then serialized to JSON, parsed
 * back into beans and sorted in memory.
 */
package com.syvitra.ycc.notification.db.service;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.syvitra.ycc.notification.db.bean.NotificationStatusFilter;
import com.syvitra.ycc.notification.db.bean.SiteNotification;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.bean.SiteNotificationFilter;
import com.syvitra.ycc.notification.db.bean.SiteUpdate;
import com.syvitra.ycc.notification.db.exception.NotificationException;
import com.syvitra.ycc.notification.db.repository.SiteNotificationRepository;
import com.syvitra.ycc.notification.db.util.CommonDbUtil;
import com.syvitra.ycc.notification.db.util.PropertyUtil;
import com.syvitra.ycc.notification.db.util.ValidationUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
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
public class SiteNotificationDbService {

	@Autowired
	@Qualifier("yccNotificationTemplate")
	MongoTemplate template;

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Self-reference injected by Spring, so calls made through it reach the managed bean instead
	 * of this, and any proxy around the bean also applies to them.
	 */
	@Autowired
	private SiteNotificationDbService dbService;

	@Autowired
	private SiteNotificationRepository siteRepository;

	@Value("${site_notification_select_all_columns}")
	private String siteNotificationSelectColumns = null;

	@Value("${com.syvitra.sitenotification.filter.columnmap}")
	private String filterColumns = null;

	@Value("${com.syvitra.email.trigger}")
	private boolean triggerEmail;

	/**
	 * Maps filter field names to Mongo column names. It is static and is filled only by
	 * populateColumnMap, so searches built before that run would have no filter criteria.
	 */
	private static Map<String, String> filterColumnMap = new HashMap<String, String>();

	private static final Logger logger = LoggerFactory.getLogger(SiteNotificationDbService.class);

	public String saveNotificationData(SiteNotificationBean notificationBean) throws Exception {

		String siteNotificationId = null;
		DB db = template.getDb();

		notificationBean.setStatus(notificationBean.getStatus().toUpperCase());

		logger.debug("Saving site notification:" + notificationBean.toString());

		// Only new notifications, with no id, are checked for duplicates and given an id. A save
		// with an existing id skips both. For example, sequence value 42 gives id "SA42".
		if (StringUtils.isEmpty(notificationBean.getNotificationId())) {
			
			validateNotification(notificationBean);
			
			Long siteAlertId = CommonDbUtil.getAndIncrementSequenceId(db, "SITE_SEQ", 1);
			notificationBean.setNotificationId("SA" + siteAlertId);
		}

		SiteNotificationBean notificationObj = siteRepository.save(notificationBean);
		siteNotificationId = notificationObj.getNotificationId();

		// Email is sent only when a publish time is set and the trigger property is true, and only
		// after the save has succeeded.
		if (notificationBean.getPublishTime() != null && triggerEmail)
			sendMail(notificationBean);

		return siteNotificationId;
	}

	/**
	 * Rejects the bean when the same site already has a notification with status id 1 or 3 and the
	 * same sub-type. The search passes only the site id and no record limit, so it reads at most
	 * the 500 most recently created records.
	 */
	public void validateNotification(SiteNotificationBean bean) throws Exception {
		
		SiteNotificationFilter filter = new SiteNotificationFilter();
		filter.setSiteId(bean.getSiteId());
		List<SiteNotificationBean> beanList = searchNotificationForAllData(filter);
		
		if(beanList != null && !beanList.isEmpty()) {
			
			for(SiteNotificationBean notification : beanList) {
				
				if((notification.getStatusId().equals(1L) || notification.getStatusId().equals(3L))
						&& notification.getNotificationSubType().equals(bean.getNotificationSubType())) {
					
					throw new NotificationException("There is already a notification raised for the site "+
							notification.getSiteId()+" "+notification.getSiteName()
							+". Please close or update the  global message(s) "+notification.getNotificationId());
				}	
			}
		}
	}	

	/**
	 * Loads the stored record, validates the incoming fields against it, merges them and saves
	 * through dbService. Because the merged bean keeps its id, the save does no duplicate check
	 * and assigns no new id.
	 */
	public String editSiteAlertNotification(SiteNotificationBean notificationBean) throws Exception {

		logger.debug("Edited notification:" + notificationBean.getNotificationId());
		SiteNotificationBean dbBean;
		List<SiteNotificationBean> beanList = searchNotificationById(notificationBean.getNotificationId());
		if (beanList.isEmpty()) {
			throw new NotificationException("Notification " + notificationBean.getNotificationId()
					+ "is not available in the DB");
		}
		dbBean = beanList.get(0);
		logger.debug("Got notification bean from DB:" + dbBean.toString());
		ValidationUtil.validateSiteFields(notificationBean, dbBean);
		dbBean = this.mapNotificationBean(notificationBean, dbBean);
		// Save the notification
		String notificationId = dbService.saveNotificationData(dbBean);

		logger.debug("Successfully edited notification:" + notificationId);
		return notificationId;
	}

	public void sendMail(SiteNotificationBean notificationBean) {

		logger.debug("Triggering send email thread");
		NotificationEmailThread emailThread = new NotificationEmailThread(notificationBean,
				notificationBean.getNotificationType());
		Thread thread = new Thread(emailThread);
		// The email task is autowired before the thread starts, so its dependencies are injected
		// before it runs.
		applicationContext.getAutowireCapableBeanFactory().autowireBean(emailThread);
		thread.start();
		logger.debug("Complted triggering send email thread");

	}

	private SiteNotificationBean mapNotificationBean(SiteNotificationBean notificationBean,
			SiteNotificationBean dbBean) {
		logger.debug("Mapping notificabean with the DBBean");
		// With the isNotNull condition, only non-null incoming properties overwrite stored ones.
		// Fields the caller leaves null keep their stored values.
		ModelMapper modelMapper = new ModelMapper();
		modelMapper.getConfiguration().setPropertyCondition(Conditions.isNotNull());
		// The stored list is captured before mapping because the map call replaces dbBean's
		// updates with the incoming list whenever that list is non-null.
		List<SiteUpdate> oldUpdateList = dbBean.getUpdates();
		modelMapper.map(notificationBean, dbBean);// update
		List<SiteUpdate> updates = notificationBean.getUpdates();
		if (updates != null && !updates.isEmpty()) {
			Long updateNum = 1L;
			if (oldUpdateList != null)
				updateNum += oldUpdateList.size();
			else
				oldUpdateList = new ArrayList<SiteUpdate>();
			// Only the first incoming update is appended, numbered one past the stored count. For
			// example, with 2 stored updates the new one gets number 3.
			SiteUpdate update = updates.get(0);
			update.setUpdateNumber(updateNum);
			oldUpdateList.add(update);
			dbBean.setUpdates(oldUpdateList);
		} else {
			// An empty incoming list adds nothing and keeps the stored updates.
			dbBean.setUpdates(oldUpdateList);
		}

		logger.debug("Mapped Notification to be updated" + dbBean.toString());
		return dbBean;
	}

	public List<SiteNotificationBean> searchNotificationById(String notificationId) throws Exception {

		List<SiteNotificationBean> resultList = new ArrayList<SiteNotificationBean>();

		// Returns a list of zero or one bean. Its updates are sorted newest createdTime first,
		// with null times last.
		SiteNotificationBean siteBean = getSiteDataById(notificationId);

		if (siteBean != null) {
			List<SiteUpdate> updates = siteBean.getUpdates();
			if (updates != null && !updates.isEmpty())
				Collections.sort(updates,
						Comparator.comparing(SiteUpdate::getCreatedTime, Comparator.nullsLast(Comparator.reverseOrder())));

			resultList.add(siteBean);
		}

		return resultList;
	}

	public SiteNotificationBean getSiteDataById(String notificationId) {

		logger.debug("Calling Site notification get API:" + notificationId);

		SiteNotificationBean data = siteRepository.findByNotificationId(notificationId);

		logger.debug("Site notification data:" + data);

		return data;
	}

	public List<SiteNotificationBean> searchNotificationForAllData(SiteNotificationFilter filter) {

		logger.debug("search filters for the notification:" + filter);
		List<SiteNotificationBean> resultList = new ArrayList<>();

		// A notification id takes precedence: the lookup goes straight to the id search and
		// ignores every other filter field.
		if (!StringUtils.isEmpty(filter.getNotificationId())) {
			try {
				resultList = searchNotificationById(filter.getNotificationId());
			} catch (Exception e) {
				logger.error("Exception while getting the data for:" + filter.getNotificationId() + " Ex:"
						+ ExceptionUtils.getFullStackTrace(e));
				throw new NotificationException("Exception while getting the notification details");
			}

			return resultList;
		}

		String notificationType = filter.getNotificationType();
		List<SiteNotificationBean> notificationResults = new ArrayList<>();
		try {
			List<SiteNotificationBean> notificationData = getNotificationForAllData(notificationType, filter);
			notificationResults.addAll(notificationData);
		} catch (Exception e) {
			logger.error("Error while searching the notification data:" + notificationType + " Ex:"
					+ ExceptionUtils.getFullStackTrace(e));
			throw new NotificationException("Exception while searching the notifications");
		}

		// The database sorts by created, but the results are re-sorted here by lastUpdated, newest
		// first, with nulls last.
		Collections.sort(notificationResults,
				Comparator.comparing(SiteNotificationBean::getLastUpdated, Comparator.nullsLast(Comparator.reverseOrder())));

		logger.debug("Search results:" + notificationResults);

		resultList.addAll(notificationResults);

		// A null numRecords means no trim here, though the query was already capped at 500. With
		// -1 there is no cap. Otherwise, for example, 25 results with numRecords 10 keep the first
		// 10 as a subList view.
		if (filter.getNumRecords() != null) {
			if (filter.getNumRecords() != -1) {
				if (resultList.size() > 0 && resultList.size() > filter.getNumRecords()) {
					resultList = resultList.subList(0, filter.getNumRecords());
				}
			}
		}
		return resultList;
	}

	private List<SiteNotificationBean> getNotificationForAllData(String notificationType, SiteNotificationFilter filter)
			throws Exception {

		String data = getSiteNotificationData(filter, "site_notification");
		List<SiteNotificationBean> list = formatNotification(data);
		logger.debug("Site search results for " + filter.toString() + " Results:" + list);
		return list;
	}

	private List<SiteNotificationBean> formatNotification(String data) {
		SiteNotification notificationBean = null;
		try {
			// Case-insensitive property matching lets the Mongo document keys bind to the bean
			// properties regardless of letter case.
			notificationBean = new ObjectMapper().configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
					.readValue(data, SiteNotification.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return notificationBean.getNotification();
	}

	private String getSiteNotificationData(SiteNotificationFilter filter, String collectionName) throws Exception {

		logger.debug("Query filters for notification:" + filter.toString() + " collection name" + collectionName);
		// Add fields
		BasicDBObject fields = new BasicDBObject();
		// Projection: _id is excluded and each configured column is included, so only those
		// columns reach the JSON.
		fields.put("_id", 0);

		String[] columns = null;

		if (collectionName.equalsIgnoreCase("site_notification"))
			columns = siteNotificationSelectColumns.split(",");

		for (String column : columns)
			fields.put(column, 1);

		// Add query
		BasicDBObject query = new BasicDBObject();

		// Retrieve the filter values
		Set<Map.Entry<String, String>> entrySet = filterColumnMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {

			String name = entry.getKey();

			// The two time fields are skipped here because they need range queries instead of
			// equality matches.
			if (!name.equalsIgnoreCase("startTime") && !name.equalsIgnoreCase("tentativeETA")) {

				// Each map key must name a field of the filter class. forceAccess reads private
				// fields too.
				Field field = FieldUtils.getField(filter.getClass(), name, true);

				Object value = field.get(filter);

				if (value != null) {
					// A collection value becomes an $in match. Any other non-null value becomes an
					// exact match, and null values add no condition.
					if (value instanceof Collection) {

						query.append(filterColumnMap.get(name), new BasicDBObject("$in", value));
					} else
						query.append(filterColumnMap.get(name), value);
				}
			}
		}

		if (filter.getStartTime() != null) {
			Long startDate = filter.getStartTime();
			// The window runs from the given value through that value plus 86,400,000, which is 24
			// hours if the times are in milliseconds. Both ends are inclusive.
			Long endDate = startDate + (24 * 60 * 60000);
			query.append(filterColumnMap.get("startTime"),
					new BasicDBObject("$gte", startDate).append("$lte", endDate));
		}

		if (filter.getTentativeETA() != null) {
			Long startDate = filter.getTentativeETA();
			Long endDate = startDate + (24 * 60 * 60000);
			query.append(filterColumnMap.get("tentativeETA"),
					new BasicDBObject("$gte", startDate).append("$lte", endDate));
		}

		// get collection / table
		DB db = template.getDb();
		DBCollection collection = db.getCollection(collectionName);

		// fire query and get result

		Integer numRecords = 500;
		// Defaults to a 500-record limit. A value of -1 removes the limit.
		if (filter.getNumRecords() != null)
			numRecords = filter.getNumRecords();

		DBCursor cursor = null;
		if (numRecords == -1) {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created", -1));
		} else {
			cursor = collection.find(query, fields).sort(new BasicDBObject("created", -1)).limit(numRecords);
		}

		// Builds a JSON wrapper {"notification":[...]} from each document's toString, so
		// formatNotification can parse it into SiteNotification.
		StringBuilder builder = new StringBuilder("{\"notification\":[");
		int i = 0;
		// The cursor's size honors the limit, so count equals the number of documents returned.
		int count = cursor.size();

		while (cursor.hasNext()) {
			DBObject obj = cursor.next();
			builder.append(obj.toString());
			i++;
			// A comma follows every document except the last. For example, three documents give
			// a,b,c.
			if (i >= 1 && i < count)
				builder.append(",");
		}
		builder.append("]}");

		logger.debug("Query notification results:" + builder.toString());

		return builder.toString();
	}

	@PostConstruct
	public void populateColumnMap() {

		if (filterColumns != null) {
			// Splits on commas with any surrounding whitespace, treating repeated commas as one
			// separator. Each piece is read as key=column. For example, "siteId=site_id,
			// status=statusId" maps siteId to site_id.
			String[] colArr = filterColumns.split("\\s*(,\\s*)+");
			for (String col : colArr) {
				String[] split = col.split("=");
				filterColumnMap.put(split[0], split[1]);
			}
		}
	}

	public Long getNotificationCount(NotificationStatusFilter filter) {
		logger.info("Inside getNotificationCount for Site");

		List<Long> statusList = null;
		// When the filter gives no statuses, they come from the comma-separated
		// site.active.statusId property. Lists.transform is a lazy view, so each value is parsed
		// to Long when the list is read.
		if (filter.getSiteStatus() == null) {
			List<String> status = Arrays.asList(PropertyUtil.getPropertyValue("site.active.statusId").split("\\s*,\\s*"));
			statusList = Lists.transform(status, statusValue -> Long.parseLong(statusValue));
		}
		if (filter.getSiteStatus() != null) {
			statusList = filter.getSiteStatus();
		}
		logger.info("maintenanceStatusList in getNotificationCount" + statusList);
		BasicDBObject query = new BasicDBObject();
		DB db = template.getDb();
		DBCollection collection = db.getCollection("site_notification");

		// Counts documents whose statusId is in the list and whose impactedCobrand.cobrandId
		// equals the filter's cobrand id.
		query.append("statusId", new BasicDBObject("$in", statusList));
		query.append("impactedCobrand.cobrandId", filter.getCobrandId());

		return collection.count(query);
	}

}
