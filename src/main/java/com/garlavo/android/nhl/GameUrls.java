/*
 * Builds the addresses the app loads or opens, such as feeds, pages, data files, video streams, ad
 * requests, share links and geo-fencing queries, each as a plain string with values inserted
 * unencoded. Many game URLs share one id shape: the first four characters of the season, then a
 * two-digit type from formatGameType, then a four-digit number from formatGameNumber. Builders
 * whose result passes through replace(locSeverInit, locServer) pick up whatever host setLocServer
 * last stored, because locServer is static state shared by all callers. Config values can add
 * device path segments, test-file suffixes and video base overrides. getRecentPlayVideoUrl parses
 * the source video URL to choose between an http layout for seasons from 2010 on and an rtsp
 * layout for all others.
 */
package com.garlavo.android.nhl;

import com.garlavo.android.nhl.bean.Config;
import com.garlavo.smartphone.nhl.android.live.GlobalData;

import java.text.DecimalFormat;

/**
 * A collection of static methods to get all kinds of urls.
 */
public class GameUrls {

    private static final String debugUrlBase                    = "http://172.16.1.68/temp";
    private static final boolean debug                          = false;

    /**
     * Callers read the public constants directly. The private bases below reach callers only
     * through this class's static methods, many of which append ids or parameters to them.
     */
    public static final String nhlComUrlFullSite = "http://www.league.example/index.html";
    public static final String nhlComUrlWap = "http://m.league.example";
    public static final String garlavoUrl = "http://www.vendor.example/";
    public static final String feedbackUrl = "https://link.league.example/link3/gcl/gcl-support.nsf/m?openform";
    public static final String faqUrl = "http://www.league.example/ice/m_page.htm?id=63932";
    public static final String feedbackEmail = "mobilehelp@league.example";
    public static final String tosUrl = "http://www.league.example/league/ext/mobile/android_tos.html";
    private static final String twitterUrlBase                  = "http://twitter.com/statuses/user_timeline/50004938.rss";
    private static final String newsUrlBase 	                = "http://www.league.example/prototype/rss/vendornewsfeed.xml";
    private static final String watchUrlBase 	                = "http://cdn.vendor.example/config/vodfeed.xml";
    private static final String configUrl 	                    = "http://mobilecdn.vendor.example/config/android_gc_2010.xml";

    /**
     * These are defaults for getRecentPlayVideoUrl. The rtsp base serves the 2009 layout and the
     * http base serves the 2010-on layout, and each is replaced by its Config value when that
     * value is non-null.
     */
    private static final String recentPlay2009RtspVideoUrlBase 	= "rtsp://stream.vendor.example/u/league/svod/flv/";
	private static final String recentPlayHttpVideoUrlBase 	    = "http://video.vendor.example/u/mobile/vod/league/";
    private static final String recentPlayRtspVideoUrlBase 	    = "rtsp://stream.vendor.example/u/mobile/vod/league/";

    /**
     * The event feeds and wallpapers below are returned unchanged by their getters and never go
     * through the locServer rewrite.
     */
    private static final String winterClassicNewsFeed 	        = "http://www.league.example/feeds/vendor/winterclassic2011.xml";
    private static final String winterClassicPhotoFeed          = "http://league.example/ice/app?service=page&page=CFPhotoGalleryJS&id=11674";
    private static final String heritageClassicNewsFeed 	    = "http://www.league.example/feeds/vendor/heritageclassic2011.xml";
    private static final String heritageClassicPhotoFeed 	    = "http://league.example/ice/app?service=page&page=CFPhotoGalleryJS&id=16341";
    private static final String allStarNewsFeed 	            = "http://www.league.example/feeds/vendor/allstar2011.xml";
    private static final String allStarPhotoFeed                = "http://league.example/ice/app?service=page&page=CFPhotoGalleryJS&id=7216";

    private static final String wcWallpaperUrl1                 = "http://cdn.vendor.example/wc/wallpaper/ANDROID_480x854_1.png";
    private static final String wcWallpaperUrl2                 = "http://cdn.vendor.example/wc/wallpaper/ANDROID_480x854_2.png";
    private static final String wcWallpaperUrl3                 = "http://cdn.vendor.example/wc/wallpaper/ANDROID_640x480_1.png";
    private static final String wcWallpaperUrl4                 = "http://cdn.vendor.example/wc/wallpaper/ANDROID_640x480_2.png";
    private static final String hcWallpaperUrl1                 = "http://cdn.vendor.example/hc/ANDROID_480x854.png";
    private static final String hcWallpaperUrl2                 = "http://cdn.vendor.example/hc/ANDROID_640x480.png";
    private static final String asWallpaperUrl1                 = "http://cdn.vendor.example/as/ANDROID_480x854.png";
    private static final String asWallpaperUrl2                 = "http://cdn.vendor.example/as/ANDROID_640x480.png";

