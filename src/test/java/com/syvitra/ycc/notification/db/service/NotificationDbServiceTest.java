/*
 * Exercises NotificationDbService against a freshly booted back end. It covers create, edit rules,
 * filtered searches, counts, attachments and seeded statuses. Small builders make maintenance or
 * incident beans with a status id and cobrands. Tests then read results back through the service
 * or count raw documents with the notification database's MongoTemplate. All tests in the class
 * share one database, so each picks its own cobrand ids (10, 300, 700, 800, 900) and title texts.
 * That keeps their searches and counts apart.
 */
package com.syvitra.ycc.notification.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mongodb.BasicDBObject;
import com.syvitra.ycc.TestBackEnd;
import com.syvitra.ycc.notification.db.bean.Attachment;
import com.syvitra.ycc.notification.db.bean.CobrandInfo;
import com.syvitra.ycc.notification.db.bean.IncidentNotification;
import com.syvitra.ycc.notification.db.bean.MaintenanceNotification;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.NotificationCountBean;
import com.syvitra.ycc.notification.db.bean.NotificationFilter;
import com.syvitra.ycc.notification.db.bean.NotificationFilterForAllData;
import com.syvitra.ycc.notification.db.bean.NotificationStatusFilter;
import com.syvitra.ycc.notification.db.bean.RefrenceTicket;
import com.syvitra.ycc.notification.db.bean.ServiceDisruption;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.bean.Update;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.exception.NotificationException;
import com.syvitra.ycc.usercontactinfo.db.bean.BulkUploadCobrandMap;
import com.syvitra.ycc.usercontactinfo.db.bean.CobrandEnvironmentMap;
import com.syvitra.ycc.usercontactinfo.db.service.UserContactInfoDbService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

public class NotificationDbServiceTest {

	private static AnnotationConfigApplicationContext context;
	private static NotificationDbService service;
	private static MongoTemplate template;

	@BeforeClass
	public static void boot() throws Exception {
		context = TestBackEnd.boot();
		service = context.getBean(NotificationDbService.class);
		// The notification database's template, used to count stored documents directly rather
		// than through the service.
		template = context.getBean("yccNotificationTemplate", MongoTemplate.class);
	}

	@Before
	public void setUserContext() {
		// Each test starts with an empty user context on its own thread before any service call.
		ThreadLocalContext.setUserInfoContext(new UserInfoContext());
	}

	/**
	 * A "MAINTENANCE" type builds a MaintenanceNotification and any other type builds an
	 * IncidentNotification. The status text is derived from the id, so status 3 becomes "status
	 * 3".
	 */
	static NotificationBean notification(String type, long statusId, String title, Long... cobrandIds) {
		NotificationBean bean = type.equals("MAINTENANCE") ? new MaintenanceNotification() : new IncidentNotification();
		bean.setNotificationType(type);
		bean.setStatusId(statusId);
		bean.setStatus("status " + statusId);
		bean.setTitle(title);
		bean.setEnvironment("production");
		List<CobrandInfo> cobrands = new ArrayList<>();
		for (Long cobrandId : cobrandIds) {
			cobrands.add(cobrand(cobrandId));
		}
		bean.setCobrandInfo(cobrands);
		return bean;
	}

	static CobrandInfo cobrand(Long cobrandId) {
		CobrandInfo info = new CobrandInfo();
		info.setCobrandId(cobrandId);
		info.setName("Cobrand " + cobrandId);
		return info;
	}

	static Attachment attachment(String name, String text) {
		Attachment attachment = new Attachment();
		attachment.setName(name);
		attachment.setExtension("txt");
		// Content goes in Base64, as the service expects and returns it.
		attachment.setContent(Base64.getEncoder().encodeToString(text.getBytes()));
		return attachment;
	}

	private String save(NotificationBean bean) throws Exception {
		return service.saveNotificationData(bean, false);
	}

	private NotificationBean stored(String notificationId) throws Exception {
		// Takes the first hit of the id search and throws IndexOutOfBoundsException if none is
		// found.
		return service.searchNotificationById(notificationId).get(0);
	}

	private static List<String> ids(List<NotificationBean> beans) {
		return beans.stream().map(NotificationBean::getNotificationId).collect(Collectors.toList());
	}

