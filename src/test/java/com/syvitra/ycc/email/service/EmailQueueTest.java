/*
 * Checks how saved notifications become email dispatch records and how the email queue works
 * through them. A class-wide boot saves six contacts, and each test saves its own notifications.
 * Tests then poll the live and history dispatch collections, or the mail outbox, through
 * TestBackEnd. The tests cover which cobrand, time zone and user a record is queued for, how
 * updates narrow the cobrands, and delivery to the outbox. They also cover retries ending in
 * FAILED and which RUNNING records the poller claims again.
 */
package com.syvitra.ycc.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.syvitra.ycc.TestBackEnd;
import com.syvitra.ycc.email.bean.NotificationEmailDispatcher;
import com.syvitra.ycc.notification.db.bean.Attachment;
import com.syvitra.ycc.notification.db.bean.CobrandInfo;
import com.syvitra.ycc.notification.db.bean.MaintenanceNotification;
import com.syvitra.ycc.notification.db.bean.NotificationBean;
import com.syvitra.ycc.notification.db.bean.ServiceDisruption;
import com.syvitra.ycc.notification.db.bean.Update;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.service.NotificationDbService;
import com.syvitra.ycc.notification.db.service.NotificationEmailService;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;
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

public class EmailQueueTest {

	private static AnnotationConfigApplicationContext context;
	private static NotificationDbService notificationService;
	private static NotificationEmailService emailService;
	/**
	 * The live dispatch collection; records leave it for notification_email_dispatch_hist once
	 * closed or failed.
	 */
	private static DBCollection live;

	@BeforeClass
	public static void boot() throws Exception {
		context = TestBackEnd.boot();
		notificationService = context.getBean(NotificationDbService.class);
		emailService = context.getBean(NotificationEmailService.class);
		live = context.getBean("yccNotificationEmailTemplate", MongoTemplate.class).getCollection("notification_email_dispatch");
		ThreadLocalContext.setUserInfoContext(new UserInfoContext());
		UserContactInfoDbService contacts = context.getBean(UserContactInfoDbService.class);
		// Contacts a and b are the only ones expected to receive mail for cobrand 501. c has the
		// Unlisted role, d the stage environment and e is deleted, so all three are left out. b's
		// "Production" spelling still counts as production.
		contacts.saveContactInfo(contact(501L, "a@501.example", "America/Los_Angeles", "production", "Technical", false));
		contacts.saveContactInfo(contact(501L, "b@501.example", "UTC", "Production", "Business", false));
		contacts.saveContactInfo(contact(501L, "c@501.example", "UTC", "production", "Unlisted", false));
		contacts.saveContactInfo(contact(501L, "d@501.example", "UTC", "stage", "Technical", false));
		contacts.saveContactInfo(contact(501L, "e@501.example", "UTC", "production", "Technical", true));
		// The only contact of cobrand 502. Cobrands 503 and 509 get no contacts, so notifications
		// naming them queue nothing for them.
		contacts.saveContactInfo(contact(502L, "f@502.example", "UTC", "production", "Executive", false));
	}

	/**
	 * Gives each test a fresh empty user context on the test thread before it calls the services.
	 */
	@Before
	public void setUserContext() {
		ThreadLocalContext.setUserInfoContext(new UserInfoContext());
	}

	static UserContactInfo contact(Long cobrandId, String email, String timezone, String environment, String role, boolean deleted) {
		UserContactInfo contact = new UserContactInfo();
		contact.setCobrandId(cobrandId);
		contact.setEmail(email);
		contact.setFirstName("First");
		contact.setLastName("Last");
		contact.setTimezone(timezone);
		contact.setEnvironment(environment);
		contact.setRoles(Arrays.asList(role));
		contact.setIsYcc(false);
		contact.setIsDeleted(deleted);
		return contact;
	}

	private static CobrandInfo cobrand(Long cobrandId) {
		CobrandInfo info = new CobrandInfo();
		info.setCobrandId(cobrandId);
		return info;
	}

	/**
	 * The created time is the update number in hours from the epoch, so update 2 gets 7200000 ms,
	 * rendered as 1970-01-01 02:00:00 UTC. With no cobrand ids the update's cobrand list is null
	 * rather than empty.
	 */
	private static Update update(String message, long number, Boolean resolved, Long... cobrandIds) {
		Update update = new Update();
		update.setMessage(message);
		update.setUpdateNumber(number);
		update.setCreatedTime(number * 3600000L);
		update.setIsResolved(resolved);
		update.setCobrandInfo(cobrandIds.length == 0 ? null : Arrays.stream(cobrandIds).map(EmailQueueTest::cobrand).collect(Collectors.toList()));
		return update;
	}

