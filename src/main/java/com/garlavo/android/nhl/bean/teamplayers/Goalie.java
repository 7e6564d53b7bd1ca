/*
 * Holds one goalie's line as mutable fields with a getter and setter for each. The fields have
 * package access, so code in the same package can also read and write them directly, bypassing the
 * accessors. Everything starts at null, 0 or false until a setter fills it.
 */
package com.garlavo.android.nhl.bean.teamplayers;

public class Goalie {
	String num;
	/**
	 * The counts wins, losses, ga, sa and shots are ints, but gaa, svp and toi are kept as
	 * Strings. Those values are stored exactly as given and are never computed from the counts in
	 * this class.
	 */
	int losses;
	int wins;
	String gaa;
	String pos;
	String playerId;
	boolean onice;
	String name;
	String svp;
	int ga;
	int sa;
	int shots;
	String toi;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getLosses() {
		return losses;
	}

	public void setLosses(int losses) {
		this.losses = losses;
	}

	public int getWins() {
		return wins;
	}

	public void setWins(int wins) {
		this.wins = wins;
	}

	public String getGaa() {
		return gaa;
	}

	public void setGaa(String gaa) {
		this.gaa = gaa;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public boolean isOnice() {
		return onice;
	}

	public void setOnice(boolean onice) {
		this.onice = onice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSvp() {
		return svp;
	}

	public void setSvp(String svp) {
		this.svp = svp;
	}

	public int getGa() {
		return ga;
	}

	public void setGa(int ga) {
		this.ga = ga;
	}

	public int getSa() {
		return sa;
	}

	public void setSa(int sa) {
		this.sa = sa;
	}

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public String getToi() {
		return toi;
	}

	public void setToi(String toi) {
		this.toi = toi;
	}
}
