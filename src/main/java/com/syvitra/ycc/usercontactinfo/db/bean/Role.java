package com.syvitra.ycc.usercontactinfo.db.bean;

/**
 * Role of a user contact
 */
public class Role {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
