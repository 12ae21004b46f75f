/*
 * Records one update of a notification with its message, creation time as a Long and as text, a
 * number, a status pair, two flags, and its own cobrand info and attachments. No field has an
 * initialiser, so each reads null until set.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * One update of a notification, numbered from 1 in the order it was added
 */
public class Update {

	private String message;
	private Long createdTime;
	/**
	 * Set apart from createdTime; nothing here keeps the two in step.
	 */
	private String createdTimeStr;
	/**
	 * So the third update added carries 3.
	 */
	private Long updateNumber;
	private Long statusId;
	private String status;
	/**
	 * getIsInternal and getIsResolved give the properties the names isInternal and isResolved; as
	 * Booleans either may be null, which a check must treat apart from false.
	 */
	private Boolean isInternal;
	private Boolean isResolved;
	private List<CobrandInfo> cobrandInfo;
	private List<Attachment> attachments;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTimeStr() {
		return createdTimeStr;
	}

	public void setCreatedTimeStr(String createdTimeStr) {
		this.createdTimeStr = createdTimeStr;
	}

	public Long getUpdateNumber() {
		return updateNumber;
	}

	public void setUpdateNumber(Long updateNumber) {
		this.updateNumber = updateNumber;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getIsInternal() {
		return isInternal;
	}

	public void setIsInternal(Boolean isInternal) {
		this.isInternal = isInternal;
	}

	public Boolean getIsResolved() {
		return isResolved;
	}

	public void setIsResolved(Boolean isResolved) {
		this.isResolved = isResolved;
	}

	public List<CobrandInfo> getCobrandInfo() {
		return cobrandInfo;
	}

	public void setCobrandInfo(List<CobrandInfo> cobrandInfo) {
		this.cobrandInfo = cobrandInfo;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

}
