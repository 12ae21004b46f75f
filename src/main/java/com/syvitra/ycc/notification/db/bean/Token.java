/*
 * Holds an access token and a refresh token together with the user, a display name and each
 * token's lifetime. The lifetimes are primitive floats while the other fields are references.
 */
package com.syvitra.ycc.notification.db.bean;

/**
 * Token bean holding access and refresh tokens
 * 
 *
 */
public class Token {
	private String accessToken;
	private String refreshToken;
	private String user;
	/**
	 * A primitive float, so an unset lifetime reads as 0.0 rather than null, and its unit is not
	 * fixed by this class.
	 */
	private float tokenExpiresIn;
	/**
	 * Same as tokenExpiresIn: it reads as 0.0 when never set.
	 */
	private float refreshTokenExpiresIn;
	private String displayName;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUser() {
		return user;
	}

	public float getTokenExpiresIn() {
		return tokenExpiresIn;
	}

	public float getRefreshTokenExpiresIn() {
		return refreshTokenExpiresIn;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setTokenExpiresIn(float tokenExpiresIn) {
		this.tokenExpiresIn = tokenExpiresIn;
	}

	public void setRefreshTokenExpiresIn(float refreshTokenExpiresIn) {
		this.refreshTokenExpiresIn = refreshTokenExpiresIn;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
