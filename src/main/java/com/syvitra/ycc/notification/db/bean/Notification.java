package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Bean for a list of notifications, the wrapper a search result is read into
 */
public class Notification {

	private List<NotificationBean> notification;

	public List<NotificationBean> getNotification() {
		return notification;
	}

	public void setNotification(List<NotificationBean> notification) {
		this.notification = notification;
	}

}
