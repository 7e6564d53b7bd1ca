/*
 * Holds configuration values that other code fills in through setters and reads back through
 * getters; there is no parsing of a source document and no checking here. Most members are plain
 * get/set pairs over strings and flags, grouped by name prefix, and they stay null or false until
 * they are set. Live games can be stored as an int array or parsed from a comma-separated string,
 * and isLiveGames searches that array. Two Hashtables map string ids to live game URLs and to
 * TeamConfig objects.
 */
package com.garlavo.android.nhl.bean;

import java.util.Hashtable;

public class Config {

	/**
	 * Strings with the wc prefix, one get/set pair each. Nothing here fills them, so each is null
	 * until its setter runs.
	 */
	private String wcVideoFeed;
	private String wcBroadcastFeed;
	private String wcMapLoc;
	private String wcSeatingChartLoc;
	private String wcGameDayLoc;
	private String wcShopFeed;

	/**
	 * Strings with the loc prefix, stored as given. locPlayerHighlights2009 and
	 * locPlayerHighlights are separate values, and neither setter touches the other.
	 */
	private String locServer;
	private String locInMarket;
	private String locEncrypt;
	private String locGeoServer;
	private String locPlayerHighlights2009;
	private String locPlayerHighlights;
	
	/*
	 * whether this is a test build, "testing" field will set to true
	 */
	private boolean testing;
	//whether current config is valid or not
	private boolean isValid;
	/**
	 * Stored apart from isValid; nothing here requires them to be set when isValid is false.
	 */
	private String invalidTitle;
	private String invalidMessage;	
	

	/**
	 * The four link strings and upgradeAvailable are set independently. upgradeUnavailable is a
	 * String, not a flag.
	 */
	private String upgradeLinkFree;
    private String upgradeLink;
    private String upgradeLinkPremium;
	private String upgradeLinkLive;
    private boolean upgradeAvailable;
    private String upgradeUnavailable;
    
    private String sysAlertMsg;
    private String gaa;
    
    private String quattroServer;
    private String quattrowirelessID;
    
    private String quattrowirelessSiteID;
    
    /**
     * The flag and the file URL are independent; showing the test does not require a URL here.
     */
    private boolean showSpeedTest;
    private String speedTestFileUrl;
    
    /**
     * Either setLiveGames overload writes this array. The String overload leaves it unchanged when
     * given null or an empty string.
     */
    private int[] liveGames; // type:int[], content would be null if no live games
    
    /**
     * Starts as an empty table, so lookups work before any setter. setLiveGamesMap swaps in a
     * whole new table rather than merging.
     */
    private Hashtable liveGamesMap = new Hashtable();
    
    /**
     * Starts empty, like liveGamesMap, and setTeamConfigsMap replaces it outright.
     */
    private Hashtable teamConfigsMap = new Hashtable();
 
    private String tosURL;
    
    private String faqURL;
    
    private String verizonMenuLink;
    
    private String flurryID;
    
    private String blackoutMessage;
    
    /**
     * Two separate path strings with a get/set pair each; their setters come before their getters.
     */
    private String schedDevicePath;
    private String pbpDevicePath;
    
    /**
     * The as-prefixed group holds eight strings, and the hc-prefixed group below holds three.
     */
    private String asVideoFeed;
	private String asBroadcastFeed;
	private String asMapLoc;
	private String asSeatingChartLoc;
	private String asGameDayLoc;
	private String asShopFeed;
	private String asFanGuideURL;
	private String asRosterURL;
	
	private String hcVideoFeed;
	private String hcShopFeed;
	private String hcFanGuideURL;	
    
    /**
     * False until setShowWatchLive runs.
     */
    private boolean showWatchLive;

	public String getWcVideoFeed() {
		return wcVideoFeed;
	}

	public void setWcVideoFeed(String videoFeed) {
		this.wcVideoFeed = videoFeed;
	}

