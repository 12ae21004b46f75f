/*
 * Describes the disruption of a NotificationBean by a type string and two durations kept as text.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Service disruption of a notification; the durations are ISO-8601 strings such as PT1H30M
 */
public class ServiceDisruption {

	private String type;
	/**
	 * No parsing happens here: Duration.parse("PT1H30M") would give 90 minutes, and a malformed
	 * string is stored as given.
	 */
	private String estimatedDuration;
	private String actualDuration;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(String estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public String getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(String actualDuration) {
		this.actualDuration = actualDuration;
	}

}
