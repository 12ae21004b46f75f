/*
 * Holds whether information is to be posted and a date as a Long; both are nullable wrappers.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Bean for publish
 * 
 *
 */
public class Publish {
	private Boolean postInfo;
	private Long date;

	public Boolean getPostInfo() {
		return postInfo;
	}

	public void setPostInfo(Boolean postInfo) {
		this.postInfo = postInfo;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

}
