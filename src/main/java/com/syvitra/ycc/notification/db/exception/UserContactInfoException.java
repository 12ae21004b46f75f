package com.syvitra.ycc.notification.db.exception;

/**
 * Raised when a user contact is refused. Unchecked, as it is thrown inside lambdas.
 */
public class UserContactInfoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UserContactInfoException(String message) {
		super(message);
	}

}
