/*
 * Holds one player's draft record (team, year, round and overall pick) as plain strings behind
 * getters and setters.
 */
package com.garlavo.android.nhl.bean.player;

public class Draft {
	/**
	 * Setters store any text, null included, without parsing or checks; each getter returns null
	 * until its setter runs.
	 */
	private String team;
	private String year;
	private String round;
	private String overall;

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getOverall() {
		return overall;
	}

	public void setOverall(String overall) {
		this.overall = overall;
	}
}
