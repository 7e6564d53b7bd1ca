/*
 * Holds one skater's line as mutable fields with a getter and setter for each. The fields have
 * package access, so same-package code can reach them without the accessors. Unset fields stay
 * null, 0 or false.
 */
package com.garlavo.android.nhl.bean.teamplayers;

public class Skater {
	String num;
	int a;// assists
	int g;// goals
	String pos;
	/**
	 * pim is stored as a String while pm, sog, a and g are ints, so pim is never parsed or checked
	 * as a number here.
	 */
	String pim;
	String playerId;
    int pm;
	boolean onice;
	String name;
	String toi;
    int sog;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getSog() {
        return sog;
    }

    public void setSog(int sog) {
        this.sog = sog;
    }

    public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPim() {
		return pim;
	}

	public void setPim(String pim) {
		this.pim = pim;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getToi() {
		return toi;
	}

	public void setToi(String toi) {
		this.toi = toi;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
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

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }
}
