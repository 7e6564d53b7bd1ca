/*
 * Holds user preferences as a mutable bean whose defaults come from the field initializers. The
 * getters and setters read and write fields directly, with no validation.
 */
package com.garlavo.android.nhl.bean;

public class Settings {
	/**
	 * These defaults apply until a setter replaces them, and setters accept any value, so range
	 * checks are up to callers.
	 */
	private String favoriteTeam = "None"; 
	private int updateFrequency = 60;
	private int displayScores = 1;
	private int videoQuality = 0;
	private int timeZone = 1;
	private int nhlcomSite = 0;
	/**
	 * Kept as a String rather than a number, so any numeric comparison is up to the caller.
	 */
	private String acceptTos = "0.0000";
	
	public int getNhlcomSite() {
		return nhlcomSite;
	}
	
	public void setNhlcomSite(int nhlcomSite) {
		this.nhlcomSite = nhlcomSite;
	}
	
	public String getFavoriteTeam() {
		return favoriteTeam;
	}
	
	public void setFavoriteTeam(String favoriteTeam) {
		this.favoriteTeam = favoriteTeam;
	}
	
	public int getUpdateFrequency() {
		return updateFrequency;
	}
	
	public void setUpdateFrequency(int updateFrequency) {
		this.updateFrequency = updateFrequency;
	}
	
	public int getDisplayScores() {
		return displayScores;
	}
	
	public void setDisplayScores(int displayScores) {
		this.displayScores = displayScores;
	}
	
	public int getVideoQuality() {
		return videoQuality;
	}
	
	public void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}
	
	public int getTimeZone() {
		return timeZone;
	}
	
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	
	public String getAcceptTos() {
		return acceptTos;
	}
	
	public void setAcceptTos(String acceptTos) {
		this.acceptTos = acceptTos;
	}
	
	@Override
	public String toString() {
		// String.valueOf turns a null favorite team into "null" instead of throwing; fields after
		// displayScores are not included.
		return new StringBuilder(String.valueOf(this.favoriteTeam))
				.append(", ")
				.append(this.updateFrequency)
				.append(", ")
				.append(this.displayScores)
				.toString();
	}
}
