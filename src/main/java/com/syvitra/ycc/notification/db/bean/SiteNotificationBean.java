/*
 * Holds one site alert as a mutable bean that Spring Data maps to the collection
 * NotificationConstant.SITE_NOTI_COLL names. It parallels NotificationBean in its ids, status pair
 * and time fields, and adds a sub-type plus site and error fields. Its updates are SiteUpdate
 * entries, the type NotificationEmailBodyBean holds as siteUpdates, so the list fits the body as
 * is. No field has an initialiser, so each reads null until set.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;
import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Site alert document. The field names are also the stored Mongo fields and the JSON properties.
 */
@Document(collection = NotificationConstant.SITE_NOTI_COLL)
public class SiteNotificationBean {

	/**
	 * Maps to the Mongo _id; a save with a null id inserts and fills in a generated ObjectId,
	 * while a set id replaces that document.
	 */
	@Id
	private ObjectId id;
	private String notificationId;
	private String notificationType;
	/**
	 * A sub-type field that NotificationBean does not have.
	 */
	private String notificationSubType;
	/**
	 * status and statusId hold the same pair as one Status entry.
	 */
	private String status;
	private Long statusId;
	private String title;
	private String description;
	private String siteId;
	private String siteName;
	private String errorCode;
	private String errorMessage;
	private String impact;
	private Long startTime;
	/**
	 * A Long here, while in NotificationEmailBodyBean the Long is named eta and tentativeETA is
	 * text.
	 */
	private Long tentativeETA;
	private Long publishTime;
	private Long created;
	private Long lastUpdated;
	/**
	 * Lists stay null rather than empty until set.
	 */
	private List<SiteUpdate> updates;
	/**
	 * Cobrand impact uses ImpactedCobrand, not the CobrandInfo type NotificationBean holds.
	 */
	private List<ImpactedCobrand> impactedCobrand;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getNotificationSubType() {
		return notificationSubType;
	}

	public void setNotificationSubType(String notificationSubType) {
		this.notificationSubType = notificationSubType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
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

	public String getImpact() {
		return impact;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getTentativeETA() {
		return tentativeETA;
	}

	public void setTentativeETA(Long tentativeETA) {
		this.tentativeETA = tentativeETA;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public Long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public List<SiteUpdate> getUpdates() {
		return updates;
	}

	public void setUpdates(List<SiteUpdate> updates) {
		this.updates = updates;
	}

	public List<ImpactedCobrand> getImpactedCobrand() {
		return impactedCobrand;
	}

	public void setImpactedCobrand(List<ImpactedCobrand> impactedCobrand) {
		this.impactedCobrand = impactedCobrand;
	}

}
