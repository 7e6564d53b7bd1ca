/*
 * Carries the result of PlayerParser.parse: bio fields as raw text, the current team and draft as
 * nested beans, and the player's goals or saves as arrays.
 */
package com.garlavo.android.nhl.bean.player;

import com.garlavo.android.nhl.bean.Team;

public class RecentPlay {
	private String type;
	private String akaName;
	private String thumbnailUrl;
	private String jerseyNumber;
	private String height;
	private String weight;
	/**
	 * PlayerParser fills shoots or catches, whichever element the XML carries; the other stays
	 * null.
	 */
	private String shoots;
	private String catches;
	private String birthdate;
	private String birthplace;
	/**
	 * Null when the XML has no <currentTeam>; otherwise only its abbreviation, city and name are
	 * filled.
	 */
	private Team currentTeam;
	private Draft draft;
	/**
	 * After a successful parse both arrays are non-null and in document order, with length 0 when
	 * the player has none.
	 */
	private Goal[] goals;
	private Save[] saves;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAkaName() {
		return akaName;
	}

	public void setAkaName(String akaName) {
		this.akaName = akaName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getJerseyNumber() {
		return jerseyNumber;
	}

	public void setJerseyNumber(String jerseyNumber) {
		this.jerseyNumber = jerseyNumber;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getShoots() {
		return shoots;
	}

	public void setShoots(String shoots) {
		this.shoots = shoots;
	}

	public String getCatches() {
		return catches;
	}

	public void setCatches(String catches) {
		this.catches = catches;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public Team getCurrentTeam() {
		return currentTeam;
	}

	public void setCurrentTeam(Team currentTeam) {
		this.currentTeam = currentTeam;
	}

	public Draft getDraft() {
		return draft;
	}

	public void setDraft(Draft draft) {
		this.draft = draft;
	}

	public Goal[] getGoals() {
		return goals;
	}

	/**
	 * Keeps the array passed in, and getGoals returns that same array, so a change made through
	 * either shows in both.
	 */
	public void setGoals(Goal[] goals) {
		this.goals = goals;
	}

	public Save[] getSaves() {
		return saves;
	}

	public void setSaves(Save[] saves) {
		this.saves = saves;
	}
}
