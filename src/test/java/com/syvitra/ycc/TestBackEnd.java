package com.syvitra.ycc;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.MongoStandIn;
import standin.ServicesStandIn;

/**
 * Boots the back end as NotificationBackEnd does, against a fresh in-process MongoDB stand-in
 * holding the seed data and the HTTP stand-in of stubs/, with a fast email poller and reload.
 */
public final class TestBackEnd {

	private static HttpServer services;

	public static Path outbox;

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
		int port = freePort();
		System.setProperty(MongoStandIn.NOTIFICATION_URI, "mongodb://localhost:" + port + "/ycc_notification");
		System.setProperty(MongoStandIn.EMAIL_URI, "mongodb://localhost:" + port + "/ycc_notification_email");
		outbox = Files.createTempDirectory("outbox");
		System.setProperty("com.syvitra.email.outbox.dir", outbox.toString());
		MongoStandIn.start();
		return NotificationBackEnd.start();
	}

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

}