    private static final String adMarvelAdUrl 	                = "http://ads.admarvel.com/fam/phoneGetAd.php";
    private static final String debugQuattroAdUrl               = "http://10.10.80.53:8080/bb-ad/bbad";

    private static final String dataUrlBase						= "http://data.vendor.example/data";
    private static final String gameDataUrlBase					= "http://live.league.example/GameData";
    /**
     * The day, info, favorite and play-by-play bases start with the host that locSeverInit names,
     * so the locServer rewrite moves them. The live-host bases for summary and rosters do not
     * contain that prefix and are left as they are.
     */
    private static final String gameDayInfoUrlBase              = "http://data.vendor.example/data";
    private static final String gameInfoUrlBase                 = "http://data.vendor.example/data";
    private static final String gameFavoriteInfoUrlBase         = "http://data.vendor.example/data/team";
    private static final String gamePlayByPlayUrlBase           = "http://data.vendor.example/data";
    private static final String gameSummaryUrlBase              = "http://live.league.example/GameData";
    private static final String gameHomeRosterUrlBase           = "http://live.league.example/GameData";
    private static final String gameAwayRosterUrlBase           = "http://live.league.example/GameData";
    /**
     * Page bases ending in id= or game= get the game id or player id appended directly, with no
     * separator.
     */
    private static final String gameGalleryUrlBase              = "http://www.league.example/ice/app?service=page&page=CFPhotoGalleryJS&game=";
    private static final String gamePreviewUrlBase              = "http://www.league.example/ice/app?service=page&page=CFGamePreviewJS&id=";
    private static final String gamePreview2UrlBase             = "http://www.league.example/ice/app?service=page&page=CFGamePreview2JS&id=";
    private static final String gameRecapUrlBase                = "http://www.league.example/ice/app?service=page&page=CFGameRecapJS&id=";
    private static final String standingsUrlBase                = "http://www.league.example/ice/app?service=page&page=CFStandingsJS";
    private static final String playersUrlBase                  = "http://www.league.example/ice/app?service=page&page=CFPlayerSearchJS";
    private static final String playerProfileUrlBase            = "http://www.league.example/ice/app?service=page&page=CFPlayerStatsTabJS&id=";
    private static final String playerRecentPlayUrlBase         = "http://www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=";

    /**
     * The round and series feed bases end in ?, and their builders add each parameter with a
     * leading &, so the first one follows as ?&rid=.
     */
    public static final String poNewsBaseUrl                     = "http://www.league.example/ice/app?service=page&page=CFRecentNewsJS";
    public static final String poNewsDetailsBaseUrl              = "http://www.league.example/ice/app?service=page&page=CFNewsItemJS&id=";
    public static final String poRoundBaseUrl                    = "http://www.league.example/feed/league/nl/round.json?";
    public static final String poSeriesBaseUrl                   = "http://www.league.example/feed/league/nl/series.json?";
    /**
     * The share bases also end in ?, and their builders append the first parameter with no &.
     */
    public static final String shareTwitterBaseUrl               = "http://mobile.twitter.com/home?";
    public static final String shareFacebookBaseUrl              = "http://www.facebook.com/sharer.php?";

    /**
     * This host replaces locSeverInit in every builder that calls replace. It starts equal to
     * locSeverInit, so the rewrite leaves URLs as they are until setLocServer changes it.
     */
    private static String locServer                             = "http://data.vendor.example/";
    private static final String locSeverInit                    = "http://data.vendor.example/";

    /**
     * With isDevTesting false, only the first branch runs. rid and auth are each appended only
     * when non-null and non-empty, so rid 3 and auth k give round.json?&rid=3&auth=k, and two
     * empty values give the bare base ending in ?.
     */
    public static String getPORoundUrl(String rid, String auth) {
        String tempUrl = "";
        boolean isDevTesting = false;
        if (!isDevTesting) {
            tempUrl = GameUrls.poRoundBaseUrl;
            if (rid != null && rid.length() > 0) {
                tempUrl += "&rid=" + rid;
            }
            if (auth != null && auth.length() > 0) {
                tempUrl += "&auth=" + auth;
            }
        } else {
            tempUrl = "http://www.league.example/prototype/playoffs/sim/c-1/round";
            if (rid != null && rid.length() > 0) {
                tempUrl += rid;
            }
            tempUrl += ".json";
        }
        return tempUrl;
    }

