package com.syvitra.ycc.notification.db.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/** Incident Notification document
 * 
 *
 */
@Document(collection = NotificationConstant.INCIDENT_NOTI_COLL)
public class IncidentNotification extends NotificationBean {

}
