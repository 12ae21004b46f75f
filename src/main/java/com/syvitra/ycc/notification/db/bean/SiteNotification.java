/*
 * Wraps a list of SiteNotificationBean entries under the property notification; the setter keeps
 * the passed list reference.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Bean for a list of site notifications
 * 
 *
 */
public class SiteNotification {
	private List<SiteNotificationBean> notification;

	public List<SiteNotificationBean> getNotification() {
		return notification;
	}

	public void setNotification(List<SiteNotificationBean> notification) {
		this.notification = notification;
	}

}