    /**
     * Works like getPORoundUrl with sid placed between rid and auth, and each of the three is
     * skipped when null or empty. For example, rid 2, sid 1 and no auth give
     * series.json?&rid=2&sid=1.
     */
    public static String getPOSeriesUrl(String rid, String sid, String auth) {
        String tempUrl = "";
        boolean isDevTesting = false;
        if (!isDevTesting) {
            tempUrl = GameUrls.poSeriesBaseUrl;
            if (rid != null && rid.length() > 0) {
                tempUrl += "&rid=" + rid;
            }
            if (sid != null && sid.length() > 0) {
                tempUrl += "&sid=" + sid;
            }
            if (auth != null && auth.length() > 0) {
                tempUrl += "&auth=" + auth;
            }
        } else {
            tempUrl = "http://www.league.example/prototype/playoffs/sim/c-1/series";
            tempUrl += rid;
            tempUrl += "-";
            tempUrl += sid;
            tempUrl += ".json";
        }
        return tempUrl;
    }

    public static String getPONewsUrl(int count, String location) {
        String tempUrl = GameUrls.poNewsBaseUrl;
        // Any count of zero or below becomes 20, so count 0 and location x give
        // &count=20&location=x. location is appended as given, and a null becomes the text null
        // through string concatenation.
        if (count <= 0) {
            count = 20;
        }
        tempUrl += "&count=" + count;
        tempUrl += "&location=" + location;
        return tempUrl;
    }

    public static String getPONewsDetailsUrl(String newsId) {
        String tempUrl = GameUrls.poNewsDetailsBaseUrl;
        // newsId is appended to a base ending in id= with no check, so a null id yields a URL
        // ending in id=null.
        tempUrl += newsId;
        return tempUrl;
    }

    public static String getShareTwitterUrl(String content) {
        String tempUrl = GameUrls.shareTwitterBaseUrl;
        // content is appended verbatim after status=, with no encoding, so characters that have
        // meaning in a query string stay as they are.
        tempUrl += "status=";
        tempUrl += content;
        return tempUrl;
    }

    public static String getShareTwitterUrl(String url, String content) {
        StringBuffer tempUrl = new StringBuffer();
        tempUrl.append(GameUrls.shareTwitterBaseUrl);
        // url is always appended after url=, while the &text= part is added only for non-null,
        // non-empty content; neither value is encoded.
        tempUrl.append("url=");
        tempUrl.append(url);
        if (content != null && content.length() > 0) {
            tempUrl.append("&text=");
            tempUrl.append(content);
        }
        return tempUrl.toString();
    }

    public static String getShareFacebookUrl(String url, String content) {
        StringBuffer tempUrl = new StringBuffer();
        tempUrl.append(GameUrls.shareFacebookBaseUrl);
        // Builds the sharer link the same way as the two-argument Twitter builder, using u= and t=
        // as the parameter names.
        tempUrl.append("u=");
        tempUrl.append(url);
        if (content != null && content.length() > 0) {
            tempUrl.append("&t=");
            tempUrl.append(content);
        }
        return tempUrl.toString();
    }


    public static String getWcWallpaperUrl1() {
        return wcWallpaperUrl1;
    }

    public static String getWcWallpaperUrl2() {
        return wcWallpaperUrl2;
    }

    public static String getWcWallpaperUrl3() {
        return wcWallpaperUrl3;
    }

    public static String getWcWallpaperUrl4() {
        return wcWallpaperUrl4;
    }

    public static String getWinterClassicNewsFeed() {
        return winterClassicNewsFeed;
    }

    public static String getWinterClassicPhotoFeed() {
        return winterClassicPhotoFeed;
    }

    public static String getHeritageClassicNewsFeed() {
        return heritageClassicNewsFeed;
    }

    public static String getHeritageClassicPhotoFeed() {
        return heritageClassicPhotoFeed;
    }

    public static String getHcWallpaperUrl1() {
        return hcWallpaperUrl1;
    }

    public static String getHcWallpaperUrl2() {
        return hcWallpaperUrl2;
    }

