/*
 * Holds three counts, for maintenance, incidents and site alerts, as nullable Long values.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * This bean represents Notification counts, maintenance incident and site alerts
 * 
 *
 */
public class NotificationCountBean {
	private Long maintenance;
	private Long incident;
	private Long siteAlerts;

	public Long getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Long maintenance) {
		this.maintenance = maintenance;
	}

	public Long getIncident() {
		return incident;
	}

	public void setIncident(Long incident) {
		this.incident = incident;
	}

	public Long getSiteAlerts() {
		return siteAlerts;
	}

	/**
	 * The parameter is named globalAlerts, but it sets siteAlerts, so the site alert count is read
	 * back through getSiteAlerts.
	 */
	public void setSiteAlerts(Long globalAlerts) {
		this.siteAlerts = globalAlerts;
	}
}
