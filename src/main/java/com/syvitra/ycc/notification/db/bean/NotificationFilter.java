/*
 * Holds the criteria a notification search is built from: lists of types, cobrand ids and status
 * ids, one environment, a date range and title, description and id strings. Every field starts
 * null, as none has an initialiser.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Filter criteria for the notification search. The column map of the settings names the
 * fields that are read by reflection.
 */
public class NotificationFilter {

	private List<String> notificationTypes;
	/**
	 * Despite the singular name, a list of cobrand ids, of the same Long type other beans use.
	 */
	private List<Long> cobrandId;
	private List<Long> statusId;
	private String environment;
	/**
	 * fromDate and toDate are boxed, so either end of the range can be null on its own.
	 */
	private Long fromDate;
	private Long toDate;
	private String title;
	private String description;
	/**
	 * Renaming a field without changing the column map leaves the reflective read unable to find
	 * it by name.
	 */
	private String notificationId;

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

	public Long getFromDate() {
		return fromDate;
	}

	public void setFromDate(Long fromDate) {
		this.fromDate = fromDate;
	}

	public Long getToDate() {
		return toDate;
	}

	public void setToDate(Long toDate) {
		this.toDate = toDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

}