    public static String getAllStarNewsFeed() {
        return allStarNewsFeed;
    }

    public static String getAllStarPhotoFeed() {
        return allStarPhotoFeed;
    }

    public static String getAsWallpaperUrl1() {
        return asWallpaperUrl1;
    }

    public static String getAsWallpaperUrl2() {
        return asWallpaperUrl2;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    public static String getAdMarvelAdUrl() {
        return adMarvelAdUrl;
    }

	public static String getQuattroAdUrl(Config config) {
		String tempUrl = null;
		// Returns null when config is null or when any of the server, id or site id is null.
		// Otherwise the URL ends in & so further parameters can follow; server s, id 1 and site 2
		// give s?pid=1&sid=2&.
		if(config != null) {
			String quattroServer = config.getQuattroServer();
			String quattrowirelessID = config.getQuattrowirelessID();
			String quattrowirelessSiteID = config.getQuattrowirelessSiteID();
			if(quattroServer != null && quattrowirelessID != null && quattrowirelessSiteID != null) {
				tempUrl = quattroServer + "?" + "pid=" + quattrowirelessID + "&" + "sid=" + quattrowirelessSiteID + "&";
			}
		}
		return tempUrl;
	}


    public static String getVideoUrl(String videoUrl) {
    	// Returns its argument unchanged, with no locServer rewrite.
    	return videoUrl;
    }

    /*
     * yearStr: yyyy
     * monthStr: MM
     */
    public static String getGameDayInfoUrl(String yearStr, String monthStr) {
        // For 2010 and 10 this gives /data/gameday_2010_10.json. Both strings are inserted as
        // given, so any zero padding of the month must already be present.
        String tempUrl = GameUrls.gameDayInfoUrlBase;
        tempUrl += "/gameday_";
        tempUrl += yearStr;
        tempUrl += "_";
        tempUrl += monthStr;
        tempUrl += ".json";

        // Swaps the default data host for locServer, so after setLocServer with another host
        // ending in / the same path points at that host.
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * yearMonthDayStr: yyyyMMdd; the device path is only used for dates after 20100700.
     */
    public static String getGameInfoUrl(Config config, String yearMonthDayStr) {
        // devicePath stays empty unless Config has a non-blank schedule device path and the date
        // parses to an int above 20100700. A parse failure is swallowed and also leaves devicePath
        // empty.
        String devicePath = "";
        if (config != null) {
            String tempDevicePath = config.getSchedDevicePath();
            if (tempDevicePath != null) {
                tempDevicePath = tempDevicePath.trim();
                if (tempDevicePath.length() > 0) {
                    try {
                        int dateInt = Integer.parseInt(yearMonthDayStr);
                        // The comparison treats yyyyMMdd as a number, so 20100701 and later dates
                        // pass while 20100630 does not.
                        if (dateInt > 20100700) {
                            devicePath = tempDevicePath;
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        String tempUrl = GameUrls.gameInfoUrlBase;
        // devicePath is joined to the date with no separator, so a configured path d/ and date
        // 20101015 give /data/d/20101015 before the extension.
        tempUrl += ("/" + devicePath + yearMonthDayStr);
        if (config != null && config.isTesting()) {
            // substring(4) takes the MMdd tail of an eight-character date. It throws
            // StringIndexOutOfBoundsException for a string shorter than four characters.
            String mmddStr = yearMonthDayStr.substring(4);
            String[] mmddList = {"0701", "0702", "0703", "0704"};
            boolean isMMDD = false;
            for (int i = 0; i < mmddList.length; i++) {
                if (mmddStr.equalsIgnoreCase(mmddList[i])) {
                    isMMDD = true;
                    break;
                }
            }
            // In testing mode the four listed days get a _test.xml suffix, so 20100702 ends in
            // 20100702_test.xml; every other day falls through to .xml.
            if (isMMDD) {
                tempUrl += "_test.xml";
                tempUrl = tempUrl.replace(locSeverInit, locServer);
                return tempUrl;
            }
        }
        tempUrl += ".xml";
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * yearMonthStr: yyyy_MM; the device path is only used from 201007 on.
     */
    public static String getFavoriteGameInfoUrl(Config config, String favoriteTeamStr, String yearMonthStr) {
        // Follows the same device path rule as getGameInfoUrl but on yyyy_MM with the underscore
        // removed. 2010_07 becomes 201007 and qualifies, while 2010_06 does not.
        String devicePath = "";
        if (config != null) {
            String tempDevicePath = config.getSchedDevicePath();
            if (tempDevicePath != null) {
                tempDevicePath = tempDevicePath.trim();
                if (tempDevicePath.length() > 0) {
                    try {
                        String yyyyMMStr = yearMonthStr.replace("_", "");
                        int dateInt = Integer.parseInt(yyyyMMStr);
                        if (dateInt >= 201007) {
                            devicePath = tempDevicePath;
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        String tempUrl = GameUrls.gameFavoriteInfoUrlBase;
        tempUrl += "/";
        tempUrl += favoriteTeamStr;
        tempUrl += "/";
        // The result is base/team/devicePath plus yyyy_MM plus .xml, so team T, no device path and
        // 2010_11 give /data/team/T/2010_11.xml.
        tempUrl += (devicePath + yearMonthStr);
        tempUrl += ".xml";
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * gameSeasonStr: game season string, e.g. 20092010; the device path is only used from season 2010 on.
     */
    public static String getGamePlayByPlayUrl(Config config, String gameSeasonStr, int gameType, int gameNumber) {
        String devicePath = "";
        // Takes the first year of a season such as 20102011, giving 2010. A null or shorter string
        // throws before any URL is built.
        String yearStr = gameSeasonStr.substring(0, 4);
        if (config != null) {
            // Uses the play-by-play device path from Config rather than the schedule one, and only
            // for seasons whose first year is 2010 or later.
            String tempDevicePath = config.getPbpDevicePath();
            if (tempDevicePath != null) {
                tempDevicePath = tempDevicePath.trim();
                if (tempDevicePath.length() > 0) {
                    try {
                        int seasonInt = Integer.parseInt(yearStr);
                        if (seasonInt >= 2010) {
                            devicePath = tempDevicePath;
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);

        String tempUrl = GameUrls.gamePlayByPlayUrlBase;
        // Season 20102011, type 2 and number 15 with no device path give
        // /playbyplay/2010/02_0015.json.
        tempUrl += ("/playbyplay/" + yearStr + "/" + devicePath + gameTypeStr + "_" + gameIdStr);
        tempUrl += ".json";
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * Pattern: <base>/<season>/<yyyy><type><number>/Summary.json
     */
    public static String getGameSummaryUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        // The game id joins the season's first year, the two-digit type and the four-digit number,
        // so 20102011, 2 and 15 give 2010020015.
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gameSummaryUrlBase;
        tempUrl += ("/" + gameSeasonStr + "/" + tempGameId + "/Summary.json");
        // The example above yields base/20102011/2010020015/Summary.json, and this replace leaves
        // the live host as it is because that base does not contain locSeverInit.
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * Pattern: <base>/<season>/<yyyy><type><number>/HomeRoster.json
     */
    public static String getGameHomeRosterUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        // Builds the same ten-character game id as getGameSummaryUrl, so the summary and the home
        // roster of one game sit in the same folder.
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gameHomeRosterUrlBase;
        tempUrl += ("/" + gameSeasonStr + "/" + tempGameId + "/HomeRoster.json");
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    /*
     * Pattern: <base>/<season>/<yyyy><type><number>/AwayRoster.json
     */
    public static String getGameAwayRosterUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gameAwayRosterUrlBase;
        // Differs from the home roster builder only in the file name at the end.
        tempUrl += ("/" + gameSeasonStr + "/" + tempGameId + "/AwayRoster.json");
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getGameGalleryUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gameGalleryUrlBase;
        // Appends the ten-character game id, such as 2010020015, directly after game=.
        tempUrl += (tempGameId);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getStandingsUrl() {
        String tempUrl = GameUrls.standingsUrlBase;
        // Returns the base unchanged, because it does not contain locSeverInit whatever locServer
        // holds; getPlayersUrl behaves the same way.
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getPlayersUrl() {
        String tempUrl = GameUrls.playersUrlBase;
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getPlayerProfileUrl(String playerIdStr) {
        String tempUrl = GameUrls.playerProfileUrlBase;
        tempUrl += (playerIdStr);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getPlayerProfileUrl(int playerId) {
        // Turns the int into its decimal text and delegates, so 123 gives a profile URL ending in
        // id=123.
        String playerIdStr = "" + playerId;
        return getPlayerProfileUrl(playerIdStr);
    }

    public static String getPlayerRecentPlayUrl(String playerIdStr) {
        String tempUrl = GameUrls.playerRecentPlayUrlBase;
        tempUrl += (playerIdStr);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getPlayerRecentPlayUrl(long playerId) {
        // Mirrors the int profile overload, appending the decimal text of the long after pid=.
        String playerIdStr = "" + playerId;
        return getPlayerRecentPlayUrl(playerIdStr);
    }

    /*
     * videoUrl: original video url, its season decides between the http (2010 on) and the rtsp (2009) layout
     * dateStr: yyyyMMdd
     */
    public static String getRecentPlayVideoUrl(GlobalData globalData, Config config, String videoUrl, String dateStr) {
        // The season read from the source URL picks the layout. A null or unparseable URL yields
        // 0, which falls to the 2009 branch.
        int shortSeason = getVideoShortSeason(videoUrl);
        String tempUrl = null;
        if (shortSeason >= 2010) {
            String yyyyStr = "";
            // Year, month and day are cut from dateStr only when it has exactly eight characters.
            // Otherwise each part stays empty, and the path gets empty segments between slashes.
            if (dateStr != null && (dateStr.length() == 8)) {
                yyyyStr = dateStr.substring(0, 4);
            }
            String MMStr = "";
            if (dateStr != null && (dateStr.length() == 8)) {
                MMStr = dateStr.substring(4, 6);
            }
            String ddStr = "";
            if (dateStr != null && (dateStr.length() == 8)) {
                ddStr = dateStr.substring(6);
            }
            // The base name is the first nine underscore parts of the source file name, and the
            // game number is its second part. A name with fewer than nine parts leaves both null,
            // and they appear as the text null in the URL.
            String videoBaseName = getVideoBaseName(videoUrl);
            String videoGameType = getVideoGameType(videoBaseName);
            String videoGameNumber = getVideoGameNumber(videoBaseName);

            String locPlayerHighlights = GameUrls.recentPlayHttpVideoUrlBase;
            // A non-null Config value overrides the default http base, and a missing trailing
            // slash is added so the date segments attach after it.
            if (config != null) {
                String configLocPlayerHighlights = config.getLocPlayerHighlights();
                if (configLocPlayerHighlights != null) {
                    locPlayerHighlights = configLocPlayerHighlights;
                }
            }
            if (!(locPlayerHighlights.endsWith("/"))) {
                locPlayerHighlights += "/";
            }

            // With base B/, date 20101015 and base name 02_0015_a_b_c_d_e_f_g, this gives
            // B/2010/10/15/0015/android/02_0015_a_b_c_d_e_f_g before the bitrate suffix.
            tempUrl = locPlayerHighlights
                    + yyyyStr + "/"
                    + MMStr + "/"
                    + ddStr + "/"
                    + videoGameNumber
                    + "/android/"
                    + videoBaseName
            ;

            // 650K stream for these quality settings, 250K otherwise
            if (globalData != null && globalData._settings != null && (
                    (globalData._settings.getVideoQuality() == 0 && globalData._autoVideoQuality == 1) ||
                            (globalData._settings.getVideoQuality() == 2))) {
                // This suffix is chosen when videoQuality is 2, or when it is 0 with
                // _autoVideoQuality 1. A null globalData or _settings goes to the 250K suffix.
                tempUrl += "_650K_16x9.mp4";
            } else {
                tempUrl += "_250K_16x9.mp4";
            }
        }
        else {
            //For 2009 media asset url
            String videoBaseName = get2009VideoBaseName(videoUrl);
            // The 2009 base name keeps eight parts, and the type-number folder joins the first two
            // with _. For example, 02_0015_p_q_r_s_t_u_v.flv gives 02_0015_p_q_r_s_t_u and folder
            // 02_0015.
            String videoGameTypeNumber = getVideoGameTypeNumber(videoBaseName);

            String locPlayerHighlights2009 = GameUrls.recentPlay2009RtspVideoUrlBase;
            if (config != null) {
                String tempLocPlayerHighlights2009 = config.getLocPlayerHighlights2009();
                if (tempLocPlayerHighlights2009 != null) {
                    locPlayerHighlights2009 = tempLocPlayerHighlights2009;
                }
            }
            if (!(locPlayerHighlights2009.endsWith("/"))) {
                locPlayerHighlights2009 += "/";
            }

            // Season 2009 gives a 2009-mobile folder, followed by dateStr, the type-number folder
            // and the base name used twice. dateStr is inserted here without the length check used
            // in the other branch.
            tempUrl = locPlayerHighlights2009
                    + shortSeason + "-mobile"
                    + "/" + dateStr
                    + "/" + videoGameTypeNumber
                    + "/" + videoBaseName
                    + "/" + videoBaseName
                    + "_350k.mp4"
            ;
        }
        return tempUrl;
    }

    // Season is read from the 4th path segment from the end.
    private static int getVideoShortSeason(String videoUrl) {
        String shortSeasonStr = null;
        if (videoUrl != null) {
            String temp[] = videoUrl.split("/");
            if (temp != null && temp.length >= 4) {
                // For /x/20101015/y/z/file.mp4, the split yields an empty first element, and
                // 20101015 sits fourth from the end.
                String str = temp[temp.length - 4];
                if (str != null && str.length() >= 8) {
                    // Keeps the characters from length minus 8 up to length minus 4, which are the
                    // year of a trailing yyyyMMdd, so 20101015 gives 2010. Segments shorter than
                    // eight characters leave the season at 0.
                    shortSeasonStr = str.substring(str.length() - 8, str.length() - 4);
                }
            }
        }

        int shortSeason = 0;
        if (shortSeasonStr != null) {
            try {
                // A parse failure keeps 0, which sends getRecentPlayVideoUrl down the 2009 branch.
                shortSeason = Integer.parseInt(shortSeasonStr);
            }
            catch (NumberFormatException e) {
            }
        }

        return shortSeason;
    }

    private static String get2009VideoBaseName(String videoUrl) {
        String baseName = null;
        // Returns null for a null URL, a URL with no /, or a file name with fewer than eight
        // underscore parts. Otherwise it rejoins the first eight parts with _ and drops any later
        // parts.
        if (videoUrl != null) {
            int index = videoUrl.lastIndexOf('/');
            if (index != -1) {
                String str = videoUrl.substring(index + 1);
                String temp[] = str.split("_");
                if (temp != null && temp.length >= 8) {
                    baseName = "";
                    for (int i = 0; i < 8; i++) {
                        String videoNameElement = temp[i];
                        baseName += videoNameElement;
                        if (i < (8 - 1)) {
                            baseName += "_";
                        }
                    }
                }
            }
        }
        return baseName;
    }

    private static String getVideoBaseName(String videoUrl) {
        String baseName = null;
        // Works like get2009VideoBaseName but keeps nine parts, so a_b_c_d_e_f_g_h_i_j.mp4 gives
        // a_b_c_d_e_f_g_h_i.
        if (videoUrl != null) {
            int index = videoUrl.lastIndexOf('/');
            if (index != -1) {
                String str = videoUrl.substring(index + 1);
                String temp[] = str.split("_");
                if (temp != null && temp.length >= 9) {
                    baseName = "";
                    for (int i = 0; i < 9; i++) {
                        String videoNameElement = temp[i];
                        baseName += videoNameElement;
                        if (i < (9 - 1)) {
                            baseName += "_";
                        }
                    }
                }
            }
        }
        return baseName;
    }

    private static String getVideoGameTypeNumber(String baseName) {
        String gameTypeNumber = null;
        // Joins the first two underscore parts, so 02_0015_x gives 02_0015. The result is null
        // when the name is null or contains no underscore.
        if (baseName != null) {
            String temp[] = baseName.split("_");
            if (temp != null && temp.length >= 2) {
                gameTypeNumber = "";
                for (int i = 0; i < 2; i++) {
                    String videoNameBaseElement = temp[i];
                    gameTypeNumber += videoNameBaseElement;
                    if (i < (2 - 1)) {
                        gameTypeNumber += "_";
                    }
                }
            }
        }
        return gameTypeNumber;
    }

    private static String getVideoGameType(String baseName) {
        String tempGameType = null;
        // xx_0000 -- a game type + 4 game number
        if (baseName != null) {
            // Split always returns at least one element, even for an empty string, so only a null
            // name gives null here.
            String temp[] = baseName.split("_");
            if (temp != null && temp.length >= 1) {
                tempGameType = temp[0];
            }
        }
        return tempGameType;
    }

    private static String getVideoGameNumber(String baseName) {
        String tempGameNumber = null;
        // xx_0000 -- a game type + 4 game number
        if (baseName != null) {
            // Returns the second underscore part, such as 0015 from 02_0015_x, or null when there
            // is none.
            String temp[] = baseName.split("_");
            if (temp != null && temp.length >= 2) {
                tempGameNumber = temp[1];
            }
        }
        return tempGameNumber;
    }

    public static String getGamePreviewUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        // Builds the same game id as the summary URL and appends it after id=, so the URL ends in
        // id=2010020015.
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gamePreviewUrlBase;
        tempUrl += (tempGameId);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getGamePreview2Url(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        // Differs from getGamePreviewUrl only in the page base.
        String tempUrl = GameUrls.gamePreview2UrlBase;
        tempUrl += (tempGameId);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }


    public static String getNewsUrl() {
        return newsUrlBase;
    }

    public static String getTwitterUrl() {
        return twitterUrlBase;
    }

    public static String getWatchUrl() {
        return watchUrlBase;
    }

    public static String getGameRecapUrl(String gameSeasonStr, int gameType, int gameNumber) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameTypeStr = formatGameType(gameType);
        String gameIdStr = formatGameNumber(gameNumber);
        String tempGameId = yearStr + gameTypeStr + gameIdStr;

        String tempUrl = GameUrls.gameRecapUrlBase;
        // Appends the ten-character game id to the recap page base; the locServer replace has no
        // effect on this host.
        tempUrl += (tempGameId);
        tempUrl = tempUrl.replace(locSeverInit, locServer);
        return tempUrl;
    }

    public static String getGeoFencingUrl(String geoFencingUrl, String gameSeasonStr, int gameType, int gameNumber, String did) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameIdStr = formatGameNumber(gameNumber);
        // gameType goes in as a plain int while gameId is padded to four digits. Season 20102011,
        // type 2, number 15 and did D give ?season=2010&gameType=2&gameId=0015&did=D, with no
        // value encoded.
        String queryUrl = geoFencingUrl + "?" +
                "season=" + yearStr
                + "&gameType=" + gameType
                + "&gameId=" + gameIdStr
                + "&did=" + did;
        return queryUrl;
    }

    public static String getGeoFencingUrl(String geoFencingUrl, String gameSeasonStr, int gameType, int gameNumber, String did, String gid) {
        String queryUrl = getGeoFencingUrl(geoFencingUrl, gameSeasonStr, gameType, gameNumber, did);
        if (queryUrl != null) {
            // gid is appended after did, so the query ends with &gid= followed by gid, and a null
            // gid becomes the text null.
            queryUrl += "&gid=" + gid;
        }
        return queryUrl;
    }

    public static String getGeoFencingUrl(String geoFencingUrl, String gameSeasonStr, int gameType, int gameNumber, String lat, String lon, String did) {
        String yearStr = gameSeasonStr.substring(0, 4);
        String gameIdStr = formatGameNumber(gameNumber);
        // lat and lon go between gameId and did, in that order, and every value is inserted as
        // given.
        String queryUrl = geoFencingUrl + "?" +
                "season=" + yearStr
                + "&gameType=" + gameType
                + "&gameId=" + gameIdStr
                + "&lat=" + lat
                + "&lon=" + lon
                + "&did=" + did;
        return queryUrl;
    }

    public static String getGeoFencingUrl(String geoFencingUrl, String gameSeasonStr, int gameType, int gameNumber, String lat, String lon, String did, String gid) {
        String queryUrl = getGeoFencingUrl(geoFencingUrl, gameSeasonStr, gameType, gameNumber, lat, lon, did);
        if (queryUrl != null) {
            // Adds &gid= after the did of the lat and lon query, in the same way as the shorter
            // gid overload.
            queryUrl += "&gid=" + gid;
        }
        return queryUrl;
    }


    // xx_0000 -- 2 game type + 4 game number
    private static String formatGameType(int gameType) {
        // Pads to at least two digits, so 2 gives 02 and 20 stays 20. Larger values keep all their
        // digits, and a negative value gets a leading minus.
        return new DecimalFormat("00").format(gameType);
    }

    private static String formatGameNumber(int gameNumber) {
        // Pads to at least four digits, so 15 gives 0015 and 12345 stays 12345. The pattern has no
        // grouping separator.
        return new DecimalFormat("0000").format(gameNumber);
    }

    public static String getLocServer() {
        // Returns the current rewrite host shared by all builders.
        return locServer;
    }
    public static void setLocServer(String locServer) {
        // Changes the host for every later call that rewrites locSeverInit, across all callers,
        // while URLs built before the call keep the old host. A null value makes those later
        // replace calls throw NullPointerException.
        GameUrls.locServer = locServer;
    }

}
