/*
 * Gathers what one outgoing email needs: recipients, subject, importance, initiator, attachments
 * and a single body bean, plus component, module, template and sender strings passed through as
 * text.
 */
package com.syvitra.ycc.notification.db.bean;

import java.util.List;

/**
 * One email as the mail service takes it
 */
public class NotificationEmailBean {

	/**
	 * All recipients share the one messageBody, and that body carries times as text in a
	 * recipient's zone, so recipients in different zones need a bean each.
	 */
	private List<String> recipients;
	private String subject;
	/**
	 * importance is free text; no set of allowed values is enforced here.
	 */
	private String importance;
	private String initiatorId;
	/**
	 * The same Attachment type the notification and its updates hold.
	 */
	private List<Attachment> attachments;
	private NotificationEmailBodyBean messageBody;
	private String component;
	private String moduleName;
	private String templateName;
	/**
	 * Null until set; this class supplies no default sender.
	 */
	private String fromAddress;

	public List<String> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<String> recipients) {
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getInitiatorId() {
		return initiatorId;
	}

	public void setInitiatorId(String initiatorId) {
		this.initiatorId = initiatorId;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public NotificationEmailBodyBean getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(NotificationEmailBodyBean messageBody) {
		this.messageBody = messageBody;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

}
