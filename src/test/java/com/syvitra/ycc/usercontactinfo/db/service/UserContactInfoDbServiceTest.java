/*
 * Drives the user contact service on the back end that TestBackEnd boots: single adds, bulk
 * uploads with their file history, search, edit, delete, roles and the prod-to-stage cobrand
 * mapping. Results are checked through the service and also by reading collections directly. The
 * email template holds contacts and upload histories, and the notification template holds the
 * cobrand map. Context, service and database are static and shared across the class, so each test
 * keeps to its own cobrand ids in the 600s, and a new UserInfoContext is put on the thread before
 * every test.
 */
package com.syvitra.ycc.usercontactinfo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.syvitra.ycc.TestBackEnd;
import com.syvitra.ycc.notification.db.context.ThreadLocalContext;
import com.syvitra.ycc.notification.db.context.UserInfoContext;
import com.syvitra.ycc.notification.db.exception.UserContactInfoException;
import com.syvitra.ycc.usercontactinfo.db.bean.BulkUploadCobrandMap;
import com.syvitra.ycc.usercontactinfo.db.bean.BulkUploadUserInfo;
import com.syvitra.ycc.usercontactinfo.db.bean.CobrandEnvironmentMap;
import com.syvitra.ycc.usercontactinfo.db.bean.Role;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactFileHistory;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;
import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfoFilter;
import com.syvitra.ycc.usercontactinfo.db.repository.CobrandStageProdHistoryRepository;
import com.syvitra.ycc.usercontactinfo.db.repository.UserContactFileHistoryRepository;
import com.syvitra.ycc.usercontactinfo.db.util.CobrandMappingUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.types.ObjectId;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

public class UserContactInfoDbServiceTest {

	private static UserContactInfoDbService service;
	private static MongoTemplate template;
	private static MongoTemplate notificationTemplate;
	private static AnnotationConfigApplicationContext context;

	@BeforeClass
	public static void boot() throws Exception {
		context = TestBackEnd.boot();
		service = context.getBean(UserContactInfoDbService.class);
		template = context.getBean("yccNotificationEmailTemplate", MongoTemplate.class);
		notificationTemplate = context.getBean("yccNotificationTemplate", MongoTemplate.class);
	}

	@Before
	public void setUserContext() {
		ThreadLocalContext.setUserInfoContext(new UserInfoContext());
	}

	/**
	 * Defaults the tests rely on: a fixed first and last name, timezone UTC, environment
	 * production and role Technical.
	 */
	static UserContactInfo contact(Long cobrandId, String email) {
		UserContactInfo contact = new UserContactInfo();
		contact.setCobrandId(cobrandId);
		contact.setEmail(email);
		contact.setFirstName("Ann");
		contact.setLastName("Lee");
		contact.setTimezone("UTC");
		contact.setEnvironment("production");
		contact.setRoles(Arrays.asList("Technical"));
		contact.setIsYcc(true);
		return contact;
	}

	private static DBCollection contacts() {
		return template.getCollection("user_contact_info");
	}

	/**
	 * findOne gives null when nothing matches, so this is only called after the contact has been
	 * saved.
	 */
	private static String idOf(Long cobrandId, String email) {
		return contacts().findOne(new BasicDBObject("cobrandId", cobrandId).append("email", email)).get("_id").toString();
	}

