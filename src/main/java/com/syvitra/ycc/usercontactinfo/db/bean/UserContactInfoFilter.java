/*
 * Holds the optional criteria of a user contact search: cobrand ids, name and email texts,
 * environment, roles and a record limit. Each field is a plain reference with no default, so a
 * criterion left unset stays null. The setters and getters store and hand back the same list
 * objects they are given.
 */
package com.syvitra.ycc.usercontactinfo.db.bean;

import java.util.List;

/**
 * Filter criteria for the user contact search. The column map of the settings names the fields
 * that are read by reflection.
 */
public class UserContactInfoFilter {

	private List<Long> cobrandIds;
	private String email;
	private String firstName;
	private String lastName;
	private String environment;
	private List<String> roles;
	/**
	 * Boxed rather than int, so a missing limit is null instead of zero.
	 */
	private Integer numRecords;

	public List<Long> getCobrandIds() {
		return cobrandIds;
	}

	public void setCobrandIds(List<Long> cobrandIds) {
		this.cobrandIds = cobrandIds;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public Integer getNumRecords() {
		return numRecords;
	}

	public void setNumRecords(Integer numRecords) {
		this.numRecords = numRecords;
	}

}
