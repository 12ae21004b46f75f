/*
 * Carries one bulk upload of user contacts as a plain mutable bean: the file name, the
 * UserContactInfo rows to insert, errors grouped by UserContactError, the uploader and the record
 * counts.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import com.syvitra.ycc.notification.db.bean.UserInfo;

import java.util.List;
import java.util.Map;

public class BulkUploadUserInfo {

	private String fileName;

	private List<UserContactInfo> insertList;

	private Map<UserContactError, List<String>> errorMap;

	/**
	 * Unlike BulkUploadCobrandMap, this is the notification UserInfo, the same type the history
	 * documents store.
	 */
	private UserInfo userInfo;

	private int totalRecords;

	/**
	 * Set apart from errorMap and insertList; nothing here keeps the counts in step with them.
	 */
	private int errorRecords;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<UserContactInfo> getInsertList() {
		return insertList;
	}

	public void setInsertList(List<UserContactInfo> insertList) {
		this.insertList = insertList;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public int getErrorRecords() {
		return errorRecords;
	}

	public void setErrorRecords(int errorRecords) {
		this.errorRecords = errorRecords;
	}

	public Map<UserContactError, List<String>> getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map<UserContactError, List<String>> errorMap) {
		this.errorMap = errorMap;
	}

}
