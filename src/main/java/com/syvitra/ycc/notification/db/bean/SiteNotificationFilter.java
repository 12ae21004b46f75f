/*
 * Collects optional search criteria for site notifications: ids, type and subtype, status ids,
 * locale, times, site, text fields, cobrand, environment, label and a record limit. Every field is
 * a nullable wrapper or reference, so an unset criterion stays null and can be told apart from
 * zero or an empty value.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * Filter criteria for site notifications
 * 
 *
 */
public class SiteNotificationFilter {
	// filter criteria for search notifications
	private String notificationId;
	private String notificationType;
	private String notificationSubType;
	/**
	 * A list, so one filter can carry several statuses; the setter keeps the caller's list
	 * reference.
	 */
	private List<Long> statusId;
	private String locale;
	/**
	 * startTime and tentativeETA are Long values with no unit fixed in this class; null means that
	 * criterion was not given.
	 */
	private Long startTime;
	private Long tentativeETA;
	/**
	 * bugId and siteId are Strings, so any match on them is by text.
	 */
	private String bugId;
	private String siteId;
	/**
	 * An Integer rather than an int, so null means no record count was given, which differs from
	 * an explicit 0.
	 */
	private Integer numRecords;
	private String siteName;
	private String title;
	/**
	 * Unlike the String ids above, the cobrand id is a Long, matching the cobrandId type in
	 * CobrandInfo and ImpactedCobrand.
	 */
	private Long cobrandId;
	private String description;
	private String environment;
	private String label;

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public List<Long> getStatusId() {
		return statusId;
	}

	public void setStatusId(List<Long> status) {
		this.statusId = status;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public String getBugId() {
		return bugId;
	}

	public void setBugId(String bugId) {
		this.bugId = bugId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public Long getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(Long cobrandId) {
		this.cobrandId = cobrandId;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public Integer getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(Integer numRecords) {
		this.numRecords = numRecords;
	}

	public String getNotificationSubType() {
		return notificationSubType;
	}

	public void setNotificationSubType(String notificationSubType) {
		this.notificationSubType = notificationSubType;
	}

	public Long getTentativeETA() {
		return tentativeETA;
	}

	public void setTentativeETA(Long tentativeETA) {
		this.tentativeETA = tentativeETA;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
