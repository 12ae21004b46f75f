/*
 * Wraps a single NotificationCountBean under the property name notificationCount, giving the
 * counts a named enclosing object.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Notification count bean
 * 
 *
 */
public class NotificationCount {

	private NotificationCountBean notificationCount;

	public NotificationCountBean getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(NotificationCountBean notificationCount) {
		this.notificationCount = notificationCount;
	}

}
