/*
 * Both fields are set once by the constructor and only read afterwards, since the class has no
 * setters.
 */
package com.garlavo.android.base.bean;

/**
 * A value with the label shown for it.
 */
public class Option {
	private String value;
	private String label;

	public Option(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
