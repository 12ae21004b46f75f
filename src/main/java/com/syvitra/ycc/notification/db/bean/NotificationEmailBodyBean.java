/*
 * Flattens a notification or a site alert into one set of template values. The notification values
 * (description, impact, environment, updates) and the site-alert values (siteId, siteName,
 * errorCode, errorMessage, siteUpdates) sit side by side on every instance. No field has an
 * initialiser, so whichever values an email does not fill stay null. Every value except the three
 * epoch Longs and the two update lists is a String, so numbers and dates reach the template
 * already turned to text.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * The values the email template shows. Dates come as epoch values (startDate, endDate, eta) and
 * as text in the recipient's time zone (startTime, endTime, tentativeETA).
 */
public class NotificationEmailBodyBean {

	private String description;
	/**
	 * Plain text with no format enforced here, unlike the ISO-8601 durations ServiceDisruption
	 * holds.
	 */
	private String downTime;
	private String serviceProductAffected;
	/**
	 * NotificationBean keeps its window as Longs named startTime and endTime; here the Longs are
	 * startDate and endDate, and the startTime and endTime names hold text.
	 */
	private Long startDate;
	private Long endDate;
	private String startTime;
	private String endTime;
	private String impact;
	private String internalTicket;
	/**
	 * priority and nextUpdatePeriod are free strings with no allowed set enforced here.
	 */
	private String priority;
	private String nextUpdatePeriod;
	private String status;
	private String environment;
	private String type;
	/**
	 * Text, not a number, so the template shows it exactly as set.
	 */
	private String copyRightYear;
	private String cobrandName;
	/**
	 * A String here, while CobrandAclBean, CobrandEmailBean and UserContactInfo hold cobrand ids
	 * as Long, so a caller converts it, for example 10005 to "10005".
	 */
	private String cobrandId;
	/**
	 * Update entries of a notification and SiteUpdate entries of a site alert are kept in separate
	 * lists of their own types.
	 */
	private List<Update> updates;
	private List<SiteUpdate> siteUpdates;
	private String siteId;
	private String siteName;
	private String errorCode;
	private String errorMessage;
	/**
	 * SiteNotificationBean keeps its ETA as a Long named tentativeETA; here that Long is eta and
	 * the tentativeETA name holds text.
	 */
	private Long eta;
	private String tentativeETA;
	private String impactedContainer;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownTime() {
		return downTime;
	}

	public void setDownTime(String downTime) {
		this.downTime = downTime;
	}

	public String getServiceProductAffected() {
		return serviceProductAffected;
	}

	public void setServiceProductAffected(String serviceProductAffected) {
		this.serviceProductAffected = serviceProductAffected;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImpact() {
		return impact;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public String getInternalTicket() {
		return internalTicket;
	}

	public void setInternalTicket(String internalTicket) {
		this.internalTicket = internalTicket;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getNextUpdatePeriod() {
		return nextUpdatePeriod;
	}

	public void setNextUpdatePeriod(String nextUpdatePeriod) {
		this.nextUpdatePeriod = nextUpdatePeriod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCopyRightYear() {
		return copyRightYear;
	}

	public void setCopyRightYear(String copyRightYear) {
		this.copyRightYear = copyRightYear;
	}

	public String getCobrandName() {
		return cobrandName;
	}

	public void setCobrandName(String cobrandName) {
		this.cobrandName = cobrandName;
	}

	public String getCobrandId() {
		return cobrandId;
	}

	public void setCobrandId(String cobrandId) {
		this.cobrandId = cobrandId;
	}

	public List<Update> getUpdates() {
		return updates;
	}

	public void setUpdates(List<Update> updates) {
		this.updates = updates;
	}

	public List<SiteUpdate> getSiteUpdates() {
		return siteUpdates;
	}

	public void setSiteUpdates(List<SiteUpdate> siteUpdates) {
		this.siteUpdates = siteUpdates;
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

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Long getEta() {
		return eta;
	}

	public void setEta(Long eta) {
		this.eta = eta;
	}

	public String getTentativeETA() {
		return tentativeETA;
	}

	public void setTentativeETA(String tentativeETA) {
		this.tentativeETA = tentativeETA;
	}

	public String getImpactedContainer() {
		return impactedContainer;
	}

	public void setImpactedContainer(String impactedContainer) {
		this.impactedContainer = impactedContainer;
	}

}
