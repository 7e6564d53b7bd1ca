/*
 * Wraps the cause of a 404 reply, such as an HttpResponseException.
 */
package com.garlavo.android.base.connection.exception;

public class NotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotFoundException(Throwable cause) {
		super(cause);
	}
}
