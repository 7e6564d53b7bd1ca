/*
 * Starts false and has no way back, so each parse needs its own instance.
 */
package com.garlavo.android.base.connection;

/**
 * Set by a SAX listener when the closing root element is reached, so a truncated document can be
 * told from a complete one.
 */
public class XMLParseStatus {
	private boolean success = false;

	public void setSuccess() {
		success = true;
	}

	public boolean isSuccess() {
		return success;
	}
}
