/*
 * Holds a team's city, name and abbreviation with an int rank that reads 0 until setRank is
 * called.
 */
package com.garlavo.android.nhl.bean.playoffs;

public class POSeed {
	private String city;
	private String name;
	private String abbr;
	private int rank;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
