/*
 * CRUD repository for NotificationStatus documents with Long ids; it declares no custom queries.
 */
package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.NotificationStatus;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface NotificationStausRepository extends MongoRepository<NotificationStatus, Long>
{
	
	
}
