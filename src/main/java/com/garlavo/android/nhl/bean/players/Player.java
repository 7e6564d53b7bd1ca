/*
 * Holds a player's id, name and position with the team's name and logo name, all as strings; the
 * id is text, not a number.
 */
package com.garlavo.android.nhl.bean.players;

public class Player {
	private String id;
	private String name;
	private String pos;
	private String teamName;
	/**
	 * Kept apart from teamName; nothing here derives one from the other.
	 */
	private String teamLogoName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamLogoName() {
		return teamLogoName;
	}

	public void setTeamLogoName(String teamLogoName) {
		this.teamLogoName = teamLogoName;
	}
}
