package com.syvitra.ycc;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;

import standin.MongoStandIn;
import standin.ServicesStandIn;

/**
 * Boots the back end as NotificationBackEnd does, against a fresh in-process MongoDB stand-in
 * holding the seed data and the HTTP stand-in of stubs/, with a fast email poller and reload.
 */
public final class TestBackEnd {

	private static HttpServer services;

	public static Path outbox;

	private static AnnotationConfigApplicationContext context;

	private TestBackEnd() {
	}

	public static synchronized AnnotationConfigApplicationContext boot() throws Exception {
		if (services == null) {
			services = ServicesStandIn.start(Paths.get("stubs/services-data.json"), 0);
			String url = "http://localhost:" + services.getAddress().getPort();
			System.setProperty("SC9", url);
			System.setProperty("com.syvitra.ycc.singularity.domain", url + "/singularity");
			System.setProperty("mongoqueue.poller.sleep.frequency", "20");
			System.setProperty("mongoqueue.poller.wait.frequency", "50");
			System.setProperty("com.syvitra.ycc.notification.intialdelay", "100");
			System.setProperty("com.syvitra.ycc.notification.scheduleddelay", "100");
		}
		if (context != null) {
			// Else its scheduled reload keeps writing its own database's prod/stage map into the
			// static map that the new back end reads.
			context.close();
		}
		int port = freePort();
		System.setProperty(MongoStandIn.NOTIFICATION_URI, "mongodb://localhost:" + port + "/ycc_notification");
		System.setProperty(MongoStandIn.EMAIL_URI, "mongodb://localhost:" + port + "/ycc_notification_email");
		outbox = Files.createTempDirectory("outbox");
		System.setProperty("com.syvitra.email.outbox.dir", outbox.toString());
		MongoStandIn.start();
		context = NotificationBackEnd.start();
		return context;
	}

	/**
	 * The dispatch records of a notification, live and in history, by cobrand id, once there are
	 * as many as expected or after ten seconds.
	 */
	public static List<DBObject> dispatches(String notificationId, int expected) throws InterruptedException {
		MongoTemplate template = context.getBean("yccNotificationEmailTemplate", MongoTemplate.class);
		BasicDBObject query = new BasicDBObject("notificationId", notificationId);
		List<DBObject> found;
		long deadline = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(50);
			found = template.getCollection("notification_email_dispatch").find(query).toArray();
			found.addAll(template.getCollection("notification_email_dispatch_hist").find(query).toArray());
		} while (found.size() < expected && System.currentTimeMillis() < deadline);
		found.sort(Comparator.comparing(dispatch -> (Long) dispatch.get("cobrandId")));
		return found;
	}

	/**
	 * The mails in the outbox whose subject names the notification, once there are as many as
	 * expected or after ten seconds.
	 */
	public static List<String> mails(String notificationId, int expected) throws Exception {
		List<String> found = new ArrayList<>();
		long deadline = System.currentTimeMillis() + 10000;
		while (found.size() < expected && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			found.clear();
			try (DirectoryStream<Path> files = Files.newDirectoryStream(outbox)) {
				for (Path file : files) {
					String mail = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
					if (mail.matches("(?s).*\nSubject: [^\n]*\\| " + notificationId + "( \\|[^\n]*)?\n.*")) {
						found.add(mail);
					}
				}
			}
		}
		return found;
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

}
