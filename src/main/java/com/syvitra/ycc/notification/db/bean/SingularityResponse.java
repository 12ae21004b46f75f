package com.syvitra.ycc.notification.db.bean;

/**
 * Response of the Singularity login
 */
public class SingularityResponse {

	private Token token;

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

}
