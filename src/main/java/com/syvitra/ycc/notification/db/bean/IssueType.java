/*
 * Pairs an issue id with a value, both Strings, exposed through plain getters and setters.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Issue type bean
 * 
 *
 */
public class IssueType {

	private String issueId;
	private String value;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String id) {
		this.issueId = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
