/*
 * Holds one schedule result: the previous and next game dates as strings, and the array of Game
 * entries. setGames keeps the caller's array reference itself rather than a copy of it.
 */
package com.garlavo.android.nhl.bean.schedule;

public class Schedule {
	private String prevGameDate;
	private String nextGameDate;
	private Game[] games;

	public String getPrevGameDate() {
		return prevGameDate;
	}

	public void setPrevGameDate(String prevGameDate) {
		this.prevGameDate = prevGameDate;
	}

	public String getNextGameDate() {
		return nextGameDate;
	}

	public void setNextGameDate(String nextGameDate) {
		this.nextGameDate = nextGameDate;
	}

	public Game[] getGames() {
		return games;
	}

	public void setGames(Game[] games) {
		this.games = games;
	}
}
