/*
 * Drives the site-alert notification service end to end on the back end that TestBackEnd boots,
 * checking results through the service and, where needed, directly in the notification collection.
 * The alert and impacted builders fill in fixed text, an error code and the bank and card
 * containers, so each test varies only the site, subtype, status, times and cobrands. The service
 * and database are static and shared by every test, so each test works on its own site ids to keep
 * the one-open-alert rule and the searches away from other tests' records.
 */
package com.syvitra.ycc.notification.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.sun.net.httpserver.HttpServer;
import com.syvitra.ycc.TestBackEnd;
import com.syvitra.ycc.notification.db.bean.ImpactedCobrand;
import com.syvitra.ycc.notification.db.bean.ImpactedContainer;
import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;
import com.syvitra.ycc.notification.db.bean.SiteNotificationFilter;
import com.syvitra.ycc.notification.db.bean.SiteUpdate;
import com.syvitra.ycc.notification.db.exception.NotificationException;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

import standin.ServicesStandIn;

public class SiteNotificationDbServiceTest {

	private static SiteNotificationDbService service;
	private static MongoTemplate template;

	@BeforeClass
	public static void boot() throws Exception {
		// Port 0 lets the system pick a free port. Its URL is published as system property UK
		// before the context boots, and the last test sets a cobrand's data center to UK and
		// expects that cobrand's contacts from this server's data file.
		HttpServer uk = ServicesStandIn.start(Paths.get("src/test/resources/uk-services-data.json"), 0);
		System.setProperty("UK", "http://localhost:" + uk.getAddress().getPort());
		AnnotationConfigApplicationContext context = TestBackEnd.boot();
		service = context.getBean(SiteNotificationDbService.class);
		// Used directly so the edit test can count site_notification documents without going
		// through the service.
		template = context.getBean("yccNotificationTemplate", MongoTemplate.class);
	}

	/**
	 * Every impacted cobrand gets data center SC9 and the containers bank and card, in that order,
	 * which the publishing test expects joined as "bank,card".
	 */
	static ImpactedCobrand impacted(Long cobrandId) {
		ImpactedCobrand cobrand = new ImpactedCobrand();
		cobrand.setCobrandId(cobrandId);
		cobrand.setCobrandName("Cobrand " + cobrandId);
		cobrand.setDataCenter("SC9");
		List<ImpactedContainer> containers = new ArrayList<>();
		for (String name : Arrays.asList("bank", "card")) {
			ImpactedContainer container = new ImpactedContainer();
			container.setName(name);
			containers.add(container);
		}
		cobrand.setImpactedContainer(containers);
		return cobrand;
	}

	/**
	 * Status is passed in lower case and the tests read it back in upper case, e.g. "open" comes
	 * back as "OPEN". Cobrands keep the order of cobrandIds, which matters because dispatch
	 * records are checked by index. The description has two div blocks, and a published mail shows
	 * only the first block's text.
	 */
	static SiteNotificationBean alert(String siteId, String subType, long statusId, String status, Long... cobrandIds) {
		SiteNotificationBean bean = new SiteNotificationBean();
		bean.setNotificationType("Site_Alert");
		bean.setNotificationSubType(subType);
		bean.setSiteId(siteId);
		bean.setSiteName("Site " + siteId);
		bean.setTitle("Site " + siteId + " is down");
		bean.setDescription("<div>Logins fail</div><div>more</div>");
		bean.setErrorCode("E403");
		bean.setErrorMessage("Site refuses logins");
		bean.setStatusId(statusId);
		bean.setStatus(status);
		bean.setImpactedCobrand(Arrays.stream(cobrandIds).map(SiteNotificationDbServiceTest::impacted).collect(Collectors.toList()));
		return bean;
	}

	private static List<String> ids(List<SiteNotificationBean> beans) {
		return beans.stream().map(SiteNotificationBean::getNotificationId).collect(Collectors.toList());
	}

	@Test
	public void createsAnAlertAndRefusesASecondOpenOneForTheSameSiteAndSubtype() throws Exception {
		// Ids are SA followed by digits. An open alert blocks a second one with the same site and
		// subtype, and the refusal message names the blocking id.
		String id = service.saveNotificationData(alert("s1", "DOWN", 1, "open", 10001L));
		assertTrue(id.matches("SA\\d+"));
		assertEquals("OPEN", service.getSiteDataById(id).getStatus());
		try {
			service.saveNotificationData(alert("s1", "DOWN", 1, "open", 10001L));
			fail("a second open alert was saved");
		} catch (NotificationException e) {
			assertEquals("There is already a notification raised for the site s1 Site s1. Please close or update the  global message(s) " + id, e.getMessage());
		}
		// A different subtype on the same site is not blocked.
		assertTrue(service.saveNotificationData(alert("s1", "SLOW", 1, "open", 10001L)).startsWith("SA"));
		// Site s2's first alert is resolved (status 2), so an in-progress alert (status 3) with
		// the same site and subtype is accepted.
		service.saveNotificationData(alert("s2", "DOWN", 2, "resolved", 10001L));
		assertTrue(service.saveNotificationData(alert("s2", "DOWN", 3, "in progress", 10001L)).startsWith("SA"));
	}

