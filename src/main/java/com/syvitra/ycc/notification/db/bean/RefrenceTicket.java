/*
 * Groups the references held under NotificationBean's referenceTicket field: one ticket string, a
 * numeric bug id and a list of dependency strings.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Reference ticket bean
 */
public class RefrenceTicket {

	private String serviceNowTicket;
	/**
	 * Boxed, so a notification with no bug stores null, not 0.
	 */
	private Long bugId;
	private List<String> dependencies;

	public String getServiceNowTicket() {
		return serviceNowTicket;
	}

	public void setServiceNowTicket(String serviceNowTicket) {
		this.serviceNowTicket = serviceNowTicket;
	}

	public Long getBugId() {
		return bugId;
	}

	public void setBugId(Long bugId) {
		this.bugId = bugId;
	}

	public List<String> getDependencies() {
		return dependencies;
	}

	public void setDependencies(List<String> dependencies) {
		this.dependencies = dependencies;
	}

}