	public String getWcBroadcastFeed() {
		return wcBroadcastFeed;
	}

	public void setWcBroadcastFeed(String broadcastFeed) {
		this.wcBroadcastFeed = broadcastFeed;
	}

	public String getWcMapLoc() {
		return wcMapLoc;
	}

	public void setWcMapLoc(String mapLoc) {
		this.wcMapLoc = mapLoc;
	}

	public String getWcSeatingChartLoc() {
		return wcSeatingChartLoc;
	}

	public void setWcSeatingChartLoc(String seatingChartLoc) {
		this.wcSeatingChartLoc = seatingChartLoc;
	}

	public String getWcGameDayLoc() {
		return wcGameDayLoc;
	}

	public void setWcGameDayLoc(String gameDayLoc) {
		this.wcGameDayLoc = gameDayLoc;
	}

	public String getWcShopFeed() {
		return wcShopFeed;
	}

	public void setWcShopFeed(String shopFeed) {
		this.wcShopFeed = shopFeed;
	}

	public String getLocServer() {
		return locServer;
	}

	public void setLocServer(String locServer) {
		this.locServer = locServer;
	}

	public String getLocInMarket() {
		return locInMarket;
	}

	public void setLocInMarket(String locInMarket) {
		this.locInMarket = locInMarket;
	}
	
	public String getLocEncrypt() {
		return locEncrypt;
	}


	public void setLocEncrypt(String locEncrypt) {
		this.locEncrypt = locEncrypt;
	}


	public String getLocGeoServer() {
		return locGeoServer;
	}


	public void setLocGeoServer(String locGeoServer) {
		this.locGeoServer = locGeoServer;
	}


	public String getLocPlayerHighlights2009() {
		return locPlayerHighlights2009;
	}


	public void setLocPlayerHighlights2009(String locPlayerHighlights2009) {
		this.locPlayerHighlights2009 = locPlayerHighlights2009;
	}


	public String getLocPlayerHighlights() {
		return locPlayerHighlights;
	}


	public void setLocPlayerHighlights(String locPlayerHighlights) {
		this.locPlayerHighlights = locPlayerHighlights;
	}


	public boolean isTesting() {
		return testing;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getInvalidTitle() {
		return invalidTitle;
	}

	public void setInvalidTitle(String invalidTitle) {
		this.invalidTitle = invalidTitle;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

	public String getUpgradeLinkFree() {
		return upgradeLinkFree;
	}

	public void setUpgradeLinkFree(String upgradeLinkFree) {
		this.upgradeLinkFree = upgradeLinkFree;
	}

	public String getUpgradeLink() {
		return upgradeLink;
	}

	public void setUpgradeLink(String upgradeLink) {
		this.upgradeLink = upgradeLink;
	}

	public String getUpgradeLinkPremium() {
		return upgradeLinkPremium;
	}


	public void setUpgradeLinkPremium(String upgradeLinkPremium) {
		this.upgradeLinkPremium = upgradeLinkPremium;
	}


	public String getUpgradeLinkLive() {
		return upgradeLinkLive;
	}


	public void setUpgradeLinkLive(String upgradeLinkLive) {
		this.upgradeLinkLive = upgradeLinkLive;
	}


	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}

	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}

	public String getUpgradeUnavailable() {
		return upgradeUnavailable;
	}

	public void setUpgradeUnavailable(String upgradeUnavailable) {
		this.upgradeUnavailable = upgradeUnavailable;
	}

	public String getSysAlertMsg() {
		return sysAlertMsg;
	}

	public void setSysAlertMsg(String sysAlertMsg) {
		this.sysAlertMsg = sysAlertMsg;
	}

	public String getGaa() {
		return gaa;
	}

	public void setGaa(String gaa) {
		this.gaa = gaa;
	}

	public String getQuattroServer() {
		return quattroServer;
	}


