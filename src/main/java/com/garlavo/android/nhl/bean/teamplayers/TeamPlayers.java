/*
 * Groups a team's skaters, scratches and goalies as three arrays. Each setter keeps the caller's
 * array reference, and each getter returns null until its setter has been called.
 */
package com.garlavo.android.nhl.bean.teamplayers;

public class TeamPlayers {
	private Skater[] skaters;
	private Scratch[] scratch;
	private Goalie[] goalies;

	public Skater[] getSkaters() {
		return skaters;
	}

	public void setSkaters(Skater[] skaters) {
		this.skaters = skaters;
	}

	public Scratch[] getScratch() {
		return scratch;
	}

	public void setScratch(Scratch[] scratch) {
		this.scratch = scratch;
	}

	public Goalie[] getGoalies() {
		return goalies;
	}

	public void setGoalies(Goalie[] goalies) {
		this.goalies = goalies;
	}
}