	private static NotificationBean maintenance(String title, List<Update> updates, Long... cobrandIds) {
		NotificationBean bean = new MaintenanceNotification();
		bean.setNotificationType("MAINTENANCE");
		bean.setStatus("upcoming");
		bean.setStatusId(1L);
		bean.setTitle(title);
		bean.setEnvironment("production");
		bean.setUpdates(updates);
		bean.setCobrandInfo(Arrays.stream(cobrandIds).map(EmailQueueTest::cobrand).collect(Collectors.toList()));
		return bean;
	}

	/** The cobrand, time zone, update number and emails of each record. */
	private static List<List<Object>> records(String notificationId, int expected) throws InterruptedException {
		List<List<Object>> records = new ArrayList<>();
		for (DBObject record : TestBackEnd.dispatches(notificationId, expected)) {
			records.add(Arrays.asList(record.get("cobrandId"), record.get("timezone"), record.get("updateNumber"), record.get("emails")));
		}
		// Dispatch records come back ordered only by cobrand id, so equal ids would compare by
		// arrival order. Sorting by the string form gives a stable order for comparing with the
		// expected list.
		records.sort((a, b) -> a.toString().compareTo(b.toString()));
		return records;
	}

	@Test
	public void aPublishedNotificationIsQueuedPerCobrandAndTimeZoneOfItsUsers() throws Exception {
		NotificationBean bean = maintenance("Router swap", null, 501L, 502L, 503L);
		bean.setPublishTime(System.currentTimeMillis());
		String id = notificationService.saveNotificationData(bean, false);
		// 503 has no contacts and c, d and e are filtered out, leaving three records. Cobrand 501
		// is split by time zone into Los Angeles for a and UTC for b. No update was given, so
		// updateNumber is null.
		assertEquals(Arrays.asList(Arrays.asList(501L, "America/Los_Angeles", null, Arrays.asList("a@501.example")),
				Arrays.asList(501L, "UTC", null, Arrays.asList("b@501.example")),
				Arrays.asList(502L, "UTC", null, Arrays.asList("f@502.example"))), records(id, 3));
	}

	@Test
	public void updatesQueueTheCobrandsOfTheLastUpdateOrThoseNotResolved() throws Exception {
		NotificationBean named = maintenance("Named", new ArrayList<>(Arrays.asList(update("one", 1, null), update("two", 2, null, 502L))), 501L, 502L);
		String namedId = notificationService.saveNotificationData(named, false);
		emailService.sendEmail(named);
		// Update two, the last one, names only 502, so only 502 is queued even though the
		// notification lists 501 and 502. The number is compared as an Integer 2 because that is
		// how the record holds it.
		assertEquals(Arrays.asList(Arrays.asList(502L, "UTC", 2, Arrays.asList("f@502.example"))), records(namedId, 1));

		NotificationBean unresolved = maintenance("Unresolved", new ArrayList<>(Arrays.asList(update("one", 1, true, 501L), update("two", 2, null))), 501L, 502L);
		String unresolvedId = notificationService.saveNotificationData(unresolved, false);
		emailService.sendEmail(unresolved);
		// The last update names no cobrand, so the notification's own cobrands are used. 501 drops
		// out because update one marked it resolved.
		assertEquals(Arrays.asList(Arrays.asList(502L, "UTC", 2, Arrays.asList("f@502.example"))), records(unresolvedId, 1));
	}

	@Test
	public void anInternalUpdateOrNoUsersQueueNothing() throws Exception {
		Update internal = update("note", 1, null);
		internal.setIsInternal(true);
		NotificationBean withNote = maintenance("Internal", new ArrayList<>(Arrays.asList(internal)), 501L);
		withNote.setPublishTime(System.currentTimeMillis());
		String withNoteId = notificationService.saveNotificationData(withNote, false);
		NotificationBean nobody = maintenance("Nobody", null, 509L);
		nobody.setPublishTime(System.currentTimeMillis());
		String nobodyId = notificationService.saveNotificationData(nobody, false);
		// records with an expected count of 0 returns after a single read, so this sleep is what
		// gives the poller time to queue anything wrongly.
		Thread.sleep(500);
		assertEquals(Collections.emptyList(), records(withNoteId, 0));
		// Cobrand 509 has no contacts at all, so there are no recipients to queue for.
		assertEquals(Collections.emptyList(), records(nobodyId, 0));
	}

