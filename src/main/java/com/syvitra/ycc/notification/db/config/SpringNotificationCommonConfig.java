package com.syvitra.ycc.notification.db.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Bundles both repository configs, so a profile config imports one class and gets both template
 * bindings. Scheduling is enabled here for the reload of the prod/stage cobrand map.
 */
@Configuration
@EnableScheduling
@Import({
    SpringNotificationDbConfig.class,
    SpringNotificationEmailDbConfig.class
})
public class SpringNotificationCommonConfig
{
	
	
}
