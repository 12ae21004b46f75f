package com.syvitra.ycc.notification.db.context;

import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * What the caller of a save puts on its thread through ThreadLocalContext. The save sets on it
 * the template of the database it writes to.
 */
public class UserInfoContext {

	private MongoTemplate mongoTemplate;

	public MongoTemplate getMongoTemplate() {
		return mongoTemplate;
	}

	public void setMongoTemplate(MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}

}
