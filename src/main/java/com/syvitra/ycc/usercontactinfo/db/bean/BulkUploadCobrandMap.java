/*
 * Carries one bulk upload of cobrand mappings as a plain mutable bean: the uploaded file's name,
 * the parsed CobrandEnvironmentMap rows, the uploader, record counts and errors grouped by kind.
 * Nothing here validates or derives a value, and each setter stores the given reference as it is.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import com.syvitra.common.UserInfo;

import java.util.List;
import java.util.Map;

public class BulkUploadCobrandMap {
	
	private String fileName;
	
	private List<CobrandEnvironmentMap> cobrandMapList;
	
	/**
	 * This is com.syvitra.common.UserInfo, not the notification UserInfo bean that the history
	 * documents store.
	 */
	private UserInfo userInfo;
	
	private int totalRecords;
	
	private int errorRecords;
	
	/**
	 * Groups the offending entries under each UserContactError; the getter hands back the same map
	 * instance, so a caller that adds to it changes this bean.
	 */
	private Map<UserContactError, List<String>>  errorMap ;
	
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

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<CobrandEnvironmentMap> getCobrandMapList() {
		return cobrandMapList;
	}

	public void setCobrandMapList(List<CobrandEnvironmentMap> cobrandMapList) {
		this.cobrandMapList = cobrandMapList;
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

}
