/*
 * Points repositories in the usercontactinfo.db and email packages at the
 * yccNotificationEmailTemplate bean, so they use the email connection rather than the main
 * notification template.
 */
package com.syvitra.ycc.notification.db.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@PropertySource({"classpath:notificationconfig.properties"})
@EnableMongoRepositories(basePackages = {"com.syvitra.ycc.usercontactinfo.db", "com.syvitra.ycc.email"}, mongoTemplateRef="yccNotificationEmailTemplate")
@ComponentScan({"com.syvitra.ycc", "com.syvitra.commons"})
public class SpringNotificationEmailDbConfig
{
	
	
}
