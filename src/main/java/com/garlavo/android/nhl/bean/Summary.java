/*
 * Holds one game's numbers for the away and home sides: total score, SOG and three period values
 * as plain ints, plus a list of Sog entries and a starting Goalie for each side. Nothing checks
 * that the period values add up to the score. The Sog list is shared by reference with callers
 * through setSogs and getSogs.
 */
package com.garlavo.android.nhl.bean;

import java.util.ArrayList;

public class Summary {
	private int awayScore;
	private int awaySOG;
	private int awayP1;
	private int awayP2;
	private int awayP3;
	private int homeScore;
	private int homeSOG;
	private int homeP1;
	private int homeP2;
	private int homeP3;
	/**
	 * Starts as an empty list rather than null, so addSog and clearSogs work before any setSogs
	 * call. After setSogs(null), both would throw NullPointerException.
	 */
	private ArrayList<Sog> sogs = new ArrayList<Sog>();
	private Goalie homeStartingGoalie;
	private Goalie awayStartingGoalie;
	
	public int getAwayScore() {
		return awayScore;
	}
	
	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
	}
	
	public int getAwaySOG() {
		return awaySOG;
	}
	
	public void setAwaySOG(int awaySOG) {
		this.awaySOG = awaySOG;
	}

	public int getAwayP1() {
		return awayP1;
	}

	public void setAwayP1(int awayP1) {
		this.awayP1 = awayP1;
	}

	public int getAwayP2() {
		return awayP2;
	}

	public void setAwayP2(int awayP2) {
		this.awayP2 = awayP2;
	}

	public int getAwayP3() {
		return awayP3;
	}

	public void setAwayP3(int awayP3) {
		this.awayP3 = awayP3;
	}
	
	public int getHomeScore() {
		return homeScore;
	}
	
	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	public int getHomeSOG() {
		return homeSOG;
	}

	public void setHomeSOG(int homeSOG) {
		this.homeSOG = homeSOG;
	}

	public int getHomeP1() {
		return homeP1;
	}

	public void setHomeP1(int homeP1) {
		this.homeP1 = homeP1;
	}

	public int getHomeP2() {
		return homeP2;
	}

	public void setHomeP2(int homeP2) {
		this.homeP2 = homeP2;
	}

	public int getHomeP3() {
		return homeP3;
	}

	public void setHomeP3(int homeP3) {
		this.homeP3 = homeP3;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes made through either reference
	 * are visible to both.
	 */
	public void setSogs(ArrayList<Sog> sogs) {
		this.sogs = sogs;
	}
	
	/**
	 * Returns the live list, so a caller's add or clear changes this summary.
	 */
	public ArrayList<Sog> getSogs() {
		return sogs;
	}
	
	public void addSog(Sog sog) {
		this.sogs.add(sog);
	}
	
	/**
	 * Empties the current list in place, which also empties any list earlier passed to setSogs or
	 * obtained from getSogs.
	 */
	public void clearSogs() {
		this.sogs.clear();
	}
	
	public Goalie getHomeStartingGoalie() {
		// Null until a setter provides a goalie.
		return homeStartingGoalie;
	}
	
	public void setHomeStartingGoalie(Goalie homeStartingGoalie) {
		this.homeStartingGoalie = homeStartingGoalie;
	}
	
	public Goalie getAwayStartingGoalie() {
		return awayStartingGoalie;
	}
	
	public void setAwayStartingGoalie(Goalie awayStartingGoalie) {
		this.awayStartingGoalie = awayStartingGoalie;
	}
	
}
