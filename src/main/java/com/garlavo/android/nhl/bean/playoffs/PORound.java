package com.garlavo.android.nhl.bean.playoffs;

public class PORound {
	private String roundDesc;

	private int roundNumber;

	private int season;

	private int currentRound;

	/**
	 * Null until setPoMatchups is called. The getter and setter hand over this same array, so
	 * element changes made by a caller reach this round.
	 */
	private POMatchup[] poMatchups;

	/**
	 * @return the season
	 */
	public int getSeason() {
		return season;
	}

	/**
	 * @param season
	 *            the season to set
	 */
	public void setSeason(int season) {
		this.season = season;
	}

	/**
	 * @return the roundNumber
	 */
	public int getRoundNumber() {
		return roundNumber;
	}

	/**
	 * @param roundNumber
	 *            the roundNumber to set
	 */
	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}

	/**
	 * @return the currentRound
	 */
	public int getCurrentRound() {
		return currentRound;
	}

	/**
	 * @param currentRound
	 *            the currentRound to set
	 */
	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}

	/**
	 * @return the roundDesc
	 */
	public String getRoundDesc() {
		return roundDesc;
	}

	/**
	 * @param roundDesc
	 *            the roundDesc to set
	 */
	public void setRoundDesc(String roundDesc) {
		this.roundDesc = roundDesc;
	}

	/**
	 * @return the poMatchups
	 */
	public POMatchup[] getPoMatchups() {
		return poMatchups;
	}

	/**
	 * @param poMatchups
	 *            the poMatchups to set
	 */
	public void setPoMatchups(POMatchup[] poMatchups) {
		this.poMatchups = poMatchups;
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("PORound [");
		strBuf.append("currentRound=");
		strBuf.append(currentRound);
		strBuf.append(", poMatchups=");
		// Arrays do not override toString(), so this prints the array's type and hash code, not
		// the matchups inside it.
		strBuf.append(poMatchups);
		strBuf.append(", roundDesc=");
		strBuf.append(roundDesc);
		strBuf.append(", roundNumber=");
		strBuf.append(roundNumber);
		strBuf.append(", season=");
		strBuf.append(season);
		strBuf.append("]");
		return strBuf.toString();
	}
}
