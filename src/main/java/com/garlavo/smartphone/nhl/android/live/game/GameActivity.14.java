package com.garlavo.smartphone.nhl.android.live.game;

import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Summary;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.teamplayers.TeamPlayers;
import com.garlavo.android.nhl.service.PlayerParser;
import com.garlavo.android.nhl.service.RosterParser;
import com.garlavo.android.nhl.service.SummaryParser;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class GameActivity extends NHLBaseActivity implements LocationListener {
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
    private TextView mGameStats_LabelCell1;
    private TextView mGameStats_LabelCell2;
    private TextView mGameStats_LabelCell3;
    private TextView mGameStats_LabelCell4;
    private TextView mGameStats_LabelCell5;
    private TextView mGameStats_LabelCell6;
    private TextView mGameStats_ShotSummaryText;
    private TextView mGameStats_StartingGoaliesText;
    private ProgressBar mPlayer_Loading;
    private FrameLayout mPlayer_InfoPanel;
    private TextView mPlayer_InfoText;
    private LinearLayout mPlayer_MainContent;
    private FrameLayout mPreview_InfoPanel;
    private TextView mPreview_InfoText;
    private ProgressBar mPreview_Loading;
    private LinearLayout mPreview_MainContent;
    private FrameLayout mRecap_InfoPanel;
    private TextView mRecap_InfoText;
    private ProgressBar mRecap_Loading;
    private LinearLayout mRecap_MainContent;
    private FrameLayout mTeamStats_InfoPanel;
    private TextView mTeamStats_InfoText;
    private ProgressBar mTeamStats_Loading;
    private LinearLayout mTeamStats_MainContent;

    /**
     * Must be set before PreviewTask, RecapTask, SummaryTask or TeamStatsTask runs. Their
     * doInBackground dereferences it on a worker thread, and a NullPointerException is not among
     * the caught exceptions.
     */
    private Game game;
    private RecentPlay recentPlay;
    private JSONObject preview;
    private JSONObject recap;
    private String selectedPlayerId;

    // Result keys: 4 = success, 5 = not found, 6 = parse error, 7 = connection error
    private static final int CONSTANT_INT_NUMBER_4 = 4;
    private static final int CONSTANT_INT_NUMBER_5 = 5;
    private static final int CONSTANT_INT_NUMBER_6 = 6;
    private static final int CONSTANT_INT_NUMBER_7 = 7;

    /**
     * Starts true, so the away team's roster is the one fetched until this is changed.
     */
    private boolean isAwayTeam = true;

    /**
     * Fetches the preview JSON for the current game's season, game type and number, and drives the
     * preview panel's three views: loading spinner, info panel and main content.
     */
    private class PreviewTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Drops the previous preview before fetching, so a failed reload leaves null rather
            // than stale data from an earlier game.
            GameActivity.this.preview = null;

            GameActivity.this.mPreview_InfoText.setText("");

            GameActivity.this.mPreview_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPreview_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            // Loading state: spinner and info panel shown, content removed from layout. Each
            // outcome in onPostExecute either hands off to updatePreviewView or restores this
            // panel with a message.
            GameActivity.this.mPreview_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> _TaskResults = new HashMap<Integer, JSONObject>();

            try {
                String _SeasonYears = GameActivity.this.game.getSeason();
                int _SeasonType = GameActivity.this.game.getGameType();
                int _Game = GameActivity.this.game.getGameNumber();
                String _URL = GameUrls.getGamePreviewUrl(_SeasonYears, _SeasonType, _Game);
                JSONObject _JSONObject = JSONParser.parse(_URL);

                _TaskResults.put(CONSTANT_INT_NUMBER_4, _JSONObject);
            } catch (NotFoundException _NotFoundException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_5, null);
            } catch (ParserException _ParserException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_6, null);
            } catch (ConnectionException _ConnectionException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_7, null);
            }

            return _TaskResults;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> _TaskResult) {
            // Every doInBackground leaves exactly one key in the map: the try's last step is the
            // success put, and at most one catch runs. Branching on key presence works even when
            // the stored value is null. Any other exception is not caught and ends the task.
            if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_4)) {
                // Stored on the UI thread in onPostExecute, so the view update below reads the
                // value just fetched.
                GameActivity.this.preview = _TaskResult.get(CONSTANT_INT_NUMBER_4);
                GameActivity.this.updatePreviewView();
            } else if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_5)) {
                GameActivity.this.mPreview_InfoText.setText("The game preview is not available. Please try again later.");

                // INVISIBLE, not GONE, keeps the spinner's layout space, so the message sits where
                // it sat while loading.
                GameActivity.this.mPreview_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mPreview_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mPreview_MainContent.setVisibility(View.GONE);
            } else {
                GameActivity.this.mPreview_InfoText.setText("Network Error: Please make sure you have a valid network" + " connection.");

                GameActivity.this.mPreview_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mPreview_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mPreview_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as PreviewTask, but against the recap URL and the recap panel.
     */
    private class RecapTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Same reset as in PreviewTask: the old recap is cleared so a failed reload leaves no
            // stale content.
            GameActivity.this.recap = null;

            GameActivity.this.mRecap_InfoText.setText("");

            GameActivity.this.mRecap_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mRecap_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mRecap_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> _TaskResults = new HashMap<Integer, JSONObject>();

            try {
                String _SeasonYears = GameActivity.this.game.getSeason();
                int _SeasonType = GameActivity.this.game.getGameType();
                int _Game = GameActivity.this.game.getGameNumber();
                String _URL = GameUrls.getGameRecapUrl(_SeasonYears, _SeasonType, _Game);
                JSONObject _JSONObject = JSONParser.parse(_URL);

                _TaskResults.put(CONSTANT_INT_NUMBER_4, _JSONObject);
            } catch (NotFoundException _NotFoundException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_5, null);
            } catch (ParserException _ParserException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_6, null);
            } catch (ConnectionException _ConnectionException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_7, null);
            }

            return _TaskResults;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> _TaskResult) {
            if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_4)) {
                GameActivity.this.recap = _TaskResult.get(CONSTANT_INT_NUMBER_4);
                GameActivity.this.updateRecapView();
            } else if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_5)) {
                GameActivity.this.mRecap_InfoText.setText("The game recap is not available. Please try again later.");

                GameActivity.this.mRecap_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mRecap_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mRecap_MainContent.setVisibility(View.GONE);
            } else {
                GameActivity.this.mRecap_InfoText.setText("Network Error: Please make sure you have a valid network" + " connection.");

                GameActivity.this.mRecap_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mRecap_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mRecap_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads recent play for selectedPlayerId into the player panel. Any failure shows the network
     * message.
     */
    private class RecentPlayTask extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

        @Override
        protected void onPreExecute() {
            // Cleared first so updatePlayerView never shows a previous player's data after a
            // failed fetch.
            GameActivity.this.recentPlay = null;

            GameActivity.this.mPlayer_InfoText.setText("");

            GameActivity.this.mPlayer_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPlayer_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPlayer_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
            HashMap<Integer, RecentPlay> _TaskResults = new HashMap<Integer, RecentPlay>();

            try {
                // selectedPlayerId is read on the worker thread when the task runs. It must be set
                // before execute, since the value passed to PlayerParser is whatever the field
                // holds then.
                RecentPlay recentPlay = PlayerParser.parse(GameActivity.this.selectedPlayerId);

                _TaskResults.put(CONSTANT_INT_NUMBER_4, recentPlay);
            } catch (NotFoundException _NotFoundException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_5, null);
            } catch (ParserException _ParserException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_6, null);
            } catch (ConnectionException _ConnectionException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_7, null);
            }

            return _TaskResults;
        }

        @Override
        protected void onPostExecute(Map<Integer, RecentPlay> _TaskResult) {
            if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_4)) {
                GameActivity.this.recentPlay = _TaskResult.get(CONSTANT_INT_NUMBER_4);

                GameActivity.this.updatePlayerView();
            } else {
                GameActivity.this.mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network" + " connection.");

                GameActivity.this.mPlayer_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mPlayer_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mPlayer_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the game summary and fills the label, away and home stat cells through
     * showGameSummary. It uses showSummaryLoading instead of per-panel visibility calls.
     */
    private class SummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {

        @Override
        protected void onPreExecute() {
            GameActivity.this.mGameStats_LabelCell1.setText("");
            GameActivity.this.mGameStats_LabelCell2.setText("");
            GameActivity.this.mGameStats_LabelCell3.setText("");
            GameActivity.this.mGameStats_LabelCell4.setText("");
            GameActivity.this.mGameStats_LabelCell5.setText("");
            GameActivity.this.mGameStats_LabelCell6.setText("");
            GameActivity.this.mGameStats_AwayCell1.setText("");
            GameActivity.this.mGameStats_AwayCell2.setText("");
            GameActivity.this.mGameStats_AwayCell3.setText("");
            GameActivity.this.mGameStats_AwayCell4.setText("");
            GameActivity.this.mGameStats_AwayCell5.setText("");
            GameActivity.this.mGameStats_AwayCell6.setText("");
            GameActivity.this.mGameStats_HomeCell1.setText("");
            GameActivity.this.mGameStats_HomeCell2.setText("");
            GameActivity.this.mGameStats_HomeCell3.setText("");
            GameActivity.this.mGameStats_HomeCell4.setText("");
            GameActivity.this.mGameStats_HomeCell5.setText("");
            GameActivity.this.mGameStats_HomeCell6.setText("");
            GameActivity.this.mGameStats_ShotSummaryText.setText("");
            GameActivity.this.mGameStats_StartingGoaliesText.setText("");

            // Cells are blanked before loading starts, so a failed fetch leaves an empty table
            // rather than the previous game's figures.
            GameActivity.this.showSummaryLoading(true);
        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            HashMap<Integer, Summary> _TaskResults = new HashMap<Integer, Summary>();

            try {
                Team awayTeam = GameActivity.this.game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();

                Team homeTeam = GameActivity.this.game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String gameSeason = GameActivity.this.game.getSeason();
                int gameType = GameActivity.this.game.getGameType();
                int gameNum = GameActivity.this.game.getGameNumber();
                Summary summary = SummaryParser.parse(gameSeason, gameType, gameNum);

                _TaskResults.put(CONSTANT_INT_NUMBER_4, summary);
            } catch (NotFoundException _NotFoundException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_5, null);
            } catch (ParserException _ParserException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_6, null);
            } catch (ConnectionException _ConnectionException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_7, null);
            }

            return _TaskResults;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> _TaskResult) {
            if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_4)) {
                Summary summary = _TaskResult.get(CONSTANT_INT_NUMBER_4);
                GameActivity.this.showGameSummary(summary);
            } else {
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network" + " connection.", Toast.LENGTH_SHORT).show();
            }

            // Runs after both branches, so the spinner started in onPreExecute is always turned
            // off.
            GameActivity.this.showSummaryLoading(false);
        }
    }

    /**
     * Fetches one team's roster for the current game, chosen by isAwayTeam, and hands it to
     * showTeamPlayers.
     */
    private class TeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {

        /**
         * Nothing is reset here, unlike the other tasks. A previous roster or error message stays
         * on screen until onPostExecute replaces it.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            HashMap<Integer, TeamPlayers> _TaskResults = new HashMap<Integer, TeamPlayers>();

            try {
                String gameSeason = GameActivity.this.game.getSeason();
                int gameType = GameActivity.this.game.getGameType();
                int gameNum = GameActivity.this.game.getGameNumber();
                // isAwayTeam is read on the worker thread when the task runs, not when it is
                // created. Changing it before execute picks which team's roster is fetched.
                TeamPlayers teamStats = RosterParser.parse(GameActivity.this.isAwayTeam, gameSeason, gameType, gameNum);

                _TaskResults.put(CONSTANT_INT_NUMBER_4, teamStats);
            } catch (NotFoundException _NotFoundException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_5, null);
            } catch (ParserException _ParserException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_6, null);
            } catch (ConnectionException _ConnectionException) {
                _TaskResults.put(CONSTANT_INT_NUMBER_7, null);
            }

            return _TaskResults;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> _TaskResult) {
            if (_TaskResult.containsKey(CONSTANT_INT_NUMBER_4)) {
                TeamPlayers teamStats = _TaskResult.get(CONSTANT_INT_NUMBER_4);

                GameActivity.this.showTeamPlayers(teamStats);
            } else {
                // The spinner is hidden first, then the info panel shows the message while the
                // content is removed from layout.
                GameActivity.this.mTeamStats_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network" + " connection.");
                GameActivity.this.mTeamStats_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }
}