	public void setQuattroServer(String quattroServer) {
		this.quattroServer = quattroServer;
	}

	public String getQuattrowirelessID() {
		return quattrowirelessID;
	}

	public void setQuattrowirelessID(String quattrowirelessID) {
		this.quattrowirelessID = quattrowirelessID;
	}

	public String getQuattrowirelessSiteID() {
		return quattrowirelessSiteID;
	}

	public void setQuattrowirelessSiteID(String quattrowirelessSiteID) {
		this.quattrowirelessSiteID = quattrowirelessSiteID;
	}

	public boolean isShowSpeedTest() {
		return showSpeedTest;
	}


	public void setShowSpeedTest(boolean showSpeedTest) {
		this.showSpeedTest = showSpeedTest;
	}

	public String getSpeedTestFileUrl() {
		return speedTestFileUrl;
	}


	public void setSpeedTestFileUrl(String fileUrl) {
		this.speedTestFileUrl = fileUrl;
	}

	public int[] getLiveGames() {
		return liveGames;
	}
	
    /**
     * A linear scan that keeps going after a match and returns true if any entry equals
     * gamenumber, or false when the array is null. Blank entries parsed from a string are stored
     * as 0, so with {12, 0, 40}, asking for 0 gives true.
     */
    public boolean isLiveGames(int gamenumber) {
        	boolean result = false;
        	if(liveGames != null){
        	    int lens = liveGames.length;
        	    for(int i=0; i<lens; i++){        	        
        	        if(liveGames[i] == gamenumber)   result = true;
        	    }
        	    return result;
        	} else {
        	    return result;
        	}
    }

	/**
	 * Stores the reference as given. Null is allowed, and then isLiveGames always returns false.
	 */
	public void setLiveGames(int[] games) {
		this.liveGames = games;
	}
	
    /**
     * Splits on commas: "101,,205" gives {101, 0, 205}, and "101,205," gives {101, 205} because
     * split drops trailing empty parts. Entries are not trimmed, so " 205" throws
     * NumberFormatException after liveGames has already been replaced by a partly filled array.
     */
    public void setLiveGames(String games) {

        if (games == null || games.equalsIgnoreCase("")) {
        } else {
            String[] gamesarray = games.split(",");
            int lens = gamesarray.length;
            this.liveGames = new int[lens];
            for (int i = 0; i < lens; i++) {
                // Zero first, so blank entries stay 0 in the result.
                liveGames[i] = 0;
                String gameid = gamesarray[i];
                if (gameid == null || gameid.equalsIgnoreCase("")) {
                } else {
                    int gamenumber = Integer.parseInt(gameid);
                    liveGames[i] = gamenumber;
                }
            }
        }
    }

	public Hashtable getLiveGamesMap() {
		return liveGamesMap;
	}


	public void setLiveGamesMap(Hashtable liveGamesMap) {
		this.liveGamesMap = liveGamesMap;
	}
	
	public String getLiveGameUrl(String gameid) {
		// Returns null for an unknown id. Hashtable rejects null keys, so a null gameid throws
		// NullPointerException, and a non-String value throws ClassCastException on the cast.
		String result = (String)liveGamesMap.get(gameid);
		return result;
	}
	
	public void addLiveGameUrl(String gameid, String url) {		
		// A repeated gameid overwrites the earlier URL. A null id or url throws
		// NullPointerException, as Hashtable rejects nulls.
		liveGamesMap.put(gameid,url);
	}
	

	public Hashtable getTeamConfigsMap() {
		return teamConfigsMap;
	}


	public void setTeamConfigsMap(Hashtable teamConfigsMap) {
		this.teamConfigsMap = teamConfigsMap;
	}
	
	public TeamConfig getTeamConfig(String nlTeamID) {
		// Returns null for an unknown team id. As with live game URLs, a null id throws
		// NullPointerException.
		TeamConfig result = (TeamConfig)teamConfigsMap.get(nlTeamID);
		return result;
	}
	
