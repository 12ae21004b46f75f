/*
 * Holds a maintenance subtype both as text and as a numeric id; the two are set separately, so
 * nothing here keeps them matching.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Maintenance bean
 * 
 *
 */
public class Maintenance {
	private String notificationSubtype;
	private Long notificationSubtypeId;

	public String getNotificationSubtype() {
		return notificationSubtype;
	}

	public void setNotificationSubtype(String notificationSubtype) {
		this.notificationSubtype = notificationSubtype;
	}

	public Long getNotificationSubtypeId() {
		return notificationSubtypeId;
	}

	public void setNotificationSubtypeId(Long notificationSubtypeId) {
		this.notificationSubtypeId = notificationSubtypeId;
	}

}
