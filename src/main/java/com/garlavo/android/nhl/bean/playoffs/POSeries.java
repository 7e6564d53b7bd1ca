package com.garlavo.android.nhl.bean.playoffs;

/**
 * There is no toString() here, so it prints in Object's default form of class name and hash code.
 * All references start null and seriesNo starts at 0.
 */
public class POSeries {
	private POSeed poBottomSeed;
	/**
	 * The array is held by reference: setPoGame keeps the caller's array and getPoGame returns it,
	 * so edits to its elements are shared.
	 */
	private POGame[] poGame;
	private POSeed poTopSeed;
	private int seriesNo;
	private String conf;
	private String seriesStatus;
	/**
	 * featuredGameId, lastGameId and galleryGameId are stored as separate strings. Nothing here
	 * keeps them in step with the gameId values in poGame.
	 */
	private String featuredGameId;
	private String newsSection;
	private String lastGameId;
	private String galleryGameId;

	private String seriesWinner;

	/**
	 * @return the seriesNo
	 */
	public int getSeriesNo() {
		return seriesNo;
	}

	/**
	 * @param seriesNo
	 *            the seriesNo to set
	 */
	public void setSeriesNo(int seriesNo) {
		this.seriesNo = seriesNo;
	}

	/**
	 * @return the conf
	 */
	public String getConf() {
		return conf;
	}

	/**
	 * @param conf
	 *            the conf to set
	 */
	public void setConf(String conf) {
		this.conf = conf;
	}

	public void setSeriesWinner(String seriesWinner) {
		this.seriesWinner = seriesWinner;
	}

	public String getSeriesWinner() {
		return seriesWinner;
	}

	/**
	 * @return the seriesStatus
	 */
	public String getSeriesStatus() {
		return seriesStatus;
	}

	/**
	 * @param seriesStatus
	 *            the seriesStatus to set
	 */
	public void setSeriesStatus(String seriesStatus) {
		this.seriesStatus = seriesStatus;
	}

	/**
	 * @return the featuredGameId
	 */
	public String getFeaturedGameId() {
		return featuredGameId;
	}

	/**
	 * @param featuredGameId
	 *            the featuredGameId to set
	 */
	public void setFeaturedGameId(String featuredGameId) {
		this.featuredGameId = featuredGameId;
	}

	/**
	 * @param lastGameId
	 *            the lastGameId to set
	 */
	public void setLastGameId(String lastGameId) {
		this.lastGameId = lastGameId;
	}

	/**
	 * @return the lastGameId
	 */
	public String getLastGameId() {
		return lastGameId;
	}

	/**
	 * @return the newsSection
	 */
	public String getNewsSection() {
		return newsSection;
	}

	/**
	 * @param newsSection
	 *            the newsSection to set
	 */
	public void setNewsSection(String newsSection) {
		this.newsSection = newsSection;
	}

	/**
	 * @return the galleryGameId
	 */
	public String getGalleryGameId() {
		return galleryGameId;
	}

	/**
	 * @param galleryGameId
	 *            the galleryGameId to set
	 */
	public void setGalleryGameId(String galleryGameId) {
		this.galleryGameId = galleryGameId;
	}

	/**
	 * @return the poTopSeed
	 */
	public POSeed getPoTopSeed() {
		return poTopSeed;
	}

	/**
	 * @param poTopSeed
	 *            the poTopSeed to set
	 */
	public void setPoTopSeed(POSeed poTopSeed) {
		this.poTopSeed = poTopSeed;
	}

	/**
	 * @return the poBottomSeed
	 */
	public POSeed getPoBottomSeed() {
		return poBottomSeed;
	}

	/**
	 * @param poBottomSeed
	 *            the poBottomSeed to set
	 */
	public void setPoBottomSeed(POSeed poBottomSeed) {
		this.poBottomSeed = poBottomSeed;
	}

	/**
	 * @return the poGame
	 */
	public POGame[] getPoGame() {
		return poGame;
	}

	/**
	 * @param poGame
	 *            the poGame to set
	 */
	public void setPoGame(POGame[] poGame) {
		this.poGame = poGame;
	}
}