	@Test
	public void editNumbersTheUpdateAndRefusesResolvedOrInvalidAlerts() throws Exception {
		SiteNotificationBean bean = alert("s3", "DOWN", 1, "open", 10001L);
		SiteUpdate first = new SiteUpdate();
		first.setMessage("first");
		first.setCreatedTime(1L);
		bean.setUpdates(new ArrayList<>(Arrays.asList(first)));
		String id = service.saveNotificationData(bean);

		// This alert has no updates. Editing it with a new title and an empty update list changes
		// the title and leaves updates null, not an empty list.
		String withoutUpdates = service.saveNotificationData(alert("s8", "DOWN", 1, "open", 10001L));
		SiteNotificationBean retitle = new SiteNotificationBean();
		retitle.setNotificationId(withoutUpdates);
		retitle.setTitle("Site s8 is still down");
		retitle.setUpdates(new ArrayList<>());
		service.editSiteAlertNotification(retitle);
		assertEquals("Site s8 is still down", service.getSiteDataById(withoutUpdates).getTitle());
		assertNull(service.getSiteDataById(withoutUpdates).getUpdates());

		SiteNotificationBean edit = new SiteNotificationBean();
		edit.setNotificationId(id);
		edit.setStatus("resolved");
		edit.setStatusId(2L);
		SiteUpdate second = new SiteUpdate();
		second.setMessage("fixed");
		second.setCreatedTime(2L);
		edit.setUpdates(Arrays.asList(second));
		assertEquals(id, service.editSiteAlertNotification(edit));
		SiteNotificationBean saved = service.getSiteDataById(id);
		assertEquals("RESOLVED", saved.getStatus());
		// The new update is appended after the stored one and numbered by its position, so "fixed"
		// becomes update 2.
		assertEquals(Arrays.asList("first", "fixed"), saved.getUpdates().stream().map(SiteUpdate::getMessage).collect(Collectors.toList()));
		assertEquals(Long.valueOf(2), saved.getUpdates().get(1).getUpdateNumber());
		// There is still one document for the id, so an edit rewrites the alert instead of
		// inserting a copy.
		assertEquals(1, template.getCollection("site_notification").count(new BasicDBObject("notificationId", id)));
		// The alert is now resolved, so the same edit is refused.
		try {
			service.editSiteAlertNotification(edit);
			fail("a resolved alert was edited");
		} catch (NotificationException e) {
			assertEquals("Resolved or Invalid Site Alerts cannot be updated", e.getMessage());
		}
	}

	/**
	 * created and lastUpdated get the same value. With 1, 2 and 3 for the three alerts, searches
	 * list them third, second, first.
	 */
	private SiteNotificationBean timed(SiteNotificationBean bean, long startTime, long eta, long lastUpdated) {
		bean.setStartTime(startTime);
		bean.setTentativeETA(eta);
		bean.setCreated(lastUpdated);
		bean.setLastUpdated(lastUpdated);
		return bean;
	}

