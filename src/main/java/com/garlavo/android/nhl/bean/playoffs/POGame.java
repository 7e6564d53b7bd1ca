package com.garlavo.android.nhl.bean.playoffs;

/**
 * Scores, gameNumber, gameState and period are ints that read 0 until set. The strings and flags
 * read null and false.
 */
public class POGame {
	private int awayScore;
	private String awayTeamAbbr;
	private boolean boxscore;
	private String easternStartTime;
	private String gameId;
	private int gameNumber;
	private int gameState;
	private int homeScore;
	private String homeTeamAbbr;
	private int period;
	private boolean preview;
	private boolean recap;
	private String tvInfo;
	private String timeRemaining;
	/**
	 * States run from 1 to 7 in declaration order. The default gameState of 0 equals none of them,
	 * so a game whose state was never set matches no constant here.
	 */
	public static final int STATE_FUT = 1;
	public static final int STATE_PRE = 2;
	public static final int STATE_LIVE = 3;
	public static final int STATE_CRIT = 4;
	public static final int STATE_OVER = 5;
	public static final int STATE_FINAL = 6;
	public static final int STATE_OFF = 7;

	/**
	 * @return the gameState
	 */
	public int getGameState() {
		return gameState;
	}

	/**
	 * @param gameState
	 *            the gameState to set
	 */
	public void setGameState(int gameState) {
		// No range check is made, so values outside 1 to 7 are stored as given.
		this.gameState = gameState;
	}

	/**
	 * @return the gameNumber
	 */
	public int getGameNumber() {
		return gameNumber;
	}

	/**
	 * @param gameNumber
	 *            the gameNumber to set
	 */
	public void setGameNumber(int gameNumber) {
		this.gameNumber = gameNumber;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(int period) {
		this.period = period;
	}

	/**
	 * @return the homeScore
	 */
	public int getHomeScore() {
		return homeScore;
	}

	/**
	 * @param homeScore
	 *            the homeScore to set
	 */
	public void setHomeScore(int homeScore) {
		this.homeScore = homeScore;
	}

	/**
	 * @return the awayScore
	 */
	public int getAwayScore() {
		return awayScore;
	}

	/**
	 * @param awayScore
	 *            the awayScore to set
	 */
	public void setAwayScore(int awayScore) {
		this.awayScore = awayScore;
	}

	/**
	 * @return the gameId
	 */
	public String getGameId() {
		return gameId;
	}

	/**
	 * @param gameId
	 *            the gameId to set
	 */
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * @return the awayTeamAbbr
	 */
	public String getAwayTeamAbbr() {
		return awayTeamAbbr;
	}

	/**
	 * @param awayTeamAbbr
	 *            the awayTeamAbbr to set
	 */
	public void setAwayTeamAbbr(String awayTeamAbbr) {
		this.awayTeamAbbr = awayTeamAbbr;
	}

	/**
	 * @return the homeTeamAbbr
	 */
	public String getHomeTeamAbbr() {
		return homeTeamAbbr;
	}

	/**
	 * @param homeTeamAbbr
	 *            the homeTeamAbbr to set
	 */
	public void setHomeTeamAbbr(String homeTeamAbbr) {
		this.homeTeamAbbr = homeTeamAbbr;
	}

	/**
	 * @return the easternStartTime
	 */
	public String getEasternStartTime() {
		return easternStartTime;
	}

	/**
	 * @param easternStartTime
	 *            the easternStartTime to set
	 */
	public void setEasternStartTime(String easternStartTime) {
		this.easternStartTime = easternStartTime;
	}

	/**
	 * @return the tvInfo
	 */
	public String getTvInfo() {
		return tvInfo;
	}

	/**
	 * @param tvInfo
	 *            the tvInfo to set
	 */
	public void setTvInfo(String tvInfo) {
		this.tvInfo = tvInfo;
	}

	/**
	 * @return the timeRemaining
	 */
	public String getTimeRemaining() {
		return timeRemaining;
	}

	/**
	 * @param timeRemaining
	 *            the timeRemaining to set
	 */
	public void setTimeRemaining(String timeRemaining) {
		this.timeRemaining = timeRemaining;
	}

	/**
	 * @return the preview
	 */
	public boolean isPreview() {
		return preview;
	}

	/**
	 * @param preview
	 *            the preview to set
	 */
	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	/**
	 * @return the boxscore
	 */
	public boolean isBoxscore() {
		return boxscore;
	}

	/**
	 * @param boxscore
	 *            the boxscore to set
	 */
	public void setBoxscore(boolean boxscore) {
		this.boxscore = boxscore;
	}

	/**
	 * @return the recap
	 */
	public boolean isRecap() {
		return recap;
	}

	/**
	 * @param recap
	 *            the recap to set
	 */
	public void setRecap(boolean recap) {
		this.recap = recap;
	}

	/**
	 * Leaves out awayScore, homeScore, period and timeRemaining, so two games that differ only in
	 * score or clock print alike. Null strings print as "null".
	 */
	@Override
	public String toString() {
		// StringBuffer synchronizes each append. It is local here, so no other thread ever sees
		// it.
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("POGame [");
		strBuf.append("awayTeamAbbr=");
		strBuf.append(awayTeamAbbr);
		strBuf.append(", boxscore=");
		strBuf.append(boxscore);
		strBuf.append(", easternStartTime=");
		strBuf.append(easternStartTime);
		strBuf.append(", gameId=");
		strBuf.append(gameId);
		strBuf.append(", gameNumber=");
		strBuf.append(gameNumber);
		strBuf.append(", gameState=");
		strBuf.append(gameState);
		strBuf.append(", homeTeamAbbr=");
		strBuf.append(homeTeamAbbr);
		strBuf.append(", preview=");
		strBuf.append(preview);
		strBuf.append(", recap=");
		strBuf.append(recap);
		strBuf.append(", tvInfo=");
		strBuf.append(tvInfo);
		strBuf.append("]");
		return strBuf.toString();
	}
}
