/*
 * Repository for IncidentNotification documents keyed by ObjectId; findByNotificationId matches
 * the notificationId string field, not the document id, and returns null when none match.
 */
package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.IncidentNotification;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface IncidentNotificationRepository extends MongoRepository<IncidentNotification, ObjectId>
{
	
	@Query("{ 'notificationId' : ?0 }")
	IncidentNotification findByNotificationId(String notificationId);
	
}
