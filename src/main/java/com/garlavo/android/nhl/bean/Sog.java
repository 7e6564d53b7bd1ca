/*
 * Holds a period number with an away value and a home value, all ints that read 0 until set.
 */
package com.garlavo.android.nhl.bean;

public class Sog {
	private int period;
	private int away;
	private int home;

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getAway() {
		return away;
	}

	public void setAway(int away) {
		this.away = away;
	}

	public int getHome() {
		return home;
	}

	public void setHome(int home) {
		this.home = home;
	}
}
