package com.garlavo.smartphone.nhl.android.live.game;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Summary;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.teamplayers.TeamPlayers;
import com.garlavo.android.nhl.service.PlayByPlayParser;
import com.garlavo.android.nhl.service.RosterParser;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.android.nhl.service.SummaryParser;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class GameActivity extends NHLBaseActivity implements LocationListener {
    /**
     * Live refresh tasks may swap this for a fresher schedule entry with the same game number.
     * Later tasks read whichever object is current.
     */
    private Game game = null;
    /**
     * Tasks switch on this in both onPreExecute and onPostExecute. The cases used are 100, 111,
     * 120, 121 and 130.
     */
    private int currentTab;

    private ImageView mGallery_Photo;
    private FrameLayout mGallery_PhotoInfoPanel;
    private TextView mGallery_PhotoInfoText;
    private ProgressBar mGallery_PhotoLoading;
    private TextView mGameStats_FinalGameEmptyLabel;
    private LinearLayout mGameStats_FinalGameList;
    private TextView mGameStats_FinalGameText;
    private TextView mGameStats_ScorersText;
    private TextView mGameStats_UpcomingGameEmptyLabel;
    private LinearLayout mGameStats_UpcomingGameList;
    private FrameLayout mIceTracker_InfoPanel;
    private TextView mIceTracker_InfoText;
    private ProgressBar mIceTracker_Loading;
    private LinearLayout mIceTracker_MainContent;
    private FrameLayout mPlayByPlay_InfoPanel;
    private TextView mPlayByPlay_InfoText;
    private ProgressBar mPlayByPlay_Loading;
    private LinearLayout mPlayByPlay_MainContent;
    private ImageView mPlayer_PlayerIcon;
    private FrameLayout mPlayer_PlayerProfileInfoPanel;
    private TextView mPlayer_PlayerProfileInfoText;
    private ProgressBar mPlayer_PlayerProfileLoading;
    private LinearLayout mPlayer_PlayerProfileMainContent;
    private FrameLayout mTeamStats_InfoPanel;
    private TextView mTeamStats_InfoText;
    private ProgressBar mTeamStats_Loading;
    private LinearLayout mTeamStats_MainContent;

    /**
     * Fetches one image off the UI thread. It fills the gallery on tab 130 or the player icon on
     * tab 111, depending on the tab when it finishes.
     */
    private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
        private String _photo_url;

        public PhotoTask(String photo_url) {
            this._photo_url = photo_url;
        }

        @Override
        protected void onPreExecute() {
            switch (currentTab) {
                case 130:
                    GlobalData gl_data = GameActivity.this.getGlobalData();
                    // The shared cached photo is dropped while the new one loads, so it never
                    // holds the previous image during that time.
                    gl_data._photo = null;
                    mGallery_Photo.setImageDrawable(null);
                    mGallery_PhotoInfoText.setText("");
                    mGallery_PhotoLoading.setVisibility(View.VISIBLE);
                    mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                    mGallery_Photo.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected Map<Integer, Bitmap> doInBackground(Void... params) {
            // Exactly one key is set per run. 4 holds the fetched value, 5 marks NotFoundException
            // and 7 marks ConnectionException. Failure keys map to null, so callers test
            // containsKey rather than get.
            Map<Integer, Bitmap> result = new HashMap<Integer, Bitmap>();
            try {
                Bitmap photo = ImageFetch.getImageFromUrl(_photo_url);
                result.put(4, photo);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Bitmap> result) {
            // currentTab is read again when the task finishes, not taken from when it started. If
            // the user has moved to a tab with no case here, the result is discarded.
            switch (currentTab) {
                case 130:
                    // The photo is applied only if this task's URL still equals globalPhotoUrl,
                    // ignoring case. A slower, older request that finishes after a newer one is
                    // dropped, so it cannot overwrite the newer photo or clear its loading state.
                    if (globalPhotoUrl.equalsIgnoreCase(_photo_url)) {
                        if (result.containsKey(4)) {
                            Bitmap photo = result.get(4);
                            GlobalData gl_data = GameActivity.this.getGlobalData();
                            gl_data._photo = photo;
                            mGallery_Photo.setImageBitmap(photo);
                            mGallery_PhotoInfoText.setText("");
                            mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                            mGallery_PhotoInfoPanel.setVisibility(View.GONE);
                            mGallery_Photo.setVisibility(View.VISIBLE);
                        } else {
                            mGallery_PhotoInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                            mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                            mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                            mGallery_Photo.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 111:
                    // This branch has no URL check, so the last photo task to finish on this tab
                    // sets the player icon.
                    if (result.containsKey(4)) {
                        Bitmap photo = result.get(4);
                        mPlayer_PlayerIcon.setImageBitmap(photo);
                    } else {
                        Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    private String selectedPlayerId = null;
    private JSONObject playerProfile = null;

    /**
     * Fetches the JSON profile for selectedPlayerId. On success, the view is built from
     * playerProfile.
     */
    private class PlayerProfileTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
            // Cleared first so a profile for the previous player is never left in place. It stays
            // null if the fetch fails.
            playerProfile = null;
            mPlayer_PlayerProfileInfoText.setText("");
            mPlayer_PlayerProfileLoading.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
            try {
                // selectedPlayerId is read on the background thread when the task runs, so it must
                // be set before execute().
                String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
                JSONObject player_profile = JSONParser.parse(url);
                result.put(4, player_profile);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(4)) {
                playerProfile = result.get(4);
                updatePlayerProfileView();
            } else {
                mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
                mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses which side's roster LiveTeamStatsTask requests. It is read when the background work
     * runs.
     */
    private boolean isAwayTeam = true;

    /**
     * Refreshes the schedule entry, then loads one team's roster. onPreExecute is empty, so
     * current content stays visible until the result arrives.
     */
    private class LiveTeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            Map<Integer, TeamPlayers> result = new HashMap<Integer, TeamPlayers>();
            try {
                GlobalData gl_data = GameActivity.this.getGlobalData();
                // The schedule is parsed again so that season, type and number for the roster
                // request come from the latest copy of the game.
                Game[] new_games = ScheduleParser.parse(gl_data._gameInfoUrl);

                Game new_game = null;
                // The game number is the only match key between the held game and the fresh
                // schedule. If no entry matches, or the schedule is null, the held game is kept.
                int _game_number = game.getGameNumber();
                if (new_games != null) {
                    // The loop does not stop at the first match, so if several entries share the
                    // number, the last one wins.
                    for (int i = 0; i < new_games.length; i++) {
                        Game temp = new_games[i];
                        int temp_n = temp.getGameNumber();
                        if (temp_n == _game_number) {
                            new_game = temp;
                        }
                    }
                }
                if (new_game != null) {
                    game = new_game;
                }

                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                TeamPlayers team_players = RosterParser.parse(isAwayTeam, season, type, game_no);
                result.put(4, team_players);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(4)) {
                TeamPlayers team_players = result.get(4);
                showTeamPlayers(team_players);
            } else {
                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }

    private PlayByPlay[] videoPlayByPlays = null;
    private PlayByPlay[] playByPlays = null;

    private class PlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
            // Both play lists are cleared before the request, so they stay null if it fails.
            playByPlays = null;
            videoPlayByPlays = null;
            switch (currentTab) {
                case 100:
                    mGameStats_ScorersText.setText("");
                    showGameStatsPlayByPlayLoading(true);
                    break;
                case 120:
                    mIceTracker_Loading.setVisibility(View.VISIBLE);
                    mIceTracker_InfoText.setText("");
                    mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                    mIceTracker_MainContent.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            Map<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                GlobalData gl_data = GameActivity.this.getGlobalData();

                Config config = gl_data._config;

                Team away_team = game.getAwayTeam();
                away_team.getName();
                away_team.getCity();
                away_team.getTeamAbbreviation();
                away_team.getId();

                Team home_team = game.getHomeTeam();
                home_team.getName();
                home_team.getCity();
                home_team.getTeamAbbreviation();
                home_team.getId();

                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                PlayByPlay[] play_by_plays = PlayByPlayParser.parse(config, season, type, game_no);

                result.put(4, play_by_plays);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            switch (currentTab) {
                case 100:
                    if (result.containsKey(4)) {
                        PlayByPlay[] play_by_plays = result.get(4);
                        updatePlayByPlays(play_by_plays);
                        showGameStatsPlayByPlays();
                    } else {
                        // Not-found, parse and connection failures all show the same network
                        // message.
                        if (result.containsKey(5) || result.containsKey(7) || result.containsKey(6))  {
                            mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
                        }
                    }
                    // The loading indicator is hidden on both success and failure.
                    showGameStatsPlayByPlayLoading(false);
                    break;
                case 120:
                    if (result.containsKey(4)) {
                        PlayByPlay[] play_by_plays = result.get(4);
                        updatePlayByPlays(play_by_plays);
                        updateIceTrackerView();
                    } else {
                        mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                        mIceTracker_Loading.setVisibility(View.INVISIBLE);
                        mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                        mIceTracker_MainContent.setVisibility(View.GONE);
                    }
                    break;
                // This tab gets no loading state in onPreExecute, and a failure is reported only
                // by a toast.
                case 121:
                    if (result.containsKey(4)) {
                        PlayByPlay[] play_by_plays = result.get(4);
                        updatePlayByPlays(play_by_plays);
                    } else {
                        Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Refreshes the schedule entry, then reloads play-by-play for the dedicated tab. Nothing is
     * cleared beforehand, so the old list stays visible until the result arrives.
     */
    private class LivePlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            Map<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                GlobalData gl_data = GameActivity.this.getGlobalData();
                Game[] new_games = ScheduleParser.parse(gl_data._gameInfoUrl);

                Game new_game = null;
                int _game_number = game.getGameNumber();
                if (new_games != null) {
                    for (int i = 0; i < new_games.length; i++) {
                        Game temp = new_games[i];
                        int temp_n = temp.getGameNumber();
                        if (temp_n == _game_number) {
                            new_game = temp;
                            // The favourite flag lives only on the held object, so it is copied
                            // onto the fresh schedule entry before that entry replaces it.
                            new_game.setFavGame(game.isFavGame());
                        }
                    }
                }
                if (new_game != null) {
                    game = new_game;
                }

                Config config = gl_data._config;

                Team away_team = game.getAwayTeam();
                away_team.getName();
                away_team.getCity();
                away_team.getTeamAbbreviation();
                away_team.getId();

                Team home_team = game.getHomeTeam();
                home_team.getName();
                home_team.getCity();
                home_team.getTeamAbbreviation();
                home_team.getId();

                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                PlayByPlay[] play_by_plays = PlayByPlayParser.parse(config, season, type, game_no);

                result.put(4, play_by_plays);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if (result.containsKey(4)) {
                PlayByPlay[] play_by_plays = result.get(4);
                updatePlayByPlays(play_by_plays, true);
                showPlayByPlays();
            } else {
                mPlayByPlay_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayByPlay_Loading.setVisibility(View.INVISIBLE);
                mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
                mPlayByPlay_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the game summary without clearing the summary already shown.
     */
    private class LiveSummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            Map<Integer, Summary> result = new HashMap<Integer, Summary>();
            try {
                Team away_team = game.getAwayTeam();
                away_team.getName();
                away_team.getCity();
                away_team.getTeamAbbreviation();
                away_team.getId();

                Team home_team = game.getHomeTeam();
                home_team.getName();
                home_team.getCity();
                home_team.getTeamAbbreviation();
                home_team.getId();

                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                Summary summary = SummaryParser.parse(season, type, game_no);

                result.put(4, summary);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(4)) {
                Summary summary = result.get(4);
                showGameSummary(summary);
            } else {
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
            }
            // The indicator is hidden in both outcomes. On failure only a toast is shown, and the
            // summary already on screen is left as it is.
            showSummaryLoading(false);
        }
    }

    private JSONObject preview2 = null;

    /**
     * Loads the second preview JSON for the current game. The result is stored in preview2 before
     * the view is updated.
     */
    private class Preview2Task extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
            preview2 = null;
            mGameStats_FinalGameText.setText("");
            // The lists are made INVISIBLE, which keeps their layout space, while the empty labels
            // are GONE.
            mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
            mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
            mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
            mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                String url = GameUrls.getGamePreview2Url(season, type, game_no);
                // This local shadows the preview2 field. The field is assigned only in
                // onPostExecute, on the UI thread.
                JSONObject preview2 = JSONParser.parse(url);
                result.put(4, preview2);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(4)) {
                preview2 = result.get(4);
                updatePreview2View();
            } else {
                mGameStats_FinalGameText.setText("Network Error: Please make sure you have a valid network connection.");
                mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
                mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
                mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
                mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The gallery URL currently wanted. Each finished PhotoTask compares its own URL against it.
     */
    private String globalPhotoUrl;
}
