/*
 * Holds a summary text and a published time as a nullable Long; Incident nests one of these.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * RCA bean
 * 
 *
 */
public class Rca {
	private String summary;
	private Long publishedTime;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(Long publishedTime) {
		this.publishedTime = publishedTime;
	}

}