	public void addTeamConfig(String nlTeamID, TeamConfig teamConfig) {		
		// A later TeamConfig for the same id replaces the earlier one.
		teamConfigsMap.put(nlTeamID,teamConfig);
	}

	public String getTosURL() {
		return tosURL;
	}

	public void setTosURL(String tosURL) {
		this.tosURL = tosURL;
	}

	public String getFaqURL() {
		return faqURL;
	}

	public void setFaqURL(String faqURL) {
		this.faqURL = faqURL;
	}

	public String getVerizonMenuLink() {
		return verizonMenuLink;
	}

	public void setVerizonMenuLink(String verizonMenuLink) {
		this.verizonMenuLink = verizonMenuLink;
	}

	public String getFlurryID() {
		return flurryID;
	}

	public void setFlurryID(String flurryID) {
		this.flurryID = flurryID;
	}

	public String getBlackoutMessage() {
		return blackoutMessage;
	}

	public void setBlackoutMessage(String blackoutMessage) {
		this.blackoutMessage = blackoutMessage;
	}

	public void setSchedDevicePath(String schedDevicePath) {
		this.schedDevicePath = schedDevicePath;
	}

	public String getSchedDevicePath() {
		return schedDevicePath;
	}
	
	public void setPbpDevicePath(String pbpDevicePath) {
		this.pbpDevicePath = pbpDevicePath;
	}

	public String getPbpDevicePath() {
		return pbpDevicePath;
	}

	public String getAsVideoFeed() {
		return asVideoFeed;
	}

	public void setAsVideoFeed(String asVideoFeed) {
		this.asVideoFeed = asVideoFeed;
	}

	public String getAsBroadcastFeed() {
		return asBroadcastFeed;
	}

	public void setAsBroadcastFeed(String asBroadcastFeed) {
		this.asBroadcastFeed = asBroadcastFeed;
	}

	public String getAsMapLoc() {
		return asMapLoc;
	}

	public void setAsMapLoc(String asMapLoc) {
		this.asMapLoc = asMapLoc;
	}

	public String getAsSeatingChartLoc() {
		return asSeatingChartLoc;
	}

	public void setAsSeatingChartLoc(String asSeatingChartLoc) {
		this.asSeatingChartLoc = asSeatingChartLoc;
	}

	public String getAsGameDayLoc() {
		return asGameDayLoc;
	}

	public void setAsGameDayLoc(String asGameDayLoc) {
		this.asGameDayLoc = asGameDayLoc;
	}

	public String getAsShopFeed() {
		return asShopFeed;
	}

	public void setAsShopFeed(String asShopFeed) {
		this.asShopFeed = asShopFeed;
	}

	public String getAsFanGuideURL() {
		return asFanGuideURL;
	}

	public void setAsFanGuideURL(String asFanGuideURL) {
		this.asFanGuideURL = asFanGuideURL;
	}

	public String getAsRosterURL() {
		return asRosterURL;
	}

	public void setAsRosterURL(String asRosterURL) {
		this.asRosterURL = asRosterURL;
	}

	public String getHcVideoFeed() {
		return hcVideoFeed;
	}

	public void setHcVideoFeed(String hcVideoFeed) {
		this.hcVideoFeed = hcVideoFeed;
	}

	public String getHcShopFeed() {
		return hcShopFeed;
	}

	public void setHcShopFeed(String hcShopFeed) {
		this.hcShopFeed = hcShopFeed;
	}

	public String getHcFanGuideURL() {
		return hcFanGuideURL;
	}

	public void setHcFanGuideURL(String hcFanGuideURL) {
		this.hcFanGuideURL = hcFanGuideURL;
	}

	public void setShowWatchLive(boolean showWatchLive) {
		this.showWatchLive = showWatchLive;
	}

	public boolean isShowWatchLive() {
		return showWatchLive;
	}


}
