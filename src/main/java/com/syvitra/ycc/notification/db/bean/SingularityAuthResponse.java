/*
 * Holds a token together with the user name and password it belongs to and the token's lifetime.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Token of the service account, with its credentials and expiry in seconds
 */
public class SingularityAuthResponse {

	private String token;
	private String userName;
	private String password;
	/**
	 * Primitive long, so an unset lifetime reads 0, not null; a value of 3600 means one hour.
	 */
	private long tokenExpiresIn;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTokenExpiresIn() {
		return tokenExpiresIn;
	}

	public void setTokenExpiresIn(long tokenExpiresIn) {
		this.tokenExpiresIn = tokenExpiresIn;
	}

}
