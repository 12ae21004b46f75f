package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface SiteNotificationRepository extends MongoRepository<SiteNotificationBean, Long>
{

	/**
	 * The lookup uses the notificationId string, not the Long id. It returns null when no document
	 * has that value.
	 */
	@Query("{ 'notificationId' : ?0 }")
	SiteNotificationBean findByNotificationId(String notificationId);
	
}
