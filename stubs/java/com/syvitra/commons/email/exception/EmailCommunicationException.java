package com.syvitra.commons.email.exception;

/**
 * Stand-in for the email exception of the maker's commons library, which no registry serves:
 * raised when an email can't be built or sent.
 */
public class EmailCommunicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public EmailCommunicationException(String message) {
		super(message);
	}

}