	@Test
	public void theMailIsDeliveredToTheOutboxAndTheRecordClosedInHistory() throws Exception {
		NotificationBean bean = maintenance("Core upgrade", new ArrayList<>(Arrays.asList(update("starting", 1, null), update("half done", 2, null))), 502L);
		ServiceDisruption disruption = new ServiceDisruption();
		disruption.setType("Partial outage");
		disruption.setEstimatedDuration("PT1H30M");
		bean.setServiceDisruption(disruption);
		Attachment attachment = new Attachment();
		attachment.setName("plan");
		attachment.setExtension("txt");
		attachment.setContent(Base64.getEncoder().encodeToString("the plan".getBytes()));
		bean.setAttachments(new ArrayList<>(Arrays.asList(attachment)));
		bean.setPublishTime(System.currentTimeMillis());
		String id = notificationService.saveNotificationData(bean, false);

		String mail = TestBackEnd.mails(id, 1).get(0);
		assertTrue(mail, mail.startsWith("From: Sample Vendor - Maintenance Notification <maintenance-notification@notify.example>\n"
				+ "To: f@502.example\nSubject: Core upgrade | " + id + " | UPCOMING | Update 2\nTemplate: MAINTENANCE_TEMPLATE\n"));
		// The ISO-8601 duration PT1H30M is rendered as "1 hour 30 minutes" next to the disruption
		// type.
		assertTrue(mail, mail.contains("\"downTime\" : \"Partial outage [1 hour 30 minutes]\""));
		// Updates appear newest first, each with its created time formatted in the record's UTC
		// zone. Whitespace is collapsed first so the line breaks in the rendered JSON do not
		// matter.
		assertTrue(mail, mail.replaceAll("\\s+", " ").contains("\"updates\" : [ { \"message\" : \"half done\", \"createdTimeStr\" : "
				+ "\"1970-01-01 02:00:00 UTC\", \"updateNumber\" : 2 }, { \"message\" : \"starting\", \"createdTimeStr\" : "
				+ "\"1970-01-01 01:00:00 UTC\", \"updateNumber\" : 1 } ]"));
		// The attachment content "the plan" decodes to 8 bytes.
		assertTrue(mail, mail.endsWith("Attachment: plan.txt (8 bytes)\n"));
		assertEquals("CLOSED", history(id).get("status"));
		assertEquals(0, live.count(new BasicDBObject("notificationId", id)));
		// dispatches with an expected count of 0 reads once and counts the history copy,
		// confirming the record was moved rather than copied.
		assertEquals(1, TestBackEnd.dispatches(id, 0).size());
	}

	/**
	 * Builds a record for cobrand 502 in UTC that is added to EmailQueue directly, skipping the
	 * notification path, so a test can choose its recipients and starting status.
	 */
	private NotificationEmailDispatcher dispatcher(String notificationId, List<String> emails, String status) {
		NotificationEmailDispatcher dispatcher = new NotificationEmailDispatcher();
		dispatcher.setNotificationId(notificationId);
		dispatcher.setCobrandId(502L);
		dispatcher.setTimezone("UTC");
		dispatcher.setEmails(emails);
		dispatcher.setStatus(status);
		return dispatcher;
	}

	private DBObject history(String notificationId) throws InterruptedException {
		DBCollection history = context.getBean("yccNotificationEmailTemplate", MongoTemplate.class).getCollection("notification_email_dispatch_hist");
		long deadline = System.currentTimeMillis() + 10000;
		DBObject record;
		// Polls for up to ten seconds; on timeout record is null and the caller's get fails with a
		// NullPointerException.
		while ((record = history.findOne(new BasicDBObject("notificationId", notificationId))) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		return record;
	}

	@Test
	public void anUndeliverableMailIsRetriedThenFailedWithItsErrors() throws Exception {
		String id = notificationService.saveNotificationData(maintenance("Nobody to tell", null, 502L), false);
		context.getBean(EmailQueue.class).add(dispatcher(id, Collections.emptyList(), "NEW"));
		DBObject failed = history(id);
		// An empty recipient list makes every attempt fail. The record ends in history after 3
		// tries, with the error kept once in errorMessages.
		assertEquals(Arrays.asList("FAILED", 3, Arrays.asList("The mail has no recipients")),
				Arrays.asList(failed.get("status"), failed.get("retryCount"), failed.get("errorMessages")));
		assertEquals(0, live.count(new BasicDBObject("notificationId", id)));
	}

	@Test
	public void onlyNewRecordsAndLapsedClaimsAreClaimed() throws Exception {
		String claimedId = notificationService.saveNotificationData(maintenance("Claimed", null, 502L), false);
		String lapsedId = notificationService.saveNotificationData(maintenance("Lapsed", null, 502L), false);
		EmailQueue queue = context.getBean(EmailQueue.class);
		queue.add(dispatcher(claimedId, Arrays.asList("f@502.example"), "RUNNING"));
		NotificationEmailDispatcher lapsed = dispatcher(lapsedId, Arrays.asList("f@502.example"), "RUNNING");
		queue.add(lapsed);
		// This relies on add having set the id on the passed record. A reset time stamp of 0 makes
		// this claim look lapsed, so the poller takes it up and closes it.
		live.update(new BasicDBObject("_id", lapsed.getId()), new BasicDBObject("$set", new BasicDBObject("resetTimeStamp", 0L)));
		// Waiting for the lapsed record to close first proves the poller has run since both
		// records were added. Only then is the fresh claim checked to be still RUNNING and
		// untouched in the live collection.
		assertEquals("CLOSED", history(lapsedId).get("status"));
		assertEquals("RUNNING", live.findOne(new BasicDBObject("notificationId", claimedId)).get("status"));
	}
}
