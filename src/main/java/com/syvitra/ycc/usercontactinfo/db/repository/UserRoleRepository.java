/*
 * Spring Data CRUD access to UserRole documents, keyed by a Long id rather than an ObjectId.
 */
package com.syvitra.ycc.usercontactinfo.db.repository;

import com.syvitra.ycc.usercontactinfo.db.bean.UserRole;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserRoleRepository extends MongoRepository<UserRole, Long> {

}
