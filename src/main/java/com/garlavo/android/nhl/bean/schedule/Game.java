/*
 * Holds the data for one scheduled game in mutable fields, read and written through plain getters
 * and setters. The fields cover season and numbering, date and state strings, the two Team
 * objects, a favourite flag, series details, and audio, feed and video strings plus a Streams
 * object per side. reset puts every field back to its default so one instance can be refilled.
 * copy builds a second Game through the setters. toString joins a subset of the fields for
 * display.
 */
package com.garlavo.android.nhl.bean.schedule;

import com.garlavo.android.nhl.bean.Streams;
import com.garlavo.android.nhl.bean.Team;

public class Game {

	/**
	 * gameType value that the name marks as playoff. A new instance, and any Game after reset,
	 * holds 0 in gameType, so it cannot match this constant until setGameType is called.
	 */
	public final static int GAME_TYPE_PLAYOFF = 3;

	private String season;
	private int gameNumber;
	private int gameType;
	private String gameDate;
	private String gameState;
	private String progressTime;
	private Team awayTeam;
	private Team homeTeam;
	/**
	 * Set through either setFavGame overload, carried over by copy, and cleared back to false only
	 * by reset or setFavGame(false).
	 */
	private boolean favGame;// iff it is fav team's game
	private String tvInfo;
	private String seriesStatus;
	private int seriesGameNumber;

	private String awayAudio;
	private String homeAudio;
	private String frenchAudio;

	private String liveFeed;
	private String mp4Continuous;
	private String mp4Condensed;

	private Streams awayStreams;
	private Streams homeStreams;

	/**
	 * Returns all twenty fields to the values a freshly constructed Game holds: null, 0 or false.
	 * A reused instance therefore keeps no leftover team, stream or link from the game it held
	 * before. A field added to the class must also be cleared here, or it survives the reset.
	 */
	public void reset() {
		season = null;
		gameNumber = 0;
		gameType = 0;
		gameDate = null;
		gameState = null;
		progressTime = null;
		awayTeam = null;
		homeTeam = null;
		favGame = false;
		tvInfo = null;
		seriesStatus = null;
		seriesGameNumber = 0;

		awayAudio = homeAudio = frenchAudio = null;

		liveFeed = null;
		mp4Continuous = mp4Condensed = null;

		awayStreams = homeStreams = null;
	}

	/**
	 * Shallow copy that passes each field through its setter. Strings and primitives are copied by
	 * value, but the copy and the original share the same Team and Streams objects, so changing
	 * one of those through the copy also changes the original. New fields must be added here as
	 * well as in reset, or the copy drops them.
	 */
	public Game copy() {
		Game game = new Game();
		game.setSeason(season);
		game.setGameNumber(gameNumber);
		game.setGameType(gameType);
		game.setGameDate(gameDate);
		game.setGameState(gameState);
		game.setSeriesGameNumber(seriesGameNumber);
		game.setProgressTime(progressTime);
		game.setAwayTeam(awayTeam);
		game.setHomeTeam(homeTeam);
		game.setFavGame(favGame);
		game.setTvInfo(tvInfo);
		game.setSeriesStatus(seriesStatus);

		game.setAwayAudio(awayAudio);
		game.setHomeAudio(homeAudio);
		game.setFrenchAudio(frenchAudio);

		game.setLiveFeed(liveFeed);
		game.setMp4Continuous(mp4Continuous);
		game.setMp4Condensed(mp4Condensed);

		game.setAwayStreams(awayStreams);
		game.setHomeStreams(homeStreams);

		return game;

	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public int getGameNumber() {
		return gameNumber;
	}

	public void setGameNumber(int gameNumber) {
		this.gameNumber = gameNumber;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public String getGameDate() {
		return gameDate;
	}

	public void setGameDate(String gameDate) {
		this.gameDate = gameDate;
	}

	public String getGameState() {
		return gameState;
	}

	public void setGameState(String gameState) {
		this.gameState = gameState;
	}

	public String getProgressTime() {
		return progressTime;
	}

	public void setProgressTime(String progressTime) {
		this.progressTime = progressTime;
	}

	public Team getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(Team awayTeam) {
		this.awayTeam = awayTeam;
	}

	public Team getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(Team homeTeam) {
		this.homeTeam = homeTeam;
	}

	public boolean isFavGame() {
		return favGame;
	}

	public void setFavGame(boolean favGame) {
		this.favGame = favGame;
	}

	/**
	 * Only sets the flag to true. Clearing it needs the boolean overload or reset.
	 */
	public void setFavGame() {
		favGame = true;
	}

	public String getTvInfo() {
		return tvInfo;
	}

	public void setTvInfo(String tvInfo) {
		this.tvInfo = tvInfo;
	}

	public String getSeriesStatus() {
		return seriesStatus;
	}

	public void setSeriesStatus(String seriesStatus) {
		this.seriesStatus = seriesStatus;
	}

	public String getLiveFeed() {
		return liveFeed;
	}

	public void setLiveFeed(String liveFeed) {
		this.liveFeed = liveFeed;
	}

	public String getMp4Continuous() {
		return mp4Continuous;
	}

	public void setMp4Continuous(String mp4Continuous) {
		this.mp4Continuous = mp4Continuous;
	}

	public String getMp4Condensed() {
		return mp4Condensed;
	}

	public void setMp4Condensed(String mp4Condensed) {
		this.mp4Condensed = mp4Condensed;
	}

	public String getAwayAudio() {
		return awayAudio;
	}

	public void setAwayAudio(String awayAudio) {
		this.awayAudio = awayAudio;
	}

	public String getHomeAudio() {
		return homeAudio;
	}

	public void setHomeAudio(String homeAudio) {
		this.homeAudio = homeAudio;
	}

	public String getFrenchAudio() {
		return frenchAudio;
	}

	public void setFrenchAudio(String frenchAudio) {
		this.frenchAudio = frenchAudio;
	}

	public Streams getAwayStreams() {
		return awayStreams;
	}

	public void setAwayStreams(Streams awayStreams) {
		this.awayStreams = awayStreams;
	}

	public Streams getHomeStreams() {
		return homeStreams;
	}

	public void setHomeStreams(Streams homeStreams) {
		this.homeStreams = homeStreams;
	}

	public void setSeriesGameNumber(int seriesGameNumber) {
		this.seriesGameNumber = seriesGameNumber;
	}

	public int getSeriesGameNumber() {
		return seriesGameNumber;
	}

	/**
	 * Joins season, gameNumber, gameType, gameDate, gameState, both teams and seriesGameNumber,
	 * separated by ", ". Example: gameNumber 5 and gameType 3 show up as "..., 5, 3, ...". Null
	 * fields print as "null", and the teams print through their own toString. Progress time,
	 * series status, media links and streams are left out.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(season).append(", ").append(gameNumber).append(", ").append(gameType).append(", ").append(gameDate).append(", ")
				.append(gameState).append(", ").append(awayTeam).append(", ").append(homeTeam).append(", ").append(seriesGameNumber);

		return sb.toString();
	}
}
