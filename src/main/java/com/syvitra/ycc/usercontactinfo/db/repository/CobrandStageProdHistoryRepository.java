/*
 * Spring Data generates CRUD and paging access to CobrandStageProdFileHistory documents, keyed by
 * ObjectId, from this interface.
 */
package com.syvitra.ycc.usercontactinfo.db.repository;

import com.syvitra.ycc.usercontactinfo.db.bean.CobrandStageProdFileHistory;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;

public interface CobrandStageProdHistoryRepository extends MongoRepository<CobrandStageProdFileHistory, ObjectId> {

}
