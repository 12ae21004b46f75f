package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The roles whose users get the notification emails
 */
@Document(collection = "user_role")
public class UserRole {

	private List<Role> roles;

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

}
