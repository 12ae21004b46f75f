/*
 * Carries one notification as a mutable bean with only the implicit no-argument constructor and a
 * getter and setter per field, which is what lets a mapper fill it from a stored document or JSON.
 * Scalars are strings and boxed Longs, and no field has an initialiser, so any of them reads null
 * when the source lacks it. Nested values such as the ticket, disruption, updates and attachments
 * are embedded in the same document, not stored apart. Unlike SiteNotificationBean, it has no
 * @Document annotation naming a collection.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;
import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;

/**
 * Fields shared by maintenance and incident notifications. The field names are also the stored
 * Mongo fields and the JSON properties; a search reads results back into this class, and an edit
 * saves over the document of the stored id.
 */
public class NotificationBean {

	/**
	 * Maps to the Mongo _id; a save with a null id inserts and fills in a generated ObjectId,
	 * while a set id replaces that document.
	 */
	@Id
	private ObjectId id;
	/**
	 * A string id kept apart from the ObjectId; both filter classes carry a String field of the
	 * same name.
	 */
	private String notificationId;
	private String notificationType;
	/**
	 * status and statusId hold the same pair as one Status entry.
	 */
	private String status;
	private Long statusId;
	private String title;
	private String description;
	private String impact;
	private String environment;
	private String serviceProductAffected;
	private Long publishTime;
	private Long startTime;
	private Long endTime;
	private Long created;
	private Long lastUpdated;
	/**
	 * Lists stay null rather than empty until set, so code that walks them checks for null first.
	 */
	private List<Attachment> attachments;
	private List<Update> updates;
	private List<CobrandInfo> cobrandInfo;
	private ServiceDisruption serviceDisruption;
	/**
	 * The field and getter name make the stored and JSON key referenceTicket, whatever the
	 * spelling of the type.
	 */
	private RefrenceTicket referenceTicket;
	/**
	 * incident and maintenance may both be set; nothing in this class ties either one to
	 * notificationType.
	 */
	private Incident incident;
	private Maintenance maintenance;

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

	public String getImpact() {
		return impact;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getServiceProductAffected() {
		return serviceProductAffected;
	}

	public void setServiceProductAffected(String serviceProductAffected) {
		this.serviceProductAffected = serviceProductAffected;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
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

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public List<Update> getUpdates() {
		return updates;
	}

	public void setUpdates(List<Update> updates) {
		this.updates = updates;
	}

	public List<CobrandInfo> getCobrandInfo() {
		return cobrandInfo;
	}

	public void setCobrandInfo(List<CobrandInfo> cobrandInfo) {
		this.cobrandInfo = cobrandInfo;
	}

	public ServiceDisruption getServiceDisruption() {
		return serviceDisruption;
	}

	public void setServiceDisruption(ServiceDisruption serviceDisruption) {
		this.serviceDisruption = serviceDisruption;
	}

	public RefrenceTicket getReferenceTicket() {
		return referenceTicket;
	}

	public void setReferenceTicket(RefrenceTicket referenceTicket) {
		this.referenceTicket = referenceTicket;
	}

	public Incident getIncident() {
		return incident;
	}

	public void setIncident(Incident incident) {
		this.incident = incident;
	}

	public Maintenance getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(Maintenance maintenance) {
		this.maintenance = maintenance;
	}

}
