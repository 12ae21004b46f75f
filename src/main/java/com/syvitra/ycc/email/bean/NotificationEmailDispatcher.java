/*
 * Maps one queued notification email to the notification_email_dispatch MongoDB collection, and
 * the same object is copied into the history collection when processing ends. EmailQueue uses
 * status, releaseTime, resetTimeStamp and retryCount as its queue bookkeeping: it claims, leases
 * and retries documents by these fields. EmailQueueWorker reads the notification fields to build
 * the mail payload and appends errors to errorMessages. Apart from toString, every member is a
 * plain getter or setter with no validation, so all ordering and range rules live in EmailQueue.
 */
package com.syvitra.ycc.email.bean;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "notification_email_dispatch")
	public class NotificationEmailDispatcher {

		/**
		 * Primary key; ack and retry find the queue document by it, then clear it before inserting
		 * the history copy, so that copy gets a new key.
		 */
		@Id
	    private ObjectId id;
		private Long cobrandId;
		private String notificationId;
		/**
		 * EmailQueueWorker compares this case-insensitively with "Site_Alert" to pick the site
		 * payload; any other value, including null, takes the default payload path.
		 */
		private String notificationType;
		private Integer updateNumber;
		/**
		 * EmailQueue claims documents whose status is NEW or RUNNING, writes RUNNING when
		 * claiming, resets it to NEW on retry, and stores CLOSED or FAILED on the history copy.
		 */
		private String status;
		private Long created;
		private Long lastUpdated;
    	private List<String> attachments;
	    private String environment;
		
	    /**
	     * Epoch milliseconds set by EmailQueue.add to the insertion time; a NEW document becomes
	     * claimable once this is at or before the current time.
	     */
	    private long releaseTime;
	    /**
	     * Epoch milliseconds when a RUNNING claim lapses; receive sets it to now plus the
	     * configured expiry and reclaims RUNNING documents whose value has passed.
	     */
	    private long resetTimeStamp;
	   	private String lockInd;
	    /**
	     * Count of failed attempts; EmailQueue.retry increments it in the stored document and
	     * moves the record to history as FAILED once it reaches email.retry.count.
	     */
	    private int retryCount;
	    
	    private List<String> emails;
	    private String timezone; 
	    /**
	     * Filled by EmailQueueWorker from mail responses and thrown exceptions; it stays null
	     * until the first error is recorded.
	     */
	    private List<String> errorMessages;
	    private String aclValue;
    	private String cobrandName;
	    private String containers;
	    
	    public List<String> getEmails() {
			return emails;
		}
		public void setEmails(List<String> emails) {
			this.emails = emails;
		}
		
		public String getTimezone() {
			return timezone;
		}
		
		public String getCobrandName() {
			return cobrandName;
		}
		public void setCobrandName(String cobrandName) {
			this.cobrandName = cobrandName;
		}
		public void setTimezone(String timezone) {
	    	this.timezone = timezone;
		}
	   
	    public long getReleaseTime() {
			return releaseTime;
		}
		
		public void setReleaseTime(long releaseTime) {
			this.releaseTime = releaseTime;
		}
		
		public long getResetTimeStamp() {
			return resetTimeStamp;
		}
		
		public void setResetTimeStamp(long resetTimeStamp) {
			this.resetTimeStamp = resetTimeStamp;
		}
		
		public String getLockInd() {
			return lockInd;
		}
		
		public void setLockInd(String lockInd) {
			this.lockInd = lockInd;
		}
		
		public int getRetryCount() {
			return retryCount;
		}
		
		public void setRetryCount(int retryCount) {
			this.retryCount = retryCount;
		}
		
		public ObjectId getId() {
			return id;
		}
		
		public void setId(ObjectId id) {
			this.id = id;
		}
		
		public Long getCobrandId() {
			return cobrandId;
		}
		
		public void setCobrandId(Long cobrandId) {
			this.cobrandId = cobrandId;
		}
		
		public String getNotificationId() {
			return notificationId;
		}
		
		public void setNotificationId(String notificationId) {
			this.notificationId = notificationId;
		}
		
		public Integer getUpdateNumber() {
			return updateNumber;
		}
		
		public void setUpdateNumber(Integer updateNumber) {
			this.updateNumber = updateNumber;
		}
		
		public String getStatus() {
			return status;
		}
		
		public void setStatus(String status) {
			this.status = status;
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
		
		public List<String> getAttachments() {
			return attachments;
		}
		
		public void setAttachments(List<String> attachments) {
			this.attachments = attachments;
		}
		
		public String getEnvironment() {
			return environment;
		}
		
		public void setEnvironment(String environment) {
			this.environment = environment;
		}
		
		public List<String> getErrorMessages() {
			return errorMessages;
		}
		
		public void setErrorMessages(List<String> errorMessages) {
			this.errorMessages = errorMessages;
		}
		/**
		 * Used in EmailQueue's debug logging; notificationType, cobrandName, aclValue and
		 * containers are not part of the output.
		 */
		@Override
		public String toString() {
			return "NotificationEmailDispatcher [id=" + id + ", cobrandId="
					+ cobrandId + ", notificationId=" + notificationId
					+ ", updateNumber=" + updateNumber + ", status=" + status
					+ ", created=" + created + ", lastUpdated=" + lastUpdated
					+ ", attachments=" + attachments + ", environment="
					+ environment + ", releaseTime=" + releaseTime
					+ ", resetTimeStamp=" + resetTimeStamp + ", lockInd="
					+ lockInd + ", retryCount=" + retryCount + ", emails="
					+ emails + ", timezone=" + timezone + ", errorMessages="
					+ errorMessages + "]";
		}
		public String getNotificationType() {
			return notificationType;
		}
		public void setNotificationType(String notificationType) {
			this.notificationType = notificationType;
		}
		public String getContainers() {
			return containers;
		}
		public void setContainers(String containers) {
			this.containers = containers;
		}
		public String getAclValue() {
			return aclValue;
		}
		public void setAclValue(String aclValue) {
			this.aclValue = aclValue;
		}
	    
}
