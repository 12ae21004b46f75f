/*
 * Holds the criteria of a search across all data or an export: an id, lists of types, cobrand ids
 * and status ids, an environment, a time window, a record count and an export flag. Every field
 * starts null.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Filter criteria for the search across all data and for the export. The column map of the
 * settings names the fields that are read by reflection.
 */
public class NotificationFilterForAllData {

	private String notificationId;
	private List<String> notificationTypes;
	private List<Long> cobrandId;
	private List<Long> statusId;
	private String environment;
	/**
	 * Named startTime and endTime here, where NotificationFilter uses fromDate and toDate.
	 */
	private Long startTime;
	private Long endTime;
	/**
	 * Boxed Integer, so an unset count is null rather than 0.
	 */
	private Integer numRecords;
	/**
	 * The getter getIsExportRequest gives the bean property the name isExportRequest; as a Boolean
	 * it may be null, which a check must treat apart from false.
	 */
	private Boolean isExportRequest;

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public List<String> getNotificationTypes() {
		return notificationTypes;
	}

	public void setNotificationTypes(List<String> notificationTypes) {
		this.notificationTypes = notificationTypes;
	}

	public List<Long> getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(List<Long> cobrandId) {
		this.cobrandId = cobrandId;
	}

	public List<Long> getStatusId() {
		return statusId;
	}

	public void setStatusId(List<Long> statusId) {
		this.statusId = statusId;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Integer getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(Integer numRecords) {
		this.numRecords = numRecords;
	}

	public Boolean getIsExportRequest() {
		return isExportRequest;
	}

	public void setIsExportRequest(Boolean isExportRequest) {
		this.isExportRequest = isExportRequest;
	}

}
