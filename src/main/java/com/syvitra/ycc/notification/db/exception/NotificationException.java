package com.syvitra.ycc.notification.db.exception;

/**
 * Raised when a notification can't be saved, edited or searched. Unchecked, as it is thrown
 * inside lambdas.
 */
public class NotificationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotificationException(String message) {
		super(message);
	}

}
