package com.syvitra.commons.email.bean;

/**
 * Stand-in for the mail response of the maker's commons library, which no registry serves: the
 * status of one send, and its error message when it failed.
 */
public class MailResponseBean {

	private String status;
	private String errorMessage;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
