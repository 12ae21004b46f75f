/*
 * Carries status id lists for incident, maintenance and site notifications plus a single cobrand
 * id, so one object can describe a filter over all three notification kinds.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Bean holding maintenance, incident and site status filters
 * 
 *
 */
public class NotificationStatusFilter {
	/**
	 * Each list is nullable and stored by reference; an empty list and null are different values
	 * here.
	 */
	private List<Long> incidentStatus;
	private List<Long> maintenanceStatus;
	private List<Long> siteStatus;
	private Long cobrandId;

	public List<Long> getIncidentStatus() {
		return incidentStatus;
	}

	public void setIncidentStatus(List<Long> incidentStatus) {
		this.incidentStatus = incidentStatus;
	}

	public List<Long> getMaintenanceStatus() {
		return maintenanceStatus;
	}

	public void setMaintenanceStatus(List<Long> maintenanceStatus) {
		this.maintenanceStatus = maintenanceStatus;
	}

	public List<Long> getSiteStatus() {
		return siteStatus;
	}

	public void setSiteStatus(List<Long> siteStatus) {
		this.siteStatus = siteStatus;
	}

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

}
