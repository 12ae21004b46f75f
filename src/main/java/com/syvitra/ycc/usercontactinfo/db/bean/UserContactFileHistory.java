/*
 * Records one user contact upload file as a document in the user_contact_file_hist collection: its
 * name, creation time, the UserContactError entries found, the total, failed and successful record
 * counts and the notification UserInfo of the uploader. It is a plain bean whose setters accept
 * any value, and its fields mirror CobrandStageProdFileHistory one for one.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import com.syvitra.ycc.notification.db.bean.UserInfo;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "user_contact_file_hist")
public class UserContactFileHistory {

	/**
	 * Mapped to the document's _id; a null id lets MongoDB assign a new ObjectId when the record
	 * is first saved.
	 */
	@Id
	private ObjectId id;

	private String fileName;

	private Long created;

	private List<UserContactError> errors;

	private Integer totalRecords;

	private Integer failureRecords;

	private Integer successRecords;

	private UserInfo userInfo;

	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(Long created) {
		this.created = created;
	}

	public List<UserContactError> getErrors() {
		return errors;
	}

	public void setErrors(List<UserContactError> errors) {
		this.errors = errors;
	}

	public Integer getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(Integer totalRecords) {
		this.totalRecords = totalRecords;
	}

	public Integer getFailureRecords() {
		return failureRecords;
	}

	public void setFailureRecords(Integer failureRecords) {
		this.failureRecords = failureRecords;
	}

	public Integer getSuccessRecords() {
		return successRecords;
	}

	public void setSuccessRecords(Integer successRecords) {
		this.successRecords = successRecords;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		// Builds the text from every field, so errors and userInfo appear through their own
		// toString.
		return "UserContactFileHistory [id=" + id + ", fileName=" + fileName + ", created=" + created + ", errors="
				+ errors + ", totalRecords=" + totalRecords + ", failureRecords=" + failureRecords
				+ ", successRecords=" + successRecords + ", userInfo=" + userInfo + "]";
	}

}
