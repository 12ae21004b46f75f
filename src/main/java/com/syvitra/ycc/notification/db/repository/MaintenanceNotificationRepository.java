package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.MaintenanceNotification;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface MaintenanceNotificationRepository extends MongoRepository<MaintenanceNotification, ObjectId>
{

	/**
	 * Matches the notificationId string field, not the document id, and returns null when
	 * nothing matches.
	 */
	@Query("{ 'notificationId' : ?0 }")
	MaintenanceNotification findByNotificationId(String notificationId);
	
}
