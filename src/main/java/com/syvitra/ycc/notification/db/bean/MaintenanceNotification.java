package com.syvitra.ycc.notification.db.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Maintenance Notification document
 * 
 *
 */
@Document(collection = NotificationConstant.MAINTAINANCE_NOTI_COLL)
public class MaintenanceNotification extends NotificationBean {

}
