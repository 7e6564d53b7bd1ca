package com.garlavo.android.nhl.bean.player;

import com.garlavo.android.nhl.bean.Team;

/**
 * reset() and copy() each list every field. A field added here must go into both, or it stays set
 * after reset and comes back null from copy.
 */
public class Save {
	private String eventId;
	private String webTrackingId;
	private String gameDate;
	private Team awayTeam;
	private Team homeTeam;
	private String shooterId;
	private String shooterName;
	private String period;
	private String time;
	private String videoClip;

	/**
	 * Nulls every field so one instance can be filled again. Getters then return null rather than
	 * empty values.
	 */
	public void reset() {
		eventId = null;
		webTrackingId = null;
		gameDate = null;
		awayTeam = null;
		homeTeam = null;
		shooterId = null;
		shooterName = null;
		period = null;
		time = null;
		videoClip = null;
	}

	/**
	 * Shallow copy: awayTeam and homeTeam are shared with the original, so a change to either Team
	 * object is seen through both. The immutable strings need no deeper copy.
	 */
	public Save copy() {
		Save savesInfo = new Save();
		savesInfo.setEventId(eventId);
		savesInfo.setWebTrackingId(webTrackingId);
		savesInfo.setGameDate(gameDate);
		savesInfo.setAwayTeam(awayTeam);
		savesInfo.setHomeTeam(homeTeam);
		savesInfo.setShooterId(shooterId);
		savesInfo.setShooterName(shooterName);
		savesInfo.setPeriod(period);
		savesInfo.setTime(time);
		savesInfo.setVideoClip(videoClip);
		return savesInfo;
	}

	/**
	 * @return the eventId
	 */
	public String getEventId() {
		return eventId;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the webTrackingId
	 */
	public String getWebTrackingId() {
		return webTrackingId;
	}

	/**
	 * @param webTrackingId
	 *            the webTrackingId to set
	 */
	public void setWebTrackingId(String webTrackingId) {
		this.webTrackingId = webTrackingId;
	}

	/**
	 * @return the gameDate
	 */
	public String getGameDate() {
		return gameDate;
	}

	/**
	 * @param gameDate
	 *            the gameDate to set
	 */
	public void setGameDate(String gameDate) {
		this.gameDate = gameDate;
	}

	/**
	 * @return the awayTeam
	 */
	public Team getAwayTeam() {
		return awayTeam;
	}

	/**
	 * @param awayTeam
	 *            the awayTeam to set
	 */
	public void setAwayTeam(Team awayTeam) {
		this.awayTeam = awayTeam;
	}

	/**
	 * @return the homeTeam
	 */
	public Team getHomeTeam() {
		return homeTeam;
	}

	/**
	 * @param homeTeam
	 *            the homeTeam to set
	 */
	public void setHomeTeam(Team homeTeam) {
		this.homeTeam = homeTeam;
	}

	/**
	 * @return the shooterId
	 */
	public String getShooterId() {
		return shooterId;
	}

	/**
	 * @param shooterId
	 *            the shooterId to set
	 */
	public void setShooterId(String shooterId) {
		this.shooterId = shooterId;
	}

	/**
	 * @return the shooterName
	 */
	public String getShooterName() {
		return shooterName;
	}

	/**
	 * @param shooterName
	 *            the shooterName to set
	 */
	public void setShooterName(String shooterName) {
		this.shooterName = shooterName;
	}

	/**
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the videoClip
	 */
	public String getVideoClip() {
		return videoClip;
	}

	/**
	 * @param videoClip
	 *            the videoClip to set
	 */
	public void setVideoClip(String videoClip) {
		this.videoClip = videoClip;
	}
}
