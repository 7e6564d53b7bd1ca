package com.garlavo.smartphone.nhl.android.live.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Sog;
import com.garlavo.android.nhl.bean.Summary;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.GlobalData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Game screen that shows the score summary, shots, starting goalies and play-by-play, and allows
 * live video only after a geo-fencing check says the device is in market.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

    /**
     * Three states: -1 means no geo-fencing answer yet, 1 means in market and 0 means out of
     * market. Only 1 lets playback start; -1 is treated like 0.
     */
    private int mInMarket = -1;

    private Game game = null;
    private PlayByPlay[] playByPlays = null;
    private PlayByPlay[] videoPlayByPlays = null;

    private TextView mGameStats_GameScoreText;
    private TextView mGameStats_AwaySOGText;
    private TextView mGameStats_HomeSOGText;
    private ProgressBar mGameStats_SummaryLoading;
    private TextView mGameStats_LabelCell1;
    private TextView mGameStats_LabelCell2;
    private TextView mGameStats_LabelCell3;
    private TextView mGameStats_LabelCell4;
    private TextView mGameStats_LabelCell5;
    private TextView mGameStats_LabelCell6;
    private TextView mGameStats_AwayCell1;
    private TextView mGameStats_AwayCell2;
    private TextView mGameStats_AwayCell3;
    private TextView mGameStats_AwayCell4;
    private TextView mGameStats_AwayCell5;
    private TextView mGameStats_AwayCell6;
    private TextView mGameStats_HomeCell1;
    private TextView mGameStats_HomeCell2;
    private TextView mGameStats_HomeCell3;
    private TextView mGameStats_HomeCell4;
    private TextView mGameStats_HomeCell5;
    private TextView mGameStats_HomeCell6;
    private TextView mGameStats_GameState;
    private TextView mGameStats_ScorersText, mGameStats_ShotSummaryText,mGameStats_StartingGoaliesText;
    private ProgressBar mGameStats_PlayByPlayLoading;

    private boolean displayScores;

    private String mUid = null;

    /**
     * Starts live playback if in market. Otherwise the outcome depends on config: testing mode
     * offers an override, no location shows the GPS dialog, and anything else shows the blackout
     * message. With no config and not in market, nothing is shown.
     */
    private void tryPlayLiveVideo() {
        GlobalData globalData = getGlobalData();
        String season = game.getSeason();
        // The season must have at least four characters, or substring throws before any dialog is
        // shown.
        String yyyyStr = season.substring(0, 4);
        int type = game.getGameType();
        int gameId = game.getGameNumber();
        String locStr = "N/A";
        if (globalData._location != null) {
            double lat = globalData._location.getLatitude();
            double lon = globalData._location.getLongitude();

            // Format LatLon
            DecimalFormat df = new DecimalFormat("#.####");
            String latStr = df.format(lat);
            String lonStr = df.format(lon);

            locStr = latStr + ", " + lonStr;
        }

        // Used unless the config supplies a non-empty message of its own.
        String blackoutErrorMessage =  "You are in a blackout area and cannot view the game from this location.";
        Config config = globalData._config;
        if (config != null) {
            String blackoutMessage = config.getBlackoutMessage();
            if (blackoutMessage != null && !blackoutMessage.equalsIgnoreCase("")) {
                // The config text may hold an {info} placeholder, which is filled with location
                // and game details on separate lines.
                blackoutErrorMessage = blackoutMessage.replace("{info}", "\nLat/Lon: " + locStr + "\nGame Info: " + yyyyStr + ", " + type + ", " + gameId);
            }
        }

        if (mInMarket == 1) {
            // If user is in-market, allow the user to play the stream
            playLiveVideo();
        } else {
            // In testing mode, allow user to override the blackout.
            // Otherwise, inform user GPS is required or that the game is blacked out.
            if (config != null) {
                // Testing mode offers the override even when no location is known, because locStr
                // is then "N/A".
                if (config.isTesting()) {
                    String message = "You are in a blackout area {info}. Do you want to override blackout rules?";
                    message = message.replace("{info}", locStr);

                    new AlertDialog.Builder(this)
                            .setTitle("Info")
                            .setMessage(message)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    playLiveVideo();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // User cancelled the dialog
                                }
                            }).show();
                } else if (globalData._location == null) {
                    // Inform user GPS is required to watch this game
                    showGeoErrorDialog();
                } else {
                    // Inform user user is out of market
                    new AlertDialog.Builder(this)
                            .setTitle("Alert")
                            .setMessage(blackoutErrorMessage)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Asks the geo server whether this device may watch the game, stores the answer in mInMarket,
     * and then retries playback. The config must be non-null here.
     */
    private void fetchGeoFencingForLiveVideo() {
        // Key 4 holds a completed check. Key 5 marks a not-found error and key 7 marks a
        // connection error. Only key 4 is treated as success below.
        HashMap<Integer, Boolean> resultMap = new HashMap<Integer, Boolean>();

        int mode = -1;
        try {
            GlobalData globalData = getGlobalData();
            // Create URL Geo Queries
            Config config = globalData._config;
            String locInMarket = config.getLocInMarket();
            // Falls back to the general geo server when no in-market endpoint is configured.
            if (locInMarket == null) {
                locInMarket = config.getLocGeoServer();
            }

            String season = game.getSeason();
            int type = game.getGameType();
            int gameId = game.getGameNumber();

            mode = 4;

            String uidStr = "an-" + mUid;

            String result = null;
            // Without a location, the query is sent without coordinates and the server decides on
            // its own.
            if (globalData._location == null) {
                result = HttpDataService.getRemoteData(GameUrls.getGeoFencingUrl(locInMarket, season, type, gameId, uidStr));
            } else {
                double lat = globalData._location.getLatitude();
                double lon = globalData._location.getLongitude();

                // Format LatLon
                DecimalFormat df = new DecimalFormat("#.####");
                String latStr = df.format(lat);
                String lonStr = df.format(lon);

                result = HttpDataService.getRemoteData(GameUrls.getGeoFencingUrl(locInMarket, season, type, gameId, latStr, lonStr, uidStr));
            }

            Boolean isValid = new Boolean(false);
            if (result != null) {
                result = result.trim();
                // Only a body of "1", after trimming and ignoring case, counts as in market. A
                // null or any other body counts as out of market.
                if (result.equalsIgnoreCase("1")) {
                    isValid = new Boolean(true);
                }
            }
            resultMap.put(mode, isValid);

        } catch (NotFoundException e) {
            resultMap.put(5, null);
        } catch (ConnectionException e) {
            resultMap.put(7, null);
        }

        // Ensure Returned Values Are Correct
        if (resultMap.containsKey(4)) {
            // Safe to unbox, because key 4 is only ever stored with a non-null Boolean.
            if (resultMap.get(4).booleanValue()) {
                mInMarket = 1;
            } else {
                mInMarket = 0;
            }
            // Try to play the live game after the geo-fencing check
            tryPlayLiveVideo();
        } else {
            // Both error keys end up here, so a not-found response is reported as a network error
            // too.
            new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("Network Error: Please make sure you have a valid network connection.")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    private void showGeoErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("You are currently blacked out because your GPS location cannot be obtained. Please verify your GPS service is active on your device.")
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * The spinner takes the place of the first away cell while the summary loads.
     */
    private void showSummaryLoading(boolean loading) {
        if (loading) {
            mGameStats_SummaryLoading.setVisibility(View.VISIBLE);
            mGameStats_AwayCell1.setVisibility(View.INVISIBLE);
        } else {
            mGameStats_SummaryLoading.setVisibility(View.INVISIBLE);
            mGameStats_AwayCell1.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the score header and the period table. The table layout is chosen by game state:
     * regulation, OT or shootout. Game states that match no branch, and LIVE periods above 5,
     * leave the table cells as they were.
     */
    private void showGameSummary(Summary summary) {

        String gameState = game.getGameState();
        String progressTime = game.getProgressTime();

        int at = summary.getAwayScore();
        int ap1 = summary.getAwayP1();
        int ap2 = summary.getAwayP2();
        int ap3 = summary.getAwayP3();

        int ht = summary.getHomeScore();
        int hp1 = summary.getHomeP1();
        int hp2 = summary.getHomeP2();
        int hp3 = summary.getHomeP3();

        int awayScoreOT = 0;
        int awayScoreSO = 0;

        int homeScoreOT = 0;
        int homeScoreSO = 0;

        int currentPeriod = 0;

        // Only the headline score is hidden. The period table below still shows numbers.
        if (displayScores) {
            mGameStats_GameScoreText.setText(String.valueOf(at) + " - " + ht);
        } else {
            mGameStats_GameScoreText.setText("");
        }

        // show the progress time ONLY if the game is LIVE
        String gameStateStr = gameState;
        // A LIVE game shows its clock text instead of the word LIVE, unless that text is empty.
        if (gameState != null && gameState.equalsIgnoreCase("LIVE") && (progressTime != null && !progressTime.equalsIgnoreCase(""))) {
            gameStateStr = progressTime;
        }
        mGameStats_GameState.setText(gameStateStr);

        mGameStats_AwaySOGText.setText("SOG " + summary.getAwaySOG());
        mGameStats_HomeSOGText.setText("SOG " + summary.getHomeSOG());

        mGameStats_LabelCell1.setText("1");
        mGameStats_LabelCell2.setText("2");
        mGameStats_LabelCell3.setText("3");

        String ap1Str = String.valueOf(ap1);
        String ap2Str = String.valueOf(ap2);
        String ap3Str = String.valueOf(ap3);
        String atStr = String.valueOf(at);

        String hp1Str = String.valueOf(hp1);
        String hp2Str = String.valueOf(hp2);
        String hp3Str = String.valueOf(hp3);
        String htStr = String.valueOf(ht);

        PlayByPlay playByPlay0 = null;
        if (playByPlays != null && playByPlays.length > 0) {
            playByPlay0 = playByPlays[0];
            // The current period comes from the first play-by-play entry. It stays 0 when plays
            // are not loaded, which blanks every period cell while LIVE.
            currentPeriod = playByPlay0.getPeriodProgress();
        }

        // Also matches LIVE with period 0, so the regular three-period layout is used before any
        // play exists.
        if (gameState != null && (gameState.equalsIgnoreCase("FINAL") || (gameState.equalsIgnoreCase("LIVE") && currentPeriod <= 3))) {

            if (gameState.equalsIgnoreCase("LIVE")) {
                // Periods not reached yet show "-" rather than 0. For example, period 2 blanks
                // only the third column.
                if (currentPeriod == 0) {
                    ap1Str = "-";
                    ap2Str = "-";
                    ap3Str = "-";
                    hp1Str = "-";
                    hp2Str = "-";
                    hp3Str = "-";
                } else if (currentPeriod == 1) {
                    ap2Str = "-";
                    ap3Str = "-";
                    hp2Str = "-";
                    hp3Str = "-";
                } else if (currentPeriod == 2) {
                    ap3Str = "-";
                    hp3Str = "-";
                }
            }

            mGameStats_LabelCell4.setText("T");
            mGameStats_LabelCell5.setText("");
            mGameStats_LabelCell6.setText("");

            mGameStats_AwayCell1.setText(ap1Str);
            mGameStats_AwayCell2.setText(ap2Str);
            mGameStats_AwayCell3.setText(ap3Str);
            mGameStats_AwayCell4.setText(atStr);
            mGameStats_AwayCell5.setText("");
            mGameStats_AwayCell6.setText("");

            mGameStats_HomeCell1.setText(hp1Str);
            mGameStats_HomeCell2.setText(hp2Str);
            mGameStats_HomeCell3.setText(hp3Str);
            mGameStats_HomeCell4.setText(htStr);
            mGameStats_HomeCell5.setText("");
            mGameStats_HomeCell6.setText("");

        } else if (gameState != null && (gameState.equalsIgnoreCase("FINAL OT") || (gameState.equalsIgnoreCase("LIVE") && currentPeriod == 4))) {

            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("T");
            mGameStats_LabelCell6.setText("");

            // OT goals are the total minus the three regulation periods. For example, a total of 4
            // with periods 1, 2 and 0 gives 1.
            awayScoreOT = at - ap1 - ap2 - ap3;
            String awayScoreOTStr = String.valueOf(awayScoreOT);

            mGameStats_AwayCell1.setText(ap1Str);
            mGameStats_AwayCell2.setText(ap2Str);
            mGameStats_AwayCell3.setText(ap3Str);
            mGameStats_AwayCell4.setText(awayScoreOTStr);
            mGameStats_AwayCell5.setText(atStr);
            mGameStats_AwayCell6.setText("");

            homeScoreOT = ht - hp1 - hp2 - hp3;
            String homeScoreOTStr = String.valueOf(homeScoreOT);

            mGameStats_HomeCell1.setText(hp1Str);
            mGameStats_HomeCell2.setText(hp2Str);
            mGameStats_HomeCell3.setText(hp3Str);
            mGameStats_HomeCell4.setText(homeScoreOTStr);
            mGameStats_HomeCell5.setText(htStr);
            mGameStats_HomeCell6.setText("");

        } else if (gameState != null && (gameState.equalsIgnoreCase("FINAL SO") || (gameState.equalsIgnoreCase("LIVE") && currentPeriod == 5))) {

            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("SO");
            mGameStats_LabelCell6.setText("T");

            // The shootout winner is credited with one goal in the SO column. If the totals are
            // equal, both teams get 0.
            awayScoreSO = at > ht ? 1 : 0;
            // The loser's total equals the tied score before the shootout, so both teams measure
            // OT from it. For a 3-2 final, 2 minus the team's regulation goals gives its OT goals.
            awayScoreOT = at > ht ? ht : at;

            awayScoreOT = awayScoreOT - ap1 - ap2 - ap3;
            String awayScoreOTStr = String.valueOf(awayScoreOT);
            String awayScoreSOStr = String.valueOf(awayScoreSO);

            mGameStats_AwayCell1.setText(ap1Str);
            mGameStats_AwayCell2.setText(ap2Str);
            mGameStats_AwayCell3.setText(ap3Str);
            mGameStats_AwayCell4.setText(awayScoreOTStr);
            mGameStats_AwayCell5.setText(awayScoreSOStr);
            mGameStats_AwayCell6.setText(atStr);

            homeScoreSO = ht > at ? 1 : 0;
            homeScoreOT = ht > at ? at : ht;

            homeScoreOT = homeScoreOT - hp1 - hp2 - hp3;
            String homeScoreOTStr = String.valueOf(homeScoreOT);
            String homeScoreSOStr = String.valueOf(homeScoreSO);

            mGameStats_HomeCell1.setText(hp1Str);
            mGameStats_HomeCell2.setText(hp2Str);
            mGameStats_HomeCell3.setText(hp3Str);
            mGameStats_HomeCell4.setText(homeScoreOTStr);
            mGameStats_HomeCell5.setText(homeScoreSOStr);
            mGameStats_HomeCell6.setText(htStr);

        }

        // SOG Information
        ArrayList<Sog> sogs = summary.getSogs();
        StringBuffer sogsBuffer = new StringBuffer();
        // summary.getSogs() must be non-null here. An empty list leaves the shot summary blank.
        int sogNumber = sogs.size();
        int gameType = game.getGameType();
        for (int i = 0; i < sogNumber; i++) {
            Sog sog = sogs.get(i);
            int period = sog.getPeriod();
            int home = sog.getHome();
            int away = sog.getAway();
            String periodStr = getPeriodString(gameType, period);

            // Shots are listed away first, then home, one period per line.
            sogsBuffer.append(periodStr + ": " + away + "-" + home + "\n");
        }
        mGameStats_ShotSummaryText.setText(sogsBuffer.toString());

        // Starting Goalies
        Team awayTeam = game.getAwayTeam();
        Team homeTeam = game.getHomeTeam();

        String awayTeamShortName = awayTeam.getTeamAbbreviation();
        String homeTeamShortName = homeTeam.getTeamAbbreviation();

        String awayGoalieStr = awayTeamShortName + ": ";
        String homeGoalieStr = homeTeamShortName + ": ";

        // A missing goalie leaves just the team abbreviation followed by ": ".
        if (summary.getAwayStartingGoalie() != null) {
            awayGoalieStr += summary.getAwayStartingGoalie().getDesc();
        }

        if (summary.getHomeStartingGoalie() != null) {
            homeGoalieStr += summary.getHomeStartingGoalie().getDesc();
        }

        String textStr = awayGoalieStr + "\n" + homeGoalieStr + "\n";

        mGameStats_StartingGoaliesText.setText(textStr);
    }

    private void showGameStatsPlayByPlayLoading(boolean loading) {
        if (loading) {
            mGameStats_PlayByPlayLoading.setVisibility(View.VISIBLE);
            mGameStats_ScorersText.setVisibility(View.INVISIBLE);
        } else {
            mGameStats_PlayByPlayLoading.setVisibility(View.INVISIBLE);
            mGameStats_ScorersText.setVisibility(View.VISIBLE);
        }
    }

    private void updatePlayByPlays(PlayByPlay[] playByPlays) {
        updatePlayByPlays(playByPlays, false);
    }

    /**
     * Tags each play with the game type, live flag and current in-market state, and collects the
     * plays that have a video. The in-market value is copied when this runs, so a later
     * geo-fencing answer is not reflected until it is called again.
     */
    private void updatePlayByPlays(PlayByPlay[] playByPlays, boolean isLiveGame) {

        game.getSeason();
        int gameType = game.getGameType();
        game.getGameNumber();

        Vector<PlayByPlay> videoVector = new Vector<PlayByPlay>();
        int i;
        // A null array stores null for the plays and an empty array for the videos.
        if (playByPlays != null) {
            for (i = 0; i < playByPlays.length; i++) {
                PlayByPlay tempPlayByPlay = playByPlays[i];
                tempPlayByPlay.setGameType(gameType);
                tempPlayByPlay.setLiveGame(isLiveGame);
                tempPlayByPlay.setInMarket(mInMarket == 1);

                // Check to see if playByPlay has video
                GlobalData globalData = getGlobalData();
                String tempVideoStr = StreamsUtil.playByPlayVideo(globalData, tempPlayByPlay);
                // A play counts as having video only if the returned string is non-null and
                // non-empty.
                if (tempVideoStr != null && !tempVideoStr.equalsIgnoreCase("")) {
                    videoVector.addElement(tempPlayByPlay);
                }
            }
        }

        int videoCount = videoVector.size();
        PlayByPlay[] videoPlayByPlays = new PlayByPlay[videoCount];
        // Copies the video plays in their original order.
        for (i = 0; i < videoCount; i++) {
            PlayByPlay tempPlayByPlay = videoVector.elementAt(i);
            videoPlayByPlays[i] = tempPlayByPlay;
        }

        // The fields are replaced only after tagging, so showGameSummary sees the earlier plays
        // until this point.
        this.playByPlays = playByPlays;
        this.videoPlayByPlays = videoPlayByPlays;
    }

}
