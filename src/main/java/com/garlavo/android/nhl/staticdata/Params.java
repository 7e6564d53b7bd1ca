/*
 * Shared integer codes for task status and screen tabs, plus a debug switch, read by value
 * elsewhere in the app.
 */
package com.garlavo.android.nhl.staticdata;

public final class Params {

    public static final boolean DEBUG = true;

    /**
     * Status codes run from 0 to 7 without gaps: lifecycle states come first, then data outcomes
     * such as ready, not found, parse error and connection error.
     */
    public static final int STATUS_NOT_START = 0;

    public static final int STATUS_RUNNING = 1;

    public static final int STATUS_DONE = 2;

    public static final int STATUS_CANCELLED = 3;

    public static final int STATUS_DATA_READY = 4;

    public static final int STATUS_DATA_NOT_FOUND = 5;

    public static final int STATUS_DATA_PARSE_ERROR = 6;

    public static final int STATUS_CONNECTION_ERROR = 7;

    /**
     * Tab codes are grouped by tens, and a related detail screen takes the next value. For
     * example, news is 50 and news details is 51, while the widget news details screen takes 52.
     */
    public static final int TAB_SCHEDULE = 10;
    
    public static final int TAB_STANDINGS = 20;
    
    public static final int TAB_VIDEO = 30;

    public static final int TAB_PLAYERS = 40;

    public static final int TAB_PLAYER = 41;

    public static final int TAB_SEARCH_RESULT_PLAYER = 42;

    public static final int TAB_NEWS = 50;

    public static final int TAB_NEWS_DETAILS = 51;

    public static final int TAB_TWITTER = 60;

    public static final int TAB_SETTINGS = 70;
    
    public static final int TAB_TEAM_STATS = 110;
    
    public static final int TAB_TEAM_PLAYER = 111;
    
    public static final int TAB_ICE_TRACKER = 120;
    
    public static final int TAB_PLAY_BY_PLAY = 121;
    
    public static final int TAB_HIGHLIGHTS = 122;
    
    public static final int TAB_GALLERY = 130;
    
    public static final int TAB_GAME_STATS = 100;
    
    public static final int TAB_PREVIEW = 101;
    
    public static final int TAB_RECAP = 102;

    public static final int TAB_WIDGET_NEWS_DETAILS = 52;
}
