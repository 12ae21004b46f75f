/*
 * Wraps a list of UserContactFileHistory records in one mutable holder that stores and returns the
 * list by reference.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;

public class FileHistory {

	private List<UserContactFileHistory> filehistory;

	public List<UserContactFileHistory> getFilehistory() {
		return filehistory;
	}

	public void setFilehistory(List<UserContactFileHistory> filehistory) {
		this.filehistory = filehistory;
	}

}
