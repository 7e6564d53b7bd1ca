/*
 * Wraps any failure while reading a fetched document into beans.
 */
package com.garlavo.android.base.connection.exception;

public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(Throwable cause) {
		super(cause);
	}
}
