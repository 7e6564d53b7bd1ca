package com.garlavo.android.nhl.bean.player;

import com.garlavo.android.nhl.bean.Team;

/**
 * Every field here is listed again in reset() and copy(). A new field has to be added to both, or
 * it will survive a reset and be lost on copy.
 */
public class Goal {
	private String eventId;
	private String webTrackingId;
	private String gameDate;
	private Team awayTeam;
	private Team homeTeam;
	private String shotType;
	private String strength;
	private String period;
	private String time;
	private String videoClip;

	/**
	 * Sets every field to null so the instance can be refilled and reused. Afterwards getters
	 * return null, not empty strings.
	 */
	public void reset() {
		eventId = null;
		webTrackingId = null;
		gameDate = null;
		awayTeam = null;
		homeTeam = null;
		shotType = null;
		strength = null;
		period = null;
		time = null;
		videoClip = null;
	}

	/**
	 * Shallow copy: the new Goal shares the same Team objects, so a change made to a Team through
	 * one Goal shows in the other. Strings are immutable, so sharing them has no effect.
	 */
	public Goal copy() {
		Goal goalInfo = new Goal();
		goalInfo.setEventId(eventId);
		goalInfo.setWebTrackingId(webTrackingId);
		goalInfo.setGameDate(gameDate);
		goalInfo.setAwayTeam(awayTeam);
		goalInfo.setHomeTeam(homeTeam);
		goalInfo.setShotType(shotType);
		goalInfo.setStrength(strength);
		goalInfo.setPeriod(period);
		goalInfo.setTime(time);
		goalInfo.setVideoClip(videoClip);
		return goalInfo;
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
	 * @return the shotType
	 */
	public String getShotType() {
		return shotType;
	}

	/**
	 * @param shotType
	 *            the shotType to set
	 */
	public void setShotType(String shotType) {
		this.shotType = shotType;
	}

	/**
	 * @return the strength
	 */
	public String getStrength() {
		return strength;
	}

	/**
	 * @param strength
	 *            the strength to set
	 */
	public void setStrength(String strength) {
		this.strength = strength;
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
