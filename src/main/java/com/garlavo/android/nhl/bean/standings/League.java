/*
 * A plain holder; only the three rank setters do any work, turning text into ints.
 */
package com.garlavo.android.nhl.bean.standings;

/**
 * One team row of the standings. The ranks come in as text and are kept as numbers, so a rank that
 * is not a number fails the parse. Conference and division start empty, not null, for rows that
 * carried too few fields.
 */
public class League {
	private String city;
	private String name;
	private String conference = "";
	private String division = "";
	/**
	 * Counts and goal totals stay as text, so they are shown as received and no arithmetic is done
	 * on them here.
	 */
	private String gp;
	private String w;
	private String l;
	private String ot;
	private String pts;
	private String gf;
	private String ga;
	private int rank;
	private int conferenceRank;
	private int divisionRank;

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConference() {
		return conference;
	}

	/**
	 * Passing null replaces the "" default, so getConference can then return null.
	 */
	public void setConference(String conference) {
		this.conference = conference;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getGp() {
		return gp;
	}

	public void setGp(String gp) {
		this.gp = gp;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getPts() {
		return pts;
	}

	public void setPts(String pts) {
		this.pts = pts;
	}

	public String getGf() {
		return gf;
	}

	public void setGf(String gf) {
		this.gf = gf;
	}

	public String getGa() {
		return ga;
	}

	public void setGa(String ga) {
		this.ga = ga;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Integer.parseInt turns "3" into 3 and "-1" into -1. "", " 3" or null throw
	 * NumberFormatException, and the old rank stays in place.
	 */
	public void setRank(String rank) {
		this.rank = Integer.parseInt(rank);
	}

	public int getConferenceRank() {
		return conferenceRank;
	}

	/**
	 * Same conversion and failures as setRank; a rank that was never set reads 0.
	 */
	public void setConferenceRank(String conferenceRank) {
		this.conferenceRank = Integer.parseInt(conferenceRank);
	}

	public int getDivisionRank() {
		return divisionRank;
	}

	public void setDivisionRank(String divisionRank) {
		this.divisionRank = Integer.parseInt(divisionRank);
	}
}
