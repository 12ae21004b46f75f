/*
 * Groups downtime settings as three independent, nullable values: a required marker kept as a
 * String, an interval type String and a Float duration, each set and read through plain accessors.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * downTime bean for notifications
 * 
 *
 */
public class DownTime {
	private String required;
	private String intervalType;
	private Float duration;

	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
	}

	public Float getDuration() {
		return duration;
	}

	public void setDuration(Float duration) {
		this.duration = duration;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}
}
