package com.syvitra.ycc.notification.db.bean;

/**
 * Attachment of a notification. The Base64 content travels with a request and an email; the
 * stored notification keeps only the id of the GridFS file.
 */
public class Attachment {

	private String attachmentId;
	private String name;
	private String extension;
	private String content;
	private Long created;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

}
