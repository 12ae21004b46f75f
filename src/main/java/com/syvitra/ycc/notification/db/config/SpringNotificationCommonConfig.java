package com.syvitra.ycc.notification.db.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Bundles both repository configs, so a profile config imports one class and gets both template
 * bindings.
 */
@Configuration
@Import({
    SpringNotificationDbConfig.class,
    SpringNotificationEmailDbConfig.class
})
public class SpringNotificationCommonConfig
{
	
	
}
