package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.SiteNotificationBean;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface SiteNotificationRepository extends MongoRepository<SiteNotificationBean, ObjectId>
{

	/**
	 * The lookup uses the notificationId string, not the document id. It returns null when no document
	 * has that value.
	 */
	@Query("{ 'notificationId' : ?0 }")
	SiteNotificationBean findByNotificationId(String notificationId);
	
}
