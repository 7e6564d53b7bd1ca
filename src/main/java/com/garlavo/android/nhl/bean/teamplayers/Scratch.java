/*
 * Holds num, pos, playerId and name as strings, each stored exactly as set and null until then.
 */
package com.garlavo.android.nhl.bean.teamplayers;

public class Scratch {
	private String num;
	private String pos;
	/**
	 * Because playerId is text, an id with leading zeros keeps them.
	 */
	private String playerId;
	private String name;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
