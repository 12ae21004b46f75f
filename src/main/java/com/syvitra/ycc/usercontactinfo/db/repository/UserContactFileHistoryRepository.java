/*
 * Spring Data generates CRUD and paging access to UserContactFileHistory documents, keyed by their
 * ObjectId.
 */
package com.syvitra.ycc.usercontactinfo.db.repository;

import com.syvitra.ycc.usercontactinfo.db.bean.UserContactFileHistory;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserContactFileHistoryRepository extends MongoRepository<UserContactFileHistory, ObjectId> {

}
