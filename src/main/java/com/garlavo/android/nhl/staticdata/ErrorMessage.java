/*
 * User-facing message texts kept as public string constants for other classes to show; the class
 * holds no state or logic.
 */
package com.garlavo.android.nhl.staticdata;

public class ErrorMessage {

    /**
     * Contains a newline, so it displays as a first line followed by the longer explanation.
     */
    public static final String OFF_LINE_ERROR = "You're Off-Line Right Now.\n<APP_NAME> requires a connection to the Internet. Please turn off Airplane Mode or connect via WiFi or 3G/EDGE network.";

    /**
     * Same text as NO_GAME_SCHEDULED_ERROR, but the two are separate constants, so changing one
     * wording does not change the other.
     */
    public static final String NO_GAME_ERROR = "No Games Scheduled.";

    public static final String BLACKOUT_ERROR = "You are in a blackout area and cannot view the game from this location.";

    /**
     * The {info} braces are kept literally here; any substitution has to happen where the text is
     * used, since this class only stores it.
     */
    public static final String OVERRIDE_BLACKOUT = "You are in a blackout area {info}. Do you want to override blackout rules?";

    public static final String NO_LIVE_GAME_ERROR = "No live games at the moment.";

    public static final String GEO_ERROR = "You are currently blacked out because your GPS location cannot be obtained. Please verify your GPS service is active on your device.";

    public static final String NO_PHOTO_ERROR = "There are currently no photos available for this game.";

    public static final String NO_GAME_PREVIEW_ERROR = "The game preview is not available. Please try again later.";

    public static final String NO_GAME_RECAP_ERROR = "The game recap is not available. Please try again later.";

    /**
     * HTTP_ERROR and CONNECTION_ERROR carry identical text; editing one leaves the other
     * unchanged.
     */
    public static final String HTTP_ERROR = "Network Error: Please make sure you have a valid network connection.";

    public static final String CONNECTION_ERROR = "Network Error: Please make sure you have a valid network connection.";

    public static final String NO_GAME_SCHEDULED_ERROR = "No Games Scheduled.";

    public static final String PLAYOFF_NO_GAME = "Failed to get the game information.";

    public static final String HTTP404_ERROR = "";

    public static final String PARSE_ERROR = "";

    public static final String ROUND_NOT_START = "This Round has not started yet.";
}
