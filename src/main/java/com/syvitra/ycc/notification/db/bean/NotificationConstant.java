/*
 * Gathers shared String constants: MongoDB collection names, short type codes, status values,
 * template keys, sender addresses and bulk-upload names. IncidentNotification and
 * MaintenanceNotification take their collection names from here in their @Document annotations.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Constants used by the notification module
 * 
 *
 */
public class NotificationConstant {

	public static final String MAINTAINANCE_NOTI_COLL = "maintenance_notification";
	public static final String INCIDENT_NOTI_COLL = "incident_notification";
	public static final String ATTACHMENT_NOTI_COLL = "attachment_notification";
	public static final String SITE_NOTI_COLL = "site_notification";

	/**
	 * Short type codes; the constant names differ from their values, so INC holds IN and MC holds
	 * MN.
	 */
	public static final String SA = "SA";
	public static final String INC = "IN";
	public static final String MC = "MN";
	public static final String EXTENSION = "extension";
	public static final String EMAIL_DISPATCH_COLL = "notification_email_dispatch";
	public static final String STATUS_NEW = "NEW";
	public static final String STATUS_RUNNING = "RUNNING";
	public static final String STATUS_CLOSED = "CLOSED";
	public static final String STATUS_FAILED = "FAILED";
	public static final String NOTIFICATION_MODULE = "NOTIFICATION";
	public static final String SI_COMPONENT = "SERVICE_INSIGHT";
	public static final String INCIDENT_TEMPLATE = "INCIDENT_TEMPLATE";
	public static final String MAINTENANCE_TEMPLATE = "MAINTENANCE_TEMPLATE";
	public static final String SITE_TEMPLATE = "SITE_TEMPLATE";
	public static final String STATUS_PENDING = "PENDING";
	/**
	 * Each sender string combines a display name and a mailbox, in the form used for an email From
	 * header.
	 */
	public static final String MAINTENANCE_FROM_ADDRESS = "Example Corp - Maintenance Notification <MaintenanceNotification@notify.example>";
	public static final String INCIDENT_FROM_ADDRESS = "Example Corp - Incident Notification <SupportNotifications@notify.example>";
	public static final String SITE_FROM_ADDRESS = "Example Corp - Global Alert Notification <sitenotification@notify.example>";
	public static final String COBRAND_MAPPING_BULK_UPLOAD = "COBRAND_MAPPING_BULK_UPLOAD";
	public static final String USER_CONTACT_BULK_UPLOAD = "USER_CONTACT_BULK_UPLOAD";
	public static final String COBRAND_PROD_STAGE_MAP_COLL = "cobrand_prod_stage_map";

}
