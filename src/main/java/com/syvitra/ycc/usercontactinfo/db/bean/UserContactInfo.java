/*
 * Maps one contact to a document of user_contact_info: the cobrand id it belongs to, email and
 * name parts, a time zone, an environment, role names, two flags and a last-update time. Roles are
 * plain strings, not Role objects. UserContactError identifies a failed row by the same cobrandId,
 * email and environment fields.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;
import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Contact of a cobrand user, who is sent the notification emails of the cobrand
 */
@Document(collection = "user_contact_info")
public class UserContactInfo {

	/**
	 * Maps to the Mongo _id; a save with a null id inserts and fills in a generated ObjectId.
	 */
	@Id
	private ObjectId id;
	private Long cobrandId;
	private String email;
	private String salutation;
	private String firstName;
	private String lastName;
	private String userName;
	/**
	 * A free string; no zone format is checked here.
	 */
	private String timezone;
	private String environment;
	private List<String> roles;
	/**
	 * Boxed, so a contact without the flag reads null, not false, unlike isDeleted, which starts
	 * false.
	 */
	private Boolean isYcc;
	/**
	 * A new contact is not deleted; the searches read only contacts whose flag is false.
	 */
	private Boolean isDeleted = false;
	/**
	 * A boxed Long with no initialiser, so it stays null until a caller sets it.
	 */
	private Long lastUpdated;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public Boolean getIsYcc() {
		return isYcc;
	}

	public void setIsYcc(Boolean isYcc) {
		this.isYcc = isYcc;
	}

	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

}
