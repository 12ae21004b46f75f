package com.syvitra.ycc.notification.db.bean;

/**
 * Enum for Notification type
 * 
 *
 */
public enum NotificationType {
	/**
	 * Renaming a constant breaks valueOf lookups and any names already stored.
	 */
	MAINTENANCE, INCIDENT, SITE_NOTIFICATION
}
