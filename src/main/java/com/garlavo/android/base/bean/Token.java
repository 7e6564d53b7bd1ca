/*
 * Holds a random int; newToken replaces it, so any value read earlier stops matching the current
 * one.
 */
package com.garlavo.android.base.bean;

import java.util.Random;

public class Token {
	int token;

	public Token() {
		token = new Random().nextInt();
	}

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public void newToken() {
		this.token = new Random().nextInt();
	}

}
