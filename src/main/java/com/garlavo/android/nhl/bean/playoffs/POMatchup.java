package com.garlavo.android.nhl.bean.playoffs;

/**
 * Holds a featured game and two seeds for one series. Every reference is null and seriesNo is 0
 * until set.
 */
public class POMatchup {
	private POGame featuredPOGame;
	private POSeed poBottomSeed;
	private POSeed poTopSeed;
	private int seriesNo;
	private String seriesStatus;
	private String seriesWinner;

	/*
	 * Conference
	 */
	private String conf;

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

	public String getSeriesStatus() {
		return seriesStatus;
	}

	public void setSeriesStatus(String seriesStatus) {
		this.seriesStatus = seriesStatus;
	}

	public void setSeriesWinner(String seriesWinner) {
		this.seriesWinner = seriesWinner;
	}

	public String getSeriesWinner() {
		return seriesWinner;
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
	 * @return the featuredPOGame
	 */
	public POGame getFeaturedPOGame() {
		return featuredPOGame;
	}

	/**
	 * @param featuredPOGame
	 *            the featuredPOGame to set
	 */
	public void setFeaturedPOGame(POGame featuredPOGame) {
		this.featuredPOGame = featuredPOGame;
	}

	/**
	 * Output starts with "POMatchups [" and leaves out seriesWinner. Seeds and the featured game
	 * print through their own toString(), and any that is null prints as "null".
	 */
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("POMatchups [");
		strBuf.append("conf=");
		strBuf.append(conf);
		strBuf.append(", poBottomSeed=");
		strBuf.append(poBottomSeed);
		strBuf.append(", featuredPOGame=");
		strBuf.append(featuredPOGame);
		strBuf.append(", poTopSeed=");
		strBuf.append(poTopSeed);
		strBuf.append(", seriesNo=");
		strBuf.append(seriesNo);
		strBuf.append(", seriesStatus=");
		strBuf.append(seriesStatus);
		strBuf.append("]");
		return strBuf.toString();
	}
}
