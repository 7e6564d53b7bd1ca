/*
 * Holds per-team configuration: an id, stream and banner strings, a schedule text color and a set
 * of excluded games. The color can be set from an int, a "#hex" string or an "r, g, b" string, and
 * each form ends in one ARGB int. Excluded games are stored as gameType * 10000 + gameNumber and
 * checked by isExcludeGames using the same encoding.
 */
package com.garlavo.android.nhl.bean;

import android.graphics.Color;

public class TeamConfig {

	private String gid;
	private String liveRadio;
	private String liveVideo0;
	private String liveVideo1;
	private String locBannerAd;
	private String linkBannerAd;
	/**
	 * Stays Color.BLACK until a setter replaces it. The String setter returns early on null or
	 * malformed rgb input and keeps the current value.
	 */
	private int scheduleTextColor = Color.BLACK;
	/**
	 * While this is null, isExcludeGames returns false for every game.
	 */
	private int[] excludeGames;

	
	public String getGid() {
		return gid;
	}
	
	public void setGid(String gid) {
		this.gid = gid;
	}
	
	public String getLiveRadio() {
		return liveRadio;
	}
	
	public void setLiveRadio(String liveRadio) {
		this.liveRadio = liveRadio;
	}
	
	public String getLiveVideo0() {
		return liveVideo0;
	}
	
	public void setLiveVideo0(String liveVideo0) {
		this.liveVideo0 = liveVideo0;
	}
	
	public String getLiveVideo1() {
		return liveVideo1;
	}
	
	public void setLiveVideo1(String liveVideo1) {
		this.liveVideo1 = liveVideo1;
	}

	public String getLocBannerAd() {
		return locBannerAd;
	}

	public void setLocBannerAd(String locBannerAd) {
		this.locBannerAd = locBannerAd;
	}

	public String getLinkBannerAd() {
		return linkBannerAd;
	}

	public void setLinkBannerAd(String linkBannerAd) {
		this.linkBannerAd = linkBannerAd;
	}

	public int[] getExcludeGames() {
		return excludeGames;
	}
	
	public boolean isExcludeGames(int gameType, int gameNumber) {
		// For example, gameType 2 and gameNumber 15 give 20015. The code stays unique only while
		// gameNumber is below 10000.
		int gameTypeNumber = gameType * 10000 + gameNumber;
		boolean isExcludeGames = false;
		if (excludeGames != null) {
			for(int excludeGame : excludeGames) {
				if(excludeGame == gameTypeNumber){
					isExcludeGames = true;
				}
			}
		}
		return isExcludeGames;
	}

	public void setExcludeGames(int[] excludeGames) {
		this.excludeGames = excludeGames;
	}	
	
	/**
	 * A null or empty string returns early and keeps any array already set.
	 */
	public void setExcludeGames(String excludeGamesStr) {
		if(excludeGamesStr == null || excludeGamesStr.equalsIgnoreCase("")){
			return;
		} else {
			// "20015,,20016" gives three slots, with the empty middle entry left as 0. Entries are
			// not trimmed, so " 20016" throws NumberFormatException, and by then excludeGames
			// already holds the new, partly filled array.
			String[] excludeGameArray = excludeGamesStr.split(",");
			this.excludeGames = new int[excludeGameArray.length];
			for(int i = 0; i < excludeGameArray.length; i++){
				this.excludeGames[i] = 0;
				String excludeGameStr = excludeGameArray[i];
				if(excludeGameStr == null || excludeGameStr.equalsIgnoreCase("")){
					continue;
				} else {
					int excludeGameTypeNumber = Integer.parseInt(excludeGameStr);
					this.excludeGames[i] = excludeGameTypeNumber;
				}				
			}
		}
	}
	
	public int getScheduleTextColor() {
		return scheduleTextColor;
	}

	public void setScheduleTextColor(int scheduleTextColor) {
		this.scheduleTextColor = scheduleTextColor;
	}
	
	public void setScheduleTextColor(String scheduleTextColor) {
		if(scheduleTextColor == null) {
			return;
		}
		scheduleTextColor = scheduleTextColor.trim();
		if(scheduleTextColor.startsWith("#")) { // hex version, i.e. #ffffff
			String hex = scheduleTextColor.substring(1);
			int intColor = 0;
			try {
				// "ffffff" parses to 0x00FFFFFF, which has zero alpha, so six-digit input is
				// forced opaque. Eight digits with a high alpha byte exceed the int range, so
				// parseInt throws and the color becomes 0.
				intColor = Integer.parseInt(hex, 16);
				// Six digits carry no alpha, so the color is made fully opaque.
				if(hex.length() == 6) {
					intColor |= 0xFF000000;
				}
			} catch(NumberFormatException e) {
				intColor = 0;
			}
			setScheduleTextColor(intColor);
		} else { // rgbs version, i.e. 255, 255, 255
			String[] scheduleTextColorArray = scheduleTextColor.split(",");
			// Anything other than exactly three comma-separated parts leaves the color unchanged.
			if(scheduleTextColorArray.length != 3) {
				return;
			} else {
				int r = 0;
				int g = 0;
				int b = 0;
				String rStr = scheduleTextColorArray[0].trim();
				String gStr = scheduleTextColorArray[1].trim();
				String bStr = scheduleTextColorArray[2].trim();
				// For example, "255, x, 10" keeps r = 255, and g and b stay 0, giving
				// Color.rgb(255, 0, 0).
				try {
					r = Integer.parseInt(rStr);
					g = Integer.parseInt(gStr);
					b = Integer.parseInt(bStr);
				} catch(NumberFormatException e) {
					// components parsed before the failure are kept
				}
				setScheduleTextColor(r, g, b);
			}					
		}
	}
	
	public void setScheduleTextColor(int r, int g, int b){
		// Color.rgb packs the components into an ARGB int with full alpha.
		this.scheduleTextColor = Color.rgb(r, g, b);
	}
}
