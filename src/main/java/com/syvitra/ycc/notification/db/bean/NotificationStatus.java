/*
 * Maps one document of notification_status to a type string and its Status list; it holds no @Id
 * field, so the document's _id is not read into it.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The statuses of one notification type, as stored in notification_status
 */
@Document(collection = "notification_status")
public class NotificationStatus {

	private String type;
	private List<Status> statuses;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Status> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<Status> statuses) {
		this.statuses = statuses;
	}

}