	/**
	 * Passes only if the call throws UserContactInfoException with exactly this message. Any other
	 * exception propagates, and the AssertionError from fail is not caught because it is not that
	 * type.
	 */
	private static void assertRefused(ThrowingRunnable call, String message) throws Exception {
		try {
			call.run();
			fail("accepted, not refused with: " + message);
		} catch (UserContactInfoException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so service calls fit in a lambda.
	 */
	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	public void addsAContactOnceAndRefusesTheSameCobrandEmailAndEnvironment() throws Exception {
		// A contact with the same cobrand, email and environment is refused. Changing only the
		// environment to stage is accepted, which leaves two documents for the email.
		service.saveContactInfo(contact(601L, "once@601.example"));
		assertRefused(() -> service.saveContactInfo(contact(601L, "once@601.example")), "user already exists");
		UserContactInfo stage = contact(601L, "once@601.example");
		stage.setEnvironment("stage");
		service.saveContactInfo(stage);
		assertEquals(2, contacts().count(new BasicDBObject("email", "once@601.example")));
	}

	@Test
	public void bulkUploadInsertsTheGoodRowsAndRecordsTheFailures() throws Exception {
		// Saved first so that the middle row of the upload collides with it.
		service.saveContactInfo(contact(602L, "taken@602.example"));
		BulkUploadUserInfo upload = new BulkUploadUserInfo();
		upload.setFileName("contacts.csv");
		upload.setTotalRecords(3);
		upload.setInsertList(Arrays.asList(contact(602L, "new1@602.example"), contact(602L, "taken@602.example"), contact(602L, "new2@602.example")));
		// A duplicate does not stop the other rows: cobrand 602 ends with three contacts, the
		// earlier one plus new1 and new2. The returned id is the hex form of the history
		// document's ObjectId.
		String historyId = service.bulkUpload(upload);

		assertEquals(3, contacts().count(new BasicDBObject("cobrandId", 602L)));
		DBObject history = template.getCollection("user_contact_file_hist").findOne(new BasicDBObject("_id", new ObjectId(historyId)));
		// For three rows with one duplicate: total 3, failure 1, success 2.
		assertEquals(Arrays.asList("contacts.csv", 3, 1, 2), Arrays.asList(history.get("fileName"), history.get("totalRecords"),
				history.get("failureRecords"), history.get("successRecords")));
		List<?> errors = (List<?>) history.get("errors");
		assertEquals(1, errors.size());
		DBObject error = (DBObject) errors.get(0);
		// The error entry copies the failed row's cobrand, email and environment, with its
		// messages as a list under the errorMesages key that the code writes.
		assertEquals(Arrays.asList(602L, "taken@602.example", "production", Arrays.asList("Duplicate values")),
				Arrays.asList(error.get("cobrandId"), error.get("email"), error.get("environment"), error.get("errorMesages")));
		assertEquals("contacts.csv", context.getBean(UserContactFileHistoryRepository.class).findOne(new ObjectId(historyId)).getFileName());
	}

	@Test
	public void fileHistoryIsTheFiftyNewestUploadsOrNull() {
		// Empties the collection first. With no uploads the service returns null, not an empty
		// list.
		template.getCollection("user_contact_file_hist").remove(new BasicDBObject());
		assertNull(service.getFileHistory());
		// Inserts 51 uploads with created 1 to 51. The service returns the 50 newest, newest
		// first, so index 0 is 51, index 49 is 2 and created 1 is dropped.
		for (long created = 1; created <= 51; created++) {
			template.getCollection("user_contact_file_hist").insert(new BasicDBObject("fileName", "f" + created).append("created", created));
		}
		List<UserContactFileHistory> history = service.getFileHistory();
		assertEquals(50, history.size());
		assertEquals(Long.valueOf(51), history.get(0).getCreated());
		assertEquals(Long.valueOf(2), history.get(49).getCreated());
	}

	@Test
	public void searchMatchesTextLiterallyAndListsByAnyLeavingOutDeletedContacts() throws Exception {
		service.saveContactInfo(contact(603L, "x.y@603.example"));
		service.saveContactInfo(contact(603L, "xzy@603.example"));
		UserContactInfo deleted = contact(603L, "x.y.gone@603.example");
		deleted.setIsDeleted(true);
		service.saveContactInfo(deleted);
		service.saveContactInfo(contact(604L, "x.y@604.example"));

		UserContactInfoFilter filter = new UserContactInfoFilter();
		// "X.Y" matches only the 603 x.y contact. Case is ignored, and the dot is literal, so xzy
		// does not match. The deleted x.y.gone is left out, 604 is not in the list, and 605 has no
		// contacts.
		filter.setCobrandIds(Arrays.asList(603L, 605L));
		filter.setEmail("X.Y");
		// Results come as JSON under userContactInfo, with _id as the hex string of the stored
		// ObjectId.
		JsonNode found = new ObjectMapper().readTree(service.searchUserContactInfoData(filter)).get("userContactInfo");
		assertEquals(1, found.size());
		assertEquals("x.y@603.example", found.get(0).get("email").asText());
		assertEquals(idOf(603L, "x.y@603.example"), found.get(0).get("_id").asText());

		// "@60" over 603 and 604 gives three: both live 603 contacts and the 604 one, still
		// without the deleted one. numRecords 2 then caps the result at two.
		filter.setEmail("@60");
		filter.setCobrandIds(Arrays.asList(603L, 604L));
		assertEquals(3, new ObjectMapper().readTree(service.searchUserContactInfoData(filter)).get("userContactInfo").size());
		filter.setNumRecords(2);
		assertEquals(2, new ObjectMapper().readTree(service.searchUserContactInfoData(filter)).get("userContactInfo").size());
		filter.setEmail("nobody");
		// No match gives null rather than JSON with an empty list.
		assertNull(service.searchUserContactInfoData(filter));
	}

	@Test
	public void editChangesOnlyTheGivenFieldsUnderTheRules() throws Exception {
		service.saveContactInfo(contact(606L, "edit@606.example"));
		service.saveContactInfo(contact(606L, "other@606.example"));
		String id = idOf(606L, "edit@606.example");
		// Only fields set on the change are applied: first name and timezone change, while last
		// name and email keep their stored values. The lower-case timezone is accepted and stored
		// as given.
		UserContactInfo change = new UserContactInfo();
		change.setFirstName("Bea");
		change.setTimezone("asia/kolkata");
		assertEquals(id, service.editUserContactInfo(change, id));
		DBObject edited = contacts().findOne(new BasicDBObject("_id", new ObjectId(id)));
		assertEquals(Arrays.asList("Bea", "Lee", "asia/kolkata", "edit@606.example"),
				Arrays.asList(edited.get("firstName"), edited.get("lastName"), edited.get("timezone"), edited.get("email")));
		// Sending the contact's own email is not treated as a duplicate.
		UserContactInfo sameEmail = new UserContactInfo();
		sameEmail.setEmail("edit@606.example");
		sameEmail.setLastName("Lim");
		service.editUserContactInfo(sameEmail, id);
		assertEquals("Lim", contacts().findOne(new BasicDBObject("_id", new ObjectId(id))).get("lastName"));

		// Refusals: an environment other than those accepted, an unknown timezone, a last name
		// that is only blank, and an email held by another contact in the cobrand.
		UserContactInfo environment = new UserContactInfo();
		environment.setEnvironment("qa");
		assertRefused(() -> service.editUserContactInfo(environment, id), "Invalid environment passedqa");
		UserContactInfo timezone = new UserContactInfo();
		timezone.setTimezone("Mars/Base");
		assertRefused(() -> service.editUserContactInfo(timezone, id), "time zone is not validMars/Base");
		UserContactInfo blank = new UserContactInfo();
		blank.setLastName(" ");
		assertRefused(() -> service.editUserContactInfo(blank, id), "Last Name is mandatory");
		UserContactInfo taken = new UserContactInfo();
		taken.setEmail("other@606.example");
		assertRefused(() -> service.editUserContactInfo(taken, id), "user already exists");
		// Refused edits leave the stored document as it was.
		assertEquals("Bea", contacts().findOne(new BasicDBObject("_id", new ObjectId(id))).get("firstName"));

		// Setting isDeleted through edit removes the document rather than keeping it flagged.
		UserContactInfo delete = new UserContactInfo();
		delete.setIsDeleted(true);
		service.editUserContactInfo(delete, id);
		assertEquals(0, contacts().count(new BasicDBObject("_id", new ObjectId(id))));
	}

	@Test
	public void deleteRemovesAKnownContact() throws Exception {
		service.saveContactInfo(contact(607L, "delete@607.example"));
		String id = idOf(607L, "delete@607.example");
		// Returns true when a document was removed. A second call on the same id finds none and
		// returns false.
		assertTrue(service.deleteUserContactInfo(id));
		assertEquals(0, contacts().count(new BasicDBObject("_id", new ObjectId(id))));
		assertFalse(service.deleteUserContactInfo(id));
	}

	@Test
	public void rolesFromTheSeed() {
		assertEquals(Arrays.asList("Technical", "Business", "Executive"),
				service.getUserRoles().getRoles().stream().map(Role::getName).collect(Collectors.toList()));
	}

	/**
	 * One row mapping a prod cobrand to the given stage ids, in an upload named map.csv with one
	 * total record.
	 */
	private static BulkUploadCobrandMap mapping(long prod, Long... stage) {
		CobrandEnvironmentMap row = new CobrandEnvironmentMap();
		row.setProdCobrandId(prod);
		row.setStageCobrandId(Arrays.asList(stage));
		BulkUploadCobrandMap upload = new BulkUploadCobrandMap();
		upload.setFileName("map.csv");
		upload.setTotalRecords(1);
		upload.setCobrandMapList(Arrays.asList(row));
		return upload;
	}

	@Test
	public void cobrandMappingIsUpsertedRecordedAndReloaded() throws Exception {
		// The second upload for prod 610 replaces the stage list rather than merging it. One row
		// remains, holding 612 and 613 but not 611, and each upload adds a history record with one
		// success.
		service.bulkUploadCobrandEnvironment(mapping(610L, 611L));
		service.bulkUploadCobrandEnvironment(mapping(610L, 612L, 613L));
		List<DBObject> rows = notificationTemplate.getCollection("cobrand_prod_stage_map").find(new BasicDBObject("prodCobrandId", 610L)).toArray();
		assertEquals(1, rows.size());
		assertEquals(Arrays.asList(612L, 613L), rows.get(0).get("stageCobrandId"));
		assertEquals(2, template.getCollection("cobrand_stage_prod_hist").count(new BasicDBObject("fileName", "map.csv").append("successRecords", 1)));
		ObjectId historyId = (ObjectId) template.getCollection("cobrand_stage_prod_hist").findOne().get("_id");
		assertEquals("map.csv", context.getBean(CobrandStageProdHistoryRepository.class).findOne(historyId).getFileName());
		// Polls CobrandMappingUtil's map every 50 ms, for up to 10 s, until it holds the new list
		// for 610. The final assert fails the test if the map never does.
		long deadline = System.currentTimeMillis() + 10000;
		while (!Arrays.asList(612L, 613L).equals(CobrandMappingUtil.getProdStageCobrandMap().get(610L)) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList(612L, 613L), CobrandMappingUtil.getProdStageCobrandMap().get(610L));
	}
}