	@Test
	public void searchByIdByFiltersAndByTheWholeDayOfATime() throws Exception {
		// A day is 86,400,000 ms. first starts at 10 days plus 5 ms, second 5 ms before day 11 and
		// third at 10 days plus 7 ms, so all three start on day 10. Their ETAs are 12 days, 13
		// days plus 1 ms and 12 days plus 9 ms.
		long day = 24 * 60 * 60000L;
		String first = service.saveNotificationData(timed(alert("s4", "DOWN", 2, "resolved", 4004L), 10 * day + 5, 12 * day, 1));
		String second = service.saveNotificationData(timed(alert("s4", "SLOW", 2, "resolved", 4004L), 11 * day - 5, 13 * day + 1, 2));
		String third = service.saveNotificationData(timed(alert("s5", "DOWN", 2, "resolved", 4004L), 10 * day + 7, 12 * day + 9, 3));

		SiteNotificationFilter filter = new SiteNotificationFilter();
		filter.setCobrandId(4004L);
		filter.setStatusId(Arrays.asList(2L));
		// A start time of exactly 10 days matches any alert starting during that day, so all three
		// come back, not just one at that instant. numRecords 2 then keeps the first two of that
		// order.
		filter.setStartTime(10 * day);
		assertEquals(Arrays.asList(third, second, first), ids(service.searchNotificationForAllData(filter)));
		filter.setNumRecords(2);
		assertEquals(Arrays.asList(third, second), ids(service.searchNotificationForAllData(filter)));
		filter.setNumRecords(-1);
		filter.setSiteId("s4");
		assertEquals(Arrays.asList(second, first), ids(service.searchNotificationForAllData(filter)));
		filter.setSiteId(null);
		filter.setStartTime(null);
		// With the start filter cleared, an ETA of 12 days matches first (12 days) and third (12
		// days plus 9 ms). It does not match second, whose ETA falls on day 13.
		filter.setTentativeETA(12 * day);
		assertEquals(Arrays.asList(third, first), ids(service.searchNotificationForAllData(filter)));
		// Second's ETA fails the ETA filter that is still set, yet second is returned: a
		// notification id selects that alert alone, over the other filters.
		filter.setNotificationId(second);
		assertEquals(Arrays.asList(second), ids(service.searchNotificationForAllData(filter)));
	}

	@Test
	public void publishingQueuesOneEmailPerKnownCobrandWithItsUsersAndAclValue() throws Exception {
		// Cobrand 424242 sits between two others but produces no dispatch record, so only two
		// mails are expected.
		SiteNotificationBean bean = alert("s6", "DOWN", 1, "open", 10001L, 424242L, 10002L);
		bean.setPublishTime(System.currentTimeMillis());
		String id = service.saveNotificationData(bean);
		List<DBObject> records = TestBackEnd.dispatches(id, 2);
		assertEquals(2, records.size());
		// Records follow the bean's cobrand order: 10001 with timezone PST, ACL ON and two
		// addresses, then 10002 with ACL OFF and one address.
		assertEquals(Arrays.asList(10001L, "PST", "Site_Alert", "bank,card", "ON", Arrays.asList("ops@cobrand-one.example", "noc@cobrand-one.example")),
				Arrays.asList(records.get(0).get("cobrandId"), records.get(0).get("timezone"), records.get(0).get("notificationType"),
						records.get(0).get("containers"), records.get(0).get("aclValue"), records.get(0).get("emails")));
		assertEquals(Arrays.asList(10002L, "OFF", Arrays.asList("alerts@cobrand-two.example")),
				Arrays.asList(records.get(1).get("cobrandId"), records.get(1).get("aclValue"), records.get(1).get("emails")));
		List<String> mails = TestBackEnd.mails(id, 2);
		assertEquals(2, mails.size());
		// The subject is the title, " | " and the alert id. The mail to the first cobrand's two
		// addresses (ACL ON) carries the error message and not the code. The ACL OFF mail carries
		// the code and not the message.
		for (String mail : mails) {
			assertTrue(mail.contains("Subject: Site s6 is down | " + id + "\nTemplate: SITE_TEMPLATE"));
			assertTrue(mail.contains("\"description\" : \"Logins fail\""));
			boolean aclOn = mail.contains("To: ops@cobrand-one.example, noc@cobrand-one.example");
			assertEquals(aclOn, mail.contains("\"errorMessage\" : \"Site refuses logins\""));
			assertEquals(!aclOn, mail.contains("\"errorCode\" : \"E403\""));
		}
		// Reading the records again still finds both, so mailing leaves them in place.
		assertEquals(2, TestBackEnd.dispatches(id, 0).size());
	}

	@Test
	public void eachCobrandIsLookedUpAtItsOwnDataCenter() throws Exception {
		SiteNotificationBean bean = alert("s7", "DOWN", 1, "open", 10001L, 30001L);
		// Only the second cobrand moves to UK, so its lookup goes to the server started in boot.
		// That server's data gives it ACL ON and one address.
		bean.getImpactedCobrand().get(1).setDataCenter("UK");
		bean.setPublishTime(System.currentTimeMillis());
		List<DBObject> records = TestBackEnd.dispatches(service.saveNotificationData(bean), 2);
		assertEquals(2, records.size());
		assertEquals(Arrays.asList(30001L, "ON", Arrays.asList("ops@uk-cobrand.example")),
				Arrays.asList(records.get(1).get("cobrandId"), records.get(1).get("aclValue"), records.get(1).get("emails")));
	}

}
