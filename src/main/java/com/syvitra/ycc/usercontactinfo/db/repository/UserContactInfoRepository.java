/*
 * Adds two JSON queries for UserContactInfo documents to the CRUD methods inherited from Spring
 * Data's MongoRepository.
 */
package com.syvitra.ycc.usercontactinfo.db.repository;

import com.syvitra.ycc.usercontactinfo.db.bean.UserContactInfo;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.mongodb.repository.Query;

public interface UserContactInfoRepository extends MongoRepository<UserContactInfo, ObjectId> {

	/**
	 * The placeholders ?0 to ?3 bind to the parameters by position, so reordering the parameters
	 * changes which field each value matches.
	 */
	@Query("{ \"cobrandId\" : ?0 ,'email':?1, \"isDeleted\":?2,\"environment\":?3}")
	List<UserContactInfo> findUserInfoByCobrandId(Long cobrandId, String email, Boolean isDeleted, String environment);

	/**
	 * MongoDB keeps _id unique, so the list holds at most one document.
	 */
	@Query("{ '_id' : ?0}")
	List<UserContactInfo> findUserInfoByObjectId(ObjectId id);

}