	@Test
	public void createsMaintenanceAndIncidentWithTheirAttachmentsInGridFs() throws Exception {
		NotificationBean maintenance = notification("MAINTENANCE", 1, "Storage upgrade", 10L);
		maintenance.setAttachments(new ArrayList<>(Arrays.asList(attachment("plan", "the plan"))));
		String maintenanceId = save(maintenance);
		String incidentId = save(notification("INCIDENT", 1, "Login failures", 10L));

		// The ids carry a type prefix, MN for maintenance and IN for incident, followed by digits.
		assertTrue(maintenanceId.matches("MN\\d+"));
		assertTrue(incidentId.matches("IN\\d+"));
		assertEquals("Login failures", stored(incidentId).getTitle());
		Attachment kept = stored(maintenanceId).getAttachments().get(0);
		// The stored notification keeps only the attachment's id. The content lives in GridFS and
		// is fetched separately by getAttachment.
		assertNull(kept.getContent());
		Attachment file = service.getAttachment(kept.getAttachmentId());
		assertEquals("the plan", new String(Base64.getDecoder().decode(file.getContent())));
		// The GridFS files collection is reached through the email database's template. Its file
		// record carries the id of the notification it belongs to.
		assertEquals(maintenanceId, context.getBean("yccNotificationEmailTemplate", MongoTemplate.class)
				.getCollection("attachment_notification.files").findOne(new BasicDBObject("filename", "plan")).get("notificationId"));
	}

	@Test
	public void editAppendsAnUpdateResolvesCobrandsAndClearsEmptyValuesInTheSameDocument() throws Exception {
		NotificationBean bean = notification("MAINTENANCE", 1, "Network change", 10L, 20L);
		Update first = new Update();
		first.setMessage("first");
		first.setUpdateNumber(1L);
		first.setCreatedTime(1000L);
		bean.setUpdates(new ArrayList<>(Arrays.asList(first)));
		RefrenceTicket ticket = new RefrenceTicket();
		ticket.setServiceNowTicket("CHG100");
		ticket.setBugId(5L);
		bean.setReferenceTicket(ticket);
		ServiceDisruption disruption = new ServiceDisruption();
		disruption.setType("Partial");
		disruption.setEstimatedDuration("PT1H");
		bean.setServiceDisruption(disruption);
		String id = save(bean);

		// A bare NotificationBean with only the id and the changed parts, so every other field is
		// left as stored.
		NotificationBean edit = new NotificationBean();
		edit.setNotificationId(id);
		Update second = new Update();
		second.setMessage("second");
		second.setCreatedTime(2000L);
		second.setIsResolved(true);
		second.setCobrandInfo(Arrays.asList(cobrand(10L)));
		edit.setUpdates(Arrays.asList(second));
		// An empty ticket number, a zero bug id and a blank dependency are treated as "no ticket".
		// The same goes for a blank disruption type, so both fields are removed from the stored
		// notification.
		RefrenceTicket emptyTicket = new RefrenceTicket();
		emptyTicket.setServiceNowTicket("");
		emptyTicket.setBugId(0L);
		emptyTicket.setDependencies(Arrays.asList(""));
		edit.setReferenceTicket(emptyTicket);
		ServiceDisruption emptyDisruption = new ServiceDisruption();
		emptyDisruption.setType("");
		edit.setServiceDisruption(emptyDisruption);
		assertEquals(id, service.editNotification(edit));

		NotificationBean saved = stored(id);
		// Exactly one document for the id shows the edit updated the existing document rather than
		// adding a second.
		assertEquals(1, template.getCollection("maintenance_notification").count(new BasicDBObject("notificationId", id)));
		List<Update> updates = saved.getUpdates();
		assertEquals(2, updates.size());
		assertEquals("second", updates.get(0).getMessage());
		// The new update had no number, so it gets 2, one past the stored update 1. It also
		// inherits the notification's status id 1, with its text upper-cased to "STATUS 1".
		assertEquals(Long.valueOf(2), updates.get(0).getUpdateNumber());
		assertEquals(Long.valueOf(1), updates.get(0).getStatusId());
		assertEquals("STATUS 1", updates.get(0).getStatus());
		assertEquals("first", updates.get(1).getMessage());
		assertEquals(Long.valueOf(1), updates.get(1).getUpdateNumber());
		for (CobrandInfo info : saved.getCobrandInfo()) {
			// Only cobrand 10 was named by the resolved update, so only 10 is marked resolved and
			// 20 stays unresolved.
			assertEquals(info.getCobrandId().equals(10L), Boolean.TRUE.equals(info.getIsResolved()));
		}
		assertEquals(2, saved.getCobrandInfo().size());
		assertNull(saved.getReferenceTicket());
		assertNull(saved.getServiceDisruption());
		assertEquals("Network change", saved.getTitle());
	}

