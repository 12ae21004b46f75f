/*
 * CRUD access to SequenceGen documents with Long ids, using only the inherited MongoRepository
 * methods.
 */
package com.syvitra.ycc.notification.db.repository;

import com.syvitra.ycc.notification.db.bean.SequenceGen;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SequeanceGenRepository extends MongoRepository<SequenceGen, Long>
{
	
	
}
