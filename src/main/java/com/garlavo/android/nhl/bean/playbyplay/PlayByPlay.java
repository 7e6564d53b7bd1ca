/*
 * Carries one play-by-play event as plain fields with matching getters and setters: event id,
 * period, type, times, player details, rink coordinates, a video string and the away and home
 * Streams. The fields are package-private, so classes in this package can read or write them
 * directly without going through the setters. toString gives a short summary built from five of
 * the fields.
 */
package com.garlavo.android.nhl.bean.playbyplay;

import com.garlavo.android.nhl.bean.Streams;

public class PlayByPlay {
	boolean isLiveGame;
	boolean inMarket;
	/**
	 * There is no constructor, so unset int fields read as 0, booleans as false, and Strings and
	 * Streams as null; a stored 0 cannot be told apart from a value never set.
	 */
	int gameType;
	int periodProgress;
	int eventId;
	int period;
	String type;
	String localTime;
	String time;
	boolean teamHome;
	String teamLogoName;
	int pid;
	int ycoord;
	int xcoord;
	String playerName;
	String assists;
	String sweater;
	String desc;
	String shotType;
	int totes;
	String mp4Video;

	/**
	 * The setters store these Streams references as given, so the same object may be shared with
	 * the caller.
	 */
	Streams awayStreams;
	Streams homeStreams;

	public boolean isLiveGame() {
		return isLiveGame;
	}

	/**
	 * Under JavaBeans naming, isLiveGame() and setLiveGame() form a property called liveGame, not
	 * isLiveGame, which matters to any tool that maps values by property name.
	 */
	public void setLiveGame(boolean isLiveGame) {
		this.isLiveGame = isLiveGame;
	}

	public boolean isInMarket() {
		return inMarket;
	}

	public void setInMarket(boolean inMarket) {
		this.inMarket = inMarket;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getPeriodProgress() {
		return periodProgress;
	}

	public void setPeriodProgress(int periodProgress) {
		this.periodProgress = periodProgress;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isTeamHome() {
		return teamHome;
	}

	public void setTeamHome(boolean teamHome) {
		this.teamHome = teamHome;
	}

	public String getTeamLogoName() {
		return teamLogoName;
	}

	public void setTeamLogoName(String teamLogoName) {
		this.teamLogoName = teamLogoName;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getYcoord() {
		return ycoord;
	}

	public void setYcoord(int ycoord) {
		this.ycoord = ycoord;
	}

	public int getXcoord() {
		return xcoord;
	}

	public void setXcoord(int xcoord) {
		this.xcoord = xcoord;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getAssists() {
		return assists;
	}

	public void setAssists(String assists) {
		this.assists = assists;
	}

	public String getSweater() {
		return sweater;
	}

	public void setSweater(String sweater) {
		this.sweater = sweater;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShotType() {
		return shotType;
	}

	public void setShotType(String shotType) {
		this.shotType = shotType;
	}

	public int getTotes() {
		return totes;
	}

	public void setTotes(int totes) {
		this.totes = totes;
	}

	public String getMp4Video() {
		return mp4Video;
	}

	public void setMp4Video(String mp4Video) {
		this.mp4Video = mp4Video;
	}

	public Streams getAwayStreams() {
		return awayStreams;
	}

	public void setAwayStreams(Streams awayStreams) {
		this.awayStreams = awayStreams;
	}

	public Streams getHomeStreams() {
		return homeStreams;
	}

	public void setHomeStreams(Streams homeStreams) {
		this.homeStreams = homeStreams;
	}

	@Override
	public String toString() {
		// Joins eventId, type, time, playerName and desc with ", "; unset Strings print as null,
		// so eventId 7 with nothing else set gives "7, null, null, null, null".
		return eventId + ", " + type + ", " + time + ", " + playerName + ", "
				+ desc;
	}

}
