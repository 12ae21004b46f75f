package com.syvitra.ycc.notification.db.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

/**
 * Repositories under com.syvitra.ycc.notification use the bean named yccNotificationTemplate, which
 * the active profile config must define.
 */
@PropertySource({"classpath:notificationconfig.properties"})
@EnableMongoRepositories(basePackages = {"com.syvitra.ycc.notification"}, mongoTemplateRef="yccNotificationTemplate")
@ComponentScan({"com.syvitra.ycc", "com.syvitra.commons"})
public class SpringNotificationDbConfig
{
	
	
}
