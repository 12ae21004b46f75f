/*
 * Pairs a status id with its name; NotificationBean, SiteNotificationBean and Update hold the same
 * pair in their status and statusId fields.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * The id and name of one status
 */
public class Status {

	private Long statusId;
	private String status;

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
