package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * User info contact bean for cobrand email ids
 * 
 *
 */
public class UserInfoContact {

	/**
	 * Cobrand email entries for contact users; null until set.
	 */
	private List<CobrandEmailBean> users;

	public List<CobrandEmailBean> getUsers() {
		return users;
	}

	public void setUsers(List<CobrandEmailBean> cobrandEmail) {
		this.users = cobrandEmail;
	}

}
