/*
 * Wraps a transport failure; the no-argument form, used by PlayerParser when the root end never
 * ran, carries no cause.
 */
package com.garlavo.android.base.connection.exception;

public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException() {
		super();
	}

	public ConnectionException(Throwable cause) {
		super(cause);
	}
}
