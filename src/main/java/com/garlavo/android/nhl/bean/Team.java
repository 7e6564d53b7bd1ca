/*
 * A reusable holder: reset clears it between teams and copy snapshots it. Every field must appear
 * in both methods, or it leaks into the next team or is lost from the stored ones.
 */
package com.garlavo.android.nhl.bean;

/**
 * A team of a game. Filled by ScheduleParser, which reuses one instance through reset() and stores
 * copy().
 */
public class Team {
	private int id;
	private String teamAbbreviation;
	private String name;
	private String city;
	private int goals;
	private String logo25px;
	private String logo40px;
	private int rank;

	/**
	 * The ints go back to 0, so an id, goal count or rank of 0 cannot be told from one that was
	 * never set.
	 */
	public void reset() {
		id = 0;
		teamAbbreviation = null;
		name = null;
		city = null;
		goals = 0;
		logo25px = null;
		logo40px = null;
		rank = 0;
	}

	/**
	 * All fields are primitives or Strings, so the copy is fully independent of the scratch
	 * instance.
	 */
	public Team copy() {
		Team team = new Team();
		team.id = id;
		team.teamAbbreviation = teamAbbreviation;
		team.name = name;
		team.city = city;
		team.goals = goals;
		team.logo25px = logo25px;
		team.logo40px = logo40px;
		team.rank = rank;
		return team;
	}

	/**
	 * The icon name that CommonUtil.getTeamIcon takes: the team's nickname ("Maple Leafs"), never
	 * null.
	 */
	public String getLogoName() {
		// A Team that was reset, or built by PlayerParser.teamOf with only an abbreviation, has no
		// name and so yields "".
		return name == null ? "" : name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeamAbbreviation() {
		return teamAbbreviation;
	}

	public void setTeamAbbreviation(String teamAbbreviation) {
		this.teamAbbreviation = teamAbbreviation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getGoals() {
		return goals;
	}

	public void setGoals(int goals) {
		this.goals = goals;
	}

	public void setLogo25px(String logo25px) {
		this.logo25px = logo25px;
	}

	public void setLogo40px(String logo40px) {
		this.logo40px = logo40px;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
