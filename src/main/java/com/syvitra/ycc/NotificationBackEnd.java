package com.syvitra.ycc;

import com.syvitra.ycc.notification.db.config.IntgDevNotificationMongoConfig;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Boots the back end under the intgdev profile. The email poller that the context starts keeps
 * the process up until it is stopped.
 */
public class NotificationBackEnd {

	public static void main(String[] args) {
		start().registerShutdownHook();
	}

	public static AnnotationConfigApplicationContext start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.getEnvironment().setActiveProfiles("intgdev");
		context.register(IntgDevNotificationMongoConfig.class);
		context.refresh();
		return context;
	}

}