	/**
	 * Passes only when editNotification throws NotificationException with exactly this message.
	 */
	private void assertEditRefused(NotificationBean edit, String message) throws Exception {
		try {
			service.editNotification(edit);
			fail("edit accepted: " + message);
		} catch (NotificationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * The status text follows the id as in notification(), and stays null when no status id is
	 * given.
	 */
	private static NotificationBean edit(String id, Long statusId, Long startTime, Long endTime) {
		NotificationBean edit = new NotificationBean();
		edit.setNotificationId(id);
		edit.setStatusId(statusId);
		edit.setStatus(statusId == null ? null : "status " + statusId);
		edit.setStartTime(startTime);
		edit.setEndTime(endTime);
		return edit;
	}

	@Test
	public void editRulesOfAMaintenance() throws Exception {
		long future = System.currentTimeMillis() + 3600000L;
		String closed = save(notification("MAINTENANCE", 3, "Closed one", 10L));
		// Status 3 refuses any edit, even one that changes nothing.
		assertEditRefused(edit(closed, null, null, null), "Edit not possible as Notification is already closed");
		String inProgress = save(notification("MAINTENANCE", 2, "Running one", 10L));
		// The stored status is 2. Giving status 2 together with an end time is refused; status 5
		// is accepted below.
		assertEditRefused(edit(inProgress, 2L, null, future), "End time can only be updated if status of notification is extended or upcoming");
		// With status 5 an end time is allowed, but 1000 ms after the epoch is in the past.
		assertEditRefused(edit(inProgress, 5L, null, 1000L), "End time should be a future time");
		// A start time may only be set while the status is upcoming, and the stored status here is
		// 2.
		assertEditRefused(edit(inProgress, null, future, null), "Start Time can be edited only when status is Upcoming");
		assertEquals(inProgress, service.editNotification(edit(inProgress, 5L, null, future)));
		assertEquals(Long.valueOf(future), stored(inProgress).getEndTime());
		NotificationBean retitle = edit(inProgress, null, null, null);
		retitle.setTitle("Still running");
		retitle.setUpdates(new ArrayList<>());
		assertEquals(inProgress, service.editNotification(retitle));
		assertEquals("Still running", stored(inProgress).getTitle());
		// Sending an empty update list leaves no updates stored, so the getter returns null rather
		// than an empty list.
		assertNull(stored(inProgress).getUpdates());
		assertEditRefused(edit("MN999", null, null, null), "Notification MN999is not available in the DB");
	}

	/**
	 * Sets the created and last-updated times together; searches order by them, newest first.
	 */
	private NotificationBean dated(NotificationBean bean, long start, long end, long lastUpdated) {
		bean.setStartTime(start);
		bean.setEndTime(end);
		bean.setCreated(lastUpdated);
		bean.setLastUpdated(lastUpdated);
		return bean;
	}

	@Test
	public void searchFiltersByTypeCobrandStatusDatesAndTextNewestFirst() throws Exception {
		String older = save(dated(notification("MAINTENANCE", 1, "Disk swap", 300L), 100, 200, 10));
		String newer = save(dated(notification("INCIDENT", 1, "Disk errors", 300L), 150, 400, 20));
		// Left out of every result below by its status 2; the next one is left out by its cobrand
		// 301.
		save(dated(notification("MAINTENANCE", 2, "Disk check", 300L), 100, 200, 30));
		save(dated(notification("MAINTENANCE", 1, "Disk swap", 301L), 100, 200, 40));
		NotificationBean described = notification("INCIDENT", 1, "Slow pages", 300L);
		described.setDescription("caused by a DISK (a.b) fault");
		String byDescription = save(dated(described, 500, 600, 50));

		NotificationFilter filter = new NotificationFilter();
		filter.setNotificationTypes(Arrays.asList("MAINTENANCE", "incident"));
		filter.setCobrandId(Arrays.asList(300L));
		filter.setEnvironment("PRODUCTION");
		filter.setStatusId(Arrays.asList(1L));
		// The type "incident" and the environment "PRODUCTION" still match the stored values, so
		// both compare case-insensitively. Results come newest first by last update: 50, 20, 10.
		assertEquals(Arrays.asList(byDescription, newer, older), ids(service.searchNotificationData(filter)));

		filter.setTitle("disk");
		filter.setDescription("(a.b)");
		// older and newer match "disk" in their titles, while byDescription, titled "Slow pages",
		// still passes. So the text criteria do not all have to match together.
		assertEquals(Arrays.asList(byDescription, newer, older), ids(service.searchNotificationData(filter)));
		filter.setDescription("(axb)");
		filter.setNotificationId("IN");
		assertEquals(Arrays.asList(byDescription, newer, older), ids(service.searchNotificationData(filter)));
		filter.setTitle(null);
		filter.setDescription(null);
		// With only the id text "IN" left, just the two incidents remain, so the id is matched as
		// a partial text.
		assertEquals(Arrays.asList(byDescription, newer), ids(service.searchNotificationData(filter)));

		filter.setNotificationId(null);
		filter.setFromDate(120L);
		filter.setToDate(500L);
		// From 120 to 500 drops older, which starts at 100.
		assertEquals(Arrays.asList(byDescription, newer), ids(service.searchNotificationData(filter)));
		filter.setFromDate(null);
		filter.setToDate(300L);
		// With only an upper date of 300, older is kept. It is also the only one of the three
		// whose end, 200, is not past 300.
		assertEquals(Arrays.asList(older), ids(service.searchNotificationData(filter)));
	}

	@Test
	public void stageSearchIsWidenedByTheProdStageCobrandMap() throws Exception {
		NotificationBean stage = notification("MAINTENANCE", 1, "Stage upgrade", 701L);
		stage.setEnvironment("stage");
		String stageId = save(dated(stage, 1, 2, 1));
		NotificationFilter filter = new NotificationFilter();
		filter.setNotificationTypes(Arrays.asList("MAINTENANCE"));
		filter.setCobrandId(Arrays.asList(700L));
		filter.setEnvironment("stage");
		// A stage search for cobrand 700 misses the stage notification of 701 until 700 is mapped
		// to 701.
		assertEquals(Collections.emptyList(), ids(service.searchNotificationData(filter)));

		CobrandEnvironmentMap map = new CobrandEnvironmentMap();
		map.setProdCobrandId(700L);
		map.setStageCobrandId(Arrays.asList(701L));
		BulkUploadCobrandMap upload = new BulkUploadCobrandMap();
		upload.setFileName("map.csv");
		upload.setTotalRecords(1);
		upload.setCobrandMapList(Arrays.asList(map));
		context.getBean(UserContactInfoDbService.class).bulkUploadCobrandEnvironment(upload);
		long deadline = System.currentTimeMillis() + 10000;
		// The uploaded map reaches the search only through the back end's scheduled reload of the
		// prod/stage map, so the search is retried for up to ten seconds.
		while (service.searchNotificationData(filter).isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList(stageId), ids(service.searchNotificationData(filter)));
	}

	@Test
	public void allDataSearchByIdFiltersExportAndRecordLimit() throws Exception {
		String maintenance = save(dated(notification("MAINTENANCE", 1, "Patch", 800L), 1000, 2000, 1));
		NotificationBean withUpdate = notification("INCIDENT", 1, "Outage", 800L);
		Update update = new Update();
		update.setMessage("investigating");
		withUpdate.setUpdates(new ArrayList<>(Arrays.asList(update)));
		String incident = save(dated(withUpdate, 1500, 2500, 2));
		save(dated(notification("INCIDENT", 4, "Old outage", 800L), 1500, 2500, 3));

		NotificationFilterForAllData filter = new NotificationFilterForAllData();
		filter.setNotificationTypes(Arrays.asList("MAINTENANCE", "INCIDENT"));
		filter.setCobrandId(Arrays.asList(800L));
		filter.setStatusId(Arrays.asList(1L));
		filter.setStartTime(1000L);
		filter.setEndTime(2500L);
		List<NotificationBean> found = service.searchNotificationForAllData(filter);
		// The status 4 incident is filtered out. The incident, last updated at 2, comes before the
		// maintenance at 1.
		assertEquals(Arrays.asList(incident, maintenance), ids(found));
		// Plain results leave out updates; an export request, below, includes them.
		assertNull(found.get(0).getUpdates());
		filter.setIsExportRequest(true);
		assertEquals("investigating", service.searchNotificationForAllData(filter).get(0).getUpdates().get(0).getMessage());
		filter.setNumRecords(1);
		assertEquals(Arrays.asList(incident), ids(service.searchNotificationForAllData(filter)));
		filter.setNumRecords(-1);
		// A limit of -1 is treated as no limit, so both matches return.
		assertEquals(2, service.searchNotificationForAllData(filter).size());
		filter.setNotificationId(maintenance);
		filter.setStatusId(Arrays.asList(9L));
		// Status 9 matches none of these notifications, yet the id search still returns the
		// maintenance one, so the status filter does not apply once an id is given.
		assertEquals(Arrays.asList(maintenance), ids(service.searchNotificationForAllData(filter)));
	}

	@Test
	public void countsActiveNotificationsOfACobrand() throws Exception {
		save(notification("MAINTENANCE", 1, "Active", 900L));
		save(notification("MAINTENANCE", 3, "Closed", 900L));
		save(notification("MAINTENANCE", 5, "Active elsewhere", 901L));
		save(notification("INCIDENT", 3, "Restored", 900L, 902L));
		save(notification("INCIDENT", 4, "Resolved", 900L));
		SiteNotificationBean site = new SiteNotificationBean();
		site.setStatus("open");
		site.setStatusId(1L);
		site.setSiteId("site-900");
		site.setNotificationSubType("DOWN");
		site.setImpactedCobrand(Arrays.asList(SiteNotificationDbServiceTest.impacted(900L)));
		context.getBean(SiteNotificationDbService.class).saveNotificationData(site);

		NotificationStatusFilter filter = new NotificationStatusFilter();
		filter.setCobrandId(900L);
		NotificationCountBean count = service.getNotificationCount(filter).getNotificationCount();
		// With no status lists, the status 3 maintenance is not counted and only one of the two
		// incidents is. Notifications of cobrand 901 alone are not counted, and the site alert
		// counts once.
		assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(count.getMaintenance(), count.getIncident(), count.getSiteAlerts()));
		filter.setMaintenanceStatus(Arrays.asList(1L, 3L));
		filter.setIncidentStatus(Arrays.asList(4L));
		filter.setSiteStatus(Arrays.asList(2L));
		count = service.getNotificationCount(filter).getNotificationCount();
		// Explicit status lists replace the default choice. Maintenance statuses 1 and 3 give 2,
		// incident status 4 gives 1, and site status 2 matches nothing since the alert has status
		// 1.
		assertEquals(Arrays.asList(2L, 1L, 0L), Arrays.asList(count.getMaintenance(), count.getIncident(), count.getSiteAlerts()));
	}

	@Test
	public void attachmentRoundTripAndUnknownId() throws Exception {
		// Includes a zero byte and a negative byte to show binary content survives the Base64 and
		// GridFS round trip unchanged.
		String content = Base64.getEncoder().encodeToString(new byte[] { 1, 2, 3, 0, -1 });
		String id = service.saveAttachment(content, "diagram", "png", "MN42");
		Attachment attachment = service.getAttachment(id);
		assertEquals(Arrays.asList("diagram", "png", content),
				Arrays.asList(attachment.getName(), attachment.getExtension(), attachment.getContent()));
		// A 24-hex-digit id that no stored file has returns null rather than throwing.
		assertNull(service.getAttachment("0123456789abcdef01234567"));
	}

	@Test
	public void statusesOfATypeFromTheSeed() {
		// Statuses come from the seed data in list order, so index 4 is the fifth entry of each
		// type.
		assertEquals("Extended", service.getNotificationStatues("MAINTENANCE").get(4).getStatus());
		assertEquals(Long.valueOf(5), service.getNotificationStatues("INCIDENT").get(4).getStatusId());
		assertNotNull(service.getNotificationStatues("Site_Alert"));
		// A type with no seeded statuses gives null, not an empty list.
		assertNull(service.getNotificationStatues("UNKNOWN"));
	}
}
