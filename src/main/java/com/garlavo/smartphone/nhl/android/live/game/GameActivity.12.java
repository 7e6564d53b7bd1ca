package com.garlavo.smartphone.nhl.android.live.game;

import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.service.GalleryParser;
import com.garlavo.android.nhl.service.PlayByPlayParser;
import com.garlavo.android.nhl.service.PreviewParser;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends NHLBaseActivity implements LocationListener {
    private boolean audioChanged;
    private int currentTab;
    private Game game;
    private int index;
    private LiveSummaryTask liveSummaryTask;
    private FrameLayout mGallery_InfoPanel;
    private TextView mGallery_InfoText;
    private ProgressBar mGallery_Loading;
    private LinearLayout mGallery_MainContent;
    private TextView mGameStats_ScorersText;
    private FrameLayout mIceTracker_InfoPanel;
    private TextView mIceTracker_InfoText;
    private ProgressBar mIceTracker_Loading;
    private LinearLayout mIceTracker_MainContent;
    private LinearLayout mIceTracker_Screen;
    private LinearLayout mPlayByPlay_Screen;
    private LinearLayout mPlayer_Screen;
    private TextView mRecap_AwayText;
    private TextView mRecap_FinalGameEmptyLabel;
    private LinearLayout mRecap_FinalGameList;
    private TextView mRecap_HeadLine;
    private TextView mRecap_HomeText;
    private FrameLayout mRecap_InfoPanel;
    private TextView mRecap_InfoText;
    private ProgressBar mRecap_Loading;
    private LinearLayout mRecap_MainContent;
    private TextView mRecap_PreviewLabel;
    private TextView mRecap_PreviewText;
    private TextView mRecap_UpcomingGameEmptyLabel;
    private LinearLayout mRecap_UpcomingGameList;
    private LinearLayout mTeamStats_Screen;
    private LinearLayout mTitlePanel;
    private String mUid;
    private Photo[] photos;
    private PlayByPlay[] playByPlays;
    private JSONObject recap;
    private int mInMarket = -1;

    /**
     * Either the info panel or the recap content is visible, never both. The loading spinner is
     * hidden in both branches.
     */
    private void updateRecapView() {
        if (recap == null) {
            mRecap_InfoText.setText("The game recap is not available. Please try again later.");
            mRecap_Loading.setVisibility(View.INVISIBLE);
            mRecap_InfoPanel.setVisibility(View.VISIBLE);
            mRecap_MainContent.setVisibility(View.GONE);
        } else {
            mRecap_InfoText.setText("");
            mRecap_Loading.setVisibility(View.INVISIBLE);
            mRecap_InfoPanel.setVisibility(View.GONE);
            mRecap_MainContent.setVisibility(View.VISIBLE);
            mRecap_PreviewLabel.setText("Recap");
            mRecap_HeadLine.setVisibility(View.VISIBLE);
            // A JSONException stops at the failing field. Labels and lists after it keep their
            // previous contents.
            try {
                String awayLabelText = "";
                // A record is wrapped in parentheses, so "10-5-2" becomes "(10-5-2)". A missing
                // key sets an empty label, not a stale one.
                if (recap.has("awayRecord")) {
                    awayLabelText = "(" + recap.getString("awayRecord") + ")";
                }
                mRecap_AwayText.setText(awayLabelText);

                String homeLabelText = "";
                if (recap.has("homeRecord")) {
                    homeLabelText = "(" + recap.getString("homeRecord") + ")";
                }
                mRecap_HomeText.setText(homeLabelText);

                // The fallback text stays if the key is missing, or if the formatted text is null
                // or empty.
                String previewText = "Game Recap is not available, please try again shortly.";
                if (recap.has("recapText")) {
                    String tempPreviewText = recap.getString("recapText");
                    if (tempPreviewText != null) {
                        tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
                    }
                    if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
                        previewText = tempPreviewText;
                    }
                }
                mRecap_PreviewText.setText(previewText);

                // Without this key, the headline keeps whatever text it already had, even though
                // it was made visible above.
                if (recap.has("recapHeadline")) {
                    String headlineString = recap.getString("recapHeadline");
                    mRecap_HeadLine.setText(headlineString);
                }

                ArrayList<Game> finalGames = PreviewParser.getFinalGames(recap);
                ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(recap);
                // Both lists are cleared before refilling. Without this, each refresh would append
                // a second copy of every row.
                mRecap_FinalGameList.removeAllViews();
                mRecap_UpcomingGameList.removeAllViews();

                // An empty list is replaced by an explanatory label instead of an empty container.
                if (finalGames.size() == 0) {
                    mRecap_FinalGameList.setVisibility(View.GONE);
                    mRecap_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
                    mRecap_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
                } else {
                    mRecap_FinalGameEmptyLabel.setVisibility(View.GONE);
                    mRecap_FinalGameList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < finalGames.size(); i++) {
                        final Game listGame = finalGames.get(i);
                        String display = getDisplayByGame(listGame);
                        View v = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) v.findViewById(R.id.GameDisplayName);
                        textview.setText(display);
                        // Tapping a row makes that game the shared current game and rebuilds the
                        // tabs. Each listener keeps its own final listGame.
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = listGame;
                                initTabsView();
                            }
                        });
                        mRecap_FinalGameList.addView(v);
                        // thin separator between items, none after the last one
                        if (i != finalGames.size() - 1) {
                            View separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mRecap_FinalGameList.addView(separator);
                        }
                    }
                }

                if (upcomingGames.size() == 0) {
                    mRecap_UpcomingGameList.setVisibility(View.GONE);
                    mRecap_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
                    mRecap_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
                } else {
                    mRecap_UpcomingGameEmptyLabel.setVisibility(View.GONE);
                    mRecap_UpcomingGameList.setVisibility(View.VISIBLE);
                    for (int i = 0; i < upcomingGames.size(); i++) {
                        final Game listGame = upcomingGames.get(i);
                        String display = getDisplayByGame(listGame);
                        View v = mInflater.inflate(R.layout.game_item, null);
                        ((TextView) v.findViewById(R.id.GameDisplayName)).setText(display);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = listGame;
                                initTabsView();
                            }
                        });
                        mRecap_UpcomingGameList.addView(v);
                        // The same separator rule applies here: n games give n - 1 separators, so
                        // 3 games add 5 child views.
                        if (i != upcomingGames.size() - 1) {
                            View separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mRecap_UpcomingGameList.addView(separator);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down, so its navigation runs once, in onKeyUp.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back leaves a detail screen first, then closes the activity
            if (currentTab == 111) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mTeamStats_Screen.setVisibility(View.VISIBLE);
                currentTab = 110;
                mPlayer_Screen.setVisibility(View.GONE);
            } else if (currentTab == 121) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mIceTracker_Screen.setVisibility(View.VISIBLE);
                currentTab = 120;
                mPlayByPlay_Screen.setVisibility(View.GONE);
            } else {
                // The caller gets result -3 only when audioChanged is set. Otherwise finish()
                // keeps the default result.
                if (audioChanged) {
                    setResult(-3);
                }
                finish();
            }
            ret = true;
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            ret = super.onKeyUp(keyCode, event);
        } else {
            ret = super.onKeyUp(keyCode, event);
            updateVolume();
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared _isGameActive flag is cleared on every destroy, including after finish() from
        // back.
        getGlobalData()._isGameActive = false;
    }

    /**
     * The result map always holds exactly one key. Key 4 holds the parsed photos, and keys 5, 6
     * and 7 hold null for not-found, parse and connection failures.
     */
    private class GalleryTask extends AsyncTask<Void, Void, Map<Integer, Photo[]>> {
        @Override
        protected void onPreExecute() {
            // Old photos are dropped and the panel with the spinner is shown. Main content stays
            // hidden until onPostExecute decides what to display.
            photos = null;
            mGallery_InfoText.setText("");
            mGallery_Loading.setVisibility(View.VISIBLE);
            mGallery_InfoPanel.setVisibility(View.VISIBLE);
            mGallery_MainContent.setVisibility(View.GONE);
        }
        
        @Override
        protected Map<Integer, Photo[]> doInBackground(Void... params) {
            Map<Integer, Photo[]> map = new HashMap<Integer, Photo[]>();
            try {
                Team team = game.getAwayTeam();
                String awayName = team.getName();
                String awayCity = team.getCity();
                String awayAbbreviation = team.getTeamAbbreviation();
                int awayId = team.getId();

                team = game.getHomeTeam();
                String homeName = team.getName();
                String homeCity = team.getCity();
                String homeAbbreviation = team.getTeamAbbreviation();
                int homeId = team.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();
                
                // This local photos shadows the field. The field is assigned only in
                // onPostExecute, on the UI thread.
                Photo[] photos = GalleryParser.parse(season, gameType, gameNumber);
                map.put(4, photos);
            } catch(NotFoundException ex) {
                map.put(5, null);
            } catch (ParserException ex) {
                map.put(6, null);
            } catch (ConnectionException ex) {
                map.put(7, null);
            }
            return map;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, Photo[]> result) {
            // Only key 5 gets the "no photos" message. Keys 6 and 7 both fall through to the
            // network error text.
            if(result.containsKey(4)) {
                photos = result.get(4);
                // A new photo set always starts from its first photo.
                index = 0;
                showPhotos();
            } else if (result.containsKey(5)) {
                mGallery_InfoText.setText("There are currently no photos available for this game.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);                 
            } else {
                mGallery_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);                 
            }
        }
    }

    /**
     * Sets mInMarket to 1 or 0 from the geo response. On failure it leaves mInMarket unchanged,
     * which is -1 unless an earlier run set it. In every case it schedules the live stats loop.
     */
    private class GeoFencingTask extends AsyncTask<Void, Void, Map<Integer, Boolean>> {
        
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Map<Integer, Boolean> doInBackground(Void... params) {
            Map<Integer, Boolean> result = new HashMap<Integer, Boolean>();
            try {
                String urlGeo;
                String result_geo;
                Boolean inMarket;

                GlobalData global = getGlobalData();
                Config config = global._config;
                // The in-market URL takes priority. The geo server URL is used only when that one
                // is null.
                String geoUrl = config.getLocInMarket();
                if(geoUrl == null) {
                    geoUrl = config.getLocGeoServer();
                }

                String season = game.getSeason();
                int type = game.getGameType();
                int gameId = game.getGameNumber();
                // The device id is sent as "an-" plus mUid. The same string is logged in
                // onPostExecute.
                String theDeviceUID = "an-" + mUid;
                
                // With no known location, the request carries no coordinates.
                if(global._location == null) {
                    urlGeo = GameUrls.getGeoFencingUrl(geoUrl, season, type, gameId, theDeviceUID);
                    result_geo = HttpDataService.getRemoteData(urlGeo);
                } else {
                    double latitude = global._location.getLatitude();
                    double longitude = global._location.getLongitude();
                    // Coordinates keep at most four decimals and drop trailing zeros. For example,
                    // 43.651070 becomes "43.6511" and 45.5 stays "45.5".
                    DecimalFormat decimalFormat = new DecimalFormat("#.####");
                    String lat = decimalFormat.format(latitude);
                    String lon = decimalFormat.format(longitude);
                    urlGeo = GameUrls.getGeoFencingUrl(geoUrl, season, type, gameId, lat, lon, theDeviceUID);
                    result_geo = HttpDataService.getRemoteData(urlGeo);
                }
                // the server answers "1" when the device is in market
                inMarket = new Boolean(false);
                // After trimming, anything other than "1" counts as out of market, and so does a
                // null response.
                if((result_geo != null) && (result_geo.trim().equalsIgnoreCase("1"))) {
                    inMarket = new Boolean(true);
                }
                result.put(4, inMarket);
            } catch(NotFoundException ex) {
                result.put(5, null);
            } catch(ConnectionException ex) {
                result.put(7, null);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, Boolean> result) {
            GlobalData global = getGlobalData();
            String location = "N/A";
            if (global._location != null) {
                double latitude = global._location.getLatitude();
                double longitude = global._location.getLongitude();
                DecimalFormat decimalFormat = new DecimalFormat("#.####");
                String lat = decimalFormat.format(latitude);
                String lon = decimalFormat.format(longitude);
                location = lat + ", " + lon;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
            map.put("State", "" + game.getGameState());
            map.put("Location", location);
            map.put("UID", "an-" + mUid);
            // Only key 4 carries a Boolean. Keys 5 and 7 are logged as "Error" and leave mInMarket
            // as it was.
            if(result.containsKey(4)) {
                Boolean isPermitted = result.get(4);
                if(isPermitted) {
                    map.put("In Market", "True");
                    mInMarket = 1;
                } else {
                    map.put("In Market", "False");
                    mInMarket = 0;
                }
            } else {
                map.put("In Market", "Error");
            }
            // The analytics event is sent only when the Flurry session was started.
            if(flurryStarted) {
                FlurryAgent.onEvent("GameActivity: get geo fencing.", map);
            }
            // The live stats loop starts 100 ms after the geo check, whether the check succeeded
            // or failed.
            mHandler.postDelayed(loopLiveGameStatsTask, 100);
        }
    }

    private class LiveGameStatsPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            Map<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                GlobalData global = getGlobalData();
                String url = global._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game theGame = null;
                // Games are matched by game number only. If several share it, the last one wins.
                // The favourite flag is copied from the current game onto the fresh copy.
                int oldGameNumber = game.getGameNumber();
                if(games != null) {
                    for (int i=0; i<games.length; i++) {
                        Game g = games[i];
                        int gameNumber = g.getGameNumber();
                        if(gameNumber == oldGameNumber) {
                            theGame = g;
                            theGame.setFavGame(game.isFavGame());
                        }
                    }
                }
                // If the schedule is null or has no match, the current game is kept and the
                // play-by-play still loads for it.
                if(theGame != null) {
                    // This assignment runs on the background thread. Later tasks and the UI then
                    // read the refreshed game from the field.
                    game = theGame;
                }

                Config config = global._config;

                Team team = game.getAwayTeam();
                String awayName = team.getName();
                String awayCity = team.getCity();
                String awayAbbreviation = team.getTeamAbbreviation();
                int awayId = team.getId();

                team = game.getHomeTeam();
                String homeName = team.getName();
                String homeCity = team.getCity();
                String homeAbbreviation = team.getTeamAbbreviation();
                int homeId = team.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                PlayByPlay[] playByPlay = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(4, playByPlay);
            } catch(NotFoundException ex) {
                result.put(5, null);
            } catch (ParserException ex) {
                result.put(6, null);
            } catch (ConnectionException ex) {
                // The request uses the refreshed game's season, type and number, so a replaced
                // game object changes what is fetched.
                result.put(7, null);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if(result.containsKey(4)) {
                PlayByPlay[] playByPlays = result.get(4);
                updatePlayByPlays(playByPlays, true);
                showGameStatsPlayByPlays();
            } else if (result.containsKey(5) || result.containsKey(7) || result.containsKey(6)) {
                mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
            }
            showGameStatsPlayByPlayLoading(false);
            
            // A summary task still running is cancelled before a new one replaces the field, so
            // onPostExecute always ends by starting a fresh summary task.
            if(liveSummaryTask != null) {
                if(liveSummaryTask.getStatus().equals(Status.RUNNING)) {
                    liveSummaryTask.cancel(true);
                }
            }
            liveSummaryTask = new LiveSummaryTask();
            liveSummaryTask.execute((Void)null);
        }
    }

    private class LiveIceTrackerPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            Map<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                GlobalData global = getGlobalData();
                String url = global._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game theGame = null;
                int oldGameNumber = game.getGameNumber();
                if(games != null) {
                    for (int i=0; i<games.length; i++) {
                        Game g = games[i];
                        int gameNumber = g.getGameNumber();
                        if(gameNumber == oldGameNumber) {
                            theGame = g;
                            theGame.setFavGame(game.isFavGame());
                        }
                    }
                }
                if(theGame != null) {
                    game = theGame;
                }

                Config config = global._config;

                Team team = game.getAwayTeam();
                String awayName = team.getName();
                String awayCity = team.getCity();
                String awayAbbreviation = team.getTeamAbbreviation();
                int awayId = team.getId();

                team = game.getHomeTeam();
                String homeName = team.getName();
                String homeCity = team.getCity();
                String homeAbbreviation = team.getTeamAbbreviation();
                int homeId = team.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                PlayByPlay[] playByPlay = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(4, playByPlay);
            } catch(NotFoundException ex) {
                result.put(5, null);
            } catch (ParserException ex) {
                result.put(6, null);
            } catch (ConnectionException ex) {
                result.put(7, null);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // Any non-success key, including 5, shows the network error. Unlike the gallery, there
            // is no separate message for a game that is not found.
            if(result.containsKey(4)) {
                PlayByPlay[] playByPlays = result.get(4);
                updatePlayByPlays(playByPlays, true);
                updateIceTrackerView();
            } else {
                mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mIceTracker_Loading.setVisibility(View.INVISIBLE);
                mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                mIceTracker_MainContent.setVisibility(View.GONE);               
            }
        }
    }
}
