/*
 * Shows a browsable player list and a single-player detail screen inside one activity, switching
 * between them by toggling view visibility instead of starting new activities. The list comes from
 * PlayersTask, is cached in GlobalData, and is filtered on the device either by initial letter or
 * by team through two spinners. Choosing a row, or arriving with GlobalData._fromSearchResults
 * set, stores selectedPlayerId and pos and builds the detail screen. Its RecentPlayTask and
 * PlayerProfileTask load in parallel and render through updatePlayerView and
 * updatePlayerProfileView, and a PhotoTask for the thumbnail starts once recent plays arrive.
 * currentTab records which screen is up and decides what getData loads, what Back does and whether
 * a late photo is applied.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Option;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.player.Draft;
import com.garlavo.android.nhl.bean.player.Goal;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.player.Save;
import com.garlavo.android.nhl.bean.players.Player;
import com.garlavo.android.nhl.service.PlayerParser;
import com.garlavo.android.nhl.service.PlayersParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.android.nhl.staticdata.Teams;
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on NHLBaseActivity, from which it inherits mInflater, flurryStarted, adView, Base_Tag,
 * getGlobalData, openVideoPlayer and the ad helpers, since none of them is declared here. Every
 * view field below is filled by findViewById after a layout is inflated, so each one is valid only
 * for the screen most recently built. Every background task reports back through a map with one
 * entry, keyed by a Params status code, which its onPostExecute checks on the UI thread.
 */
public class PlayersActivity
    extends NHLBaseActivity {

    /**
     * Handed to the base class through Base_Tag in onCreate.
     */
    private final static String TAG = "PlayersActivity";

    // components

    private FrameLayout mTabMainContent;

    // tab view
    private ImageView mTabs_Ad;
    /**
     * The home button finishes the activity whichever screen is showing.
     */
    private Button mTabs_HomeButton;

    // players view
    private LinearLayout mPlayers_Screen;
    /**
     * Toggles byName. Its label names the mode that the next tap switches to, not the mode
     * currently shown.
     */
    private Button mPlayers_SortButton;
    /**
     * Letter filter from A to Z, visible only in name mode.
     */
    private Spinner mPlayers_NameSpinner;
    /**
     * Team filter holding the Teams.getTeams labels plus a trailing Unsigned entry, visible only
     * in team mode.
     */
    private Spinner mPlayers_TeamSpinner;
    /**
     * Holds the list's loading spinner and error text, shown in place of mPlayers_MainContent
     * while loading or after a failure.
     */
    private FrameLayout mPlayers_InfoPanel;
    private TextView mPlayers_InfoText;
    private ProgressBar mPlayers_Loading;
    /**
     * Rebuilt from scratch by each showPlayers call, with one row and one separator for each
     * player that matches the filter.
     */
    private LinearLayout mPlayers_MainContent;

    // player view
    private LinearLayout mPlayer_Screen;
    /**
     * Its label and action depend on how the screen was opened: Player List returns to the list,
     * and Back finishes the activity.
     */
    private Button mPlayer_BackButton;
    /**
     * Loading and error area for the recent plays load, shown instead of mPlayer_MainContent until
     * a result arrives.
     */
    private FrameLayout mPlayer_InfoPanel;
    private TextView mPlayer_InfoText;
    private ProgressBar mPlayer_Loading;
    private LinearLayout mPlayer_MainContent;
    private TextView mPlayer_PlayerNameText;
    private ImageView mPlayer_PlayerIcon;
    /**
     * Multi-line text assembled by updatePlayerView from the recentPlay fields.
     */
    private TextView mPlayer_PlayerInfo;
    private ImageView mPlayer_TeamIcon;
    /**
     * This button and the profile button act as a pair of tabs. Each click swaps their backgrounds
     * and text colors and shows one of mPlayer_RecentPlayList or mPlayer_PlayerProfilePanel.
     */
    private Button mPlayer_RecentPlaysButton;
    private Button mPlayer_PlayerProfileButton;
    private LinearLayout mPlayer_RecentPlayList;
    private TextView mPlayer_RecentPlayListHeader;
    /**
     * Filled with one row for each save or goal by updatePlayerView.
     */
    private LinearLayout mPlayer_RecentPlayListContent;
    private LinearLayout mPlayer_PlayerProfilePanel;
    /**
     * Loading and error state for the profile. It is kept apart from mPlayer_InfoPanel because the
     * two loads finish independently.
     */
    private FrameLayout mPlayer_PlayerProfileInfoPanel;
    private TextView mPlayer_PlayerProfileInfoText;
    private ProgressBar mPlayer_PlayerProfileLoading;
    /**
     * Filled with the stat tables by updatePlayerProfileView.
     */
    private LinearLayout mPlayer_PlayerProfileMainContent;

    // variables
    private int currentTab;
    /**
     * True filters the list by the first letter of the name, false filters it by team.
     * initPlayersView always resets it to true.
     */
    private boolean byName;
    /**
     * Id of the player on the detail screen, as a string. RecentPlayTask and PlayerProfileTask
     * read it on their background threads, so it must be set before getData runs.
     */
    private String selectedPlayerId;
    /**
     * Position code of that player. L, R, C, D and G get labels in updatePlayerView, and only G
     * selects the goalie stat columns.
     */
    private String pos;

    /**
     * The most recently started task of each kind is kept so that getData can cancel one that is
     * still running before it starts a replacement.
     */
    private PlayersTask playersTask;
    private RecentPlayTask recentPlayTask;
    private PlayerProfileTask playerProfileTask;

    /**
     * Thumbnail loader, replaced each time updatePlayerView finds a non-empty thumbnail URL.
     */
    private PhotoTask photoTask;

    // data
    private RecentPlay recentPlay;
    /**
     * recentPlay and playerProfile are cleared in their task's onPreExecute and hold the parsed
     * results only after a successful load. The update methods treat null as an error and show the
     * network error text.
     */
    private JSONObject playerProfile;

    /**
     * Sets the base-class tag, sends creation events when analytics has started, installs the tabs
     * layout and hands over to initTabsView, which picks the first screen.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Base_Tag = TAG;

        // Events are sent only when flurryStarted is true, and every FlurryAgent call in this
        // class is guarded the same way.
        if (flurryStarted) {
            FlurryAgent.onEvent("PlayersActivity created.");
            FlurryAgent.onEvent("created:players");
        }

        // layout
        this.setContentView(R.layout.game_center_tabs);

        // init tabs view
        initTabsView();
    }

    /*****************************************************************
     *   TABS VIEW
     ****************************************************************/

    private void initTabsView() {
        // Looks up the shared tab chrome, wires its buttons, then chooses between the list and a
        // single search-result player, based on the flag left in GlobalData.
        mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
        // adView is an inherited field. Setting it to the same ImageView means that code going
        // through adView and code here using mTabs_Ad act on one view.
        adView = mTabs_Ad;
        mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);

        mTabs_Ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClicked();
            }
        });

        mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayersActivity.this.finish();
            }
        });

        // The ad starts hidden. showAd is next called with this view when the user goes from a
        // player back to the list.
        mTabs_Ad.setVisibility(View.GONE);

        GlobalData globalData = getGlobalData();
        boolean fromSearchResults = globalData._fromSearchResults;
        // When the flag is true, GlobalData._player must hold the chosen player. Its id and
        // position are copied into selectedPlayerId and pos before the detail screen is built,
        // because the tasks that getData starts read those fields.
        if (fromSearchResults) {
            currentTab = Params.TAB_SEARCH_RESULT_PLAYER;
            Player player = globalData._player;
            // Appending to a StringBuilder gives the id's string form whatever its type; for
            // example, an id of 42 becomes "42".
            String playerId = new StringBuilder().append(player.getId()).toString();
            String posStr = player.getPos();
            selectedPlayerId = playerId;
            pos = posStr;
            initSearchResultPlayerView();
        }
        else {
            currentTab = Params.TAB_PLAYERS;
            initPlayersView();
        }
        // Clearing the flag means the next creation of this activity opens the list, unless the
        // flag is set to true again first.
        globalData._fromSearchResults = false;
    }

    /**
     * This starts the loads for the current screen: the player list for TAB_PLAYERS, and both
     * recent plays and profile for TAB_PLAYER and TAB_SEARCH_RESULT_PLAYER. Any other value does
     * nothing.
     */
    private void getData() {
        switch (currentTab) {
            case Params.TAB_PLAYERS:
                // Only a task in the RUNNING state is cancelled. AsyncTask does not call
                // onPostExecute on a cancelled task, so a stale result cannot overwrite the new
                // one. The field is replaced in every case.
                if (playersTask != null && playersTask.getStatus() == AsyncTask.Status.RUNNING) {
                    playersTask.cancel(true);
                }
                playersTask = new PlayersTask();
                // The single null argument is ignored, because doInBackground takes no input and
                // reads the activity's fields instead.
                playersTask.execute(new Void[]{null});
                break;
            case Params.TAB_PLAYER:
            case Params.TAB_SEARCH_RESULT_PLAYER:
                if (recentPlayTask != null && recentPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
                    recentPlayTask.cancel(true);
                }
                // Both detail loads start together and fill separate panels, so either one may
                // finish first.
                recentPlayTask = new RecentPlayTask();
                recentPlayTask.execute(new Void[]{null});

                if (playerProfileTask != null && playerProfileTask.getStatus() == AsyncTask.Status.RUNNING) {
                    playerProfileTask.cancel(true);
                }
                playerProfileTask = new PlayerProfileTask();
                playerProfileTask.execute(new Void[]{null});
                break;
            default:
                break;
        }
    }

    /*****************************************************************
     *   PLAYERS VIEW
     ****************************************************************/

    private void initPlayersView() {
        // Replaces the tab content with the players layout. That layout holds both the list screen
        // and the empty Player_Screen container that the detail view is later inflated into.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.players, null));

        // currentTab is TAB_PLAYERS for the list, TAB_PLAYER for a player opened from the list, and
        // TAB_SEARCH_RESULT_PLAYER for a player opened from search results. getData, onKeyUp and
        // PhotoTask all branch on these values.
        currentTab = Params.TAB_PLAYERS;

        // get the components of the layout
        mPlayers_Screen = (LinearLayout)findViewById(R.id.Players_Screen);
        mPlayers_SortButton = (Button)findViewById(R.id.Players_SortButton);
        mPlayers_NameSpinner = (Spinner)findViewById(R.id.Players_NameSpinner);
        mPlayers_TeamSpinner = (Spinner)findViewById(R.id.Players_TeamSpinner);
        mPlayers_InfoPanel = (FrameLayout)findViewById(R.id.Players_InfoPanel);
        mPlayers_InfoText = (TextView)findViewById(R.id.Players_InfoText);
        mPlayers_Loading = (ProgressBar)findViewById(R.id.Players_Loading);
        mPlayers_MainContent = (LinearLayout)findViewById(R.id.Players_MainContent);
        // Player_Screen belongs to the same inflated tree, so the list and the detail view switch
        // by visibility and the list rows survive a visit to a player.
        mPlayer_Screen = (LinearLayout)findViewById(R.id.Player_Screen);

        // attach listeners to UI components
        mPlayers_SortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the mode and then moves the newly shown spinner to position 0, so the list
                // shows the first letter or the first team.
                byName = !byName;
                refreshAd();
                if (byName) {
                    if (flurryStarted) {
                        FlurryAgent.onEvent("by name:players");
                    }
                    mPlayers_SortButton.setText("By Team");
                    mPlayers_NameSpinner.setVisibility(View.VISIBLE);
                    mPlayers_TeamSpinner.setVisibility(View.GONE);
                    // setSelection fires onItemSelected, and so showPlayers, only when the
                    // position changes. For example, with the name spinner at M a tap moves it to
                    // A and the listener redraws the list; if it is already at A nothing would
                    // fire, so showPlayers is called directly.
                    int index = mPlayers_NameSpinner.getSelectedItemPosition();
                    if (index != 0) {
                        mPlayers_NameSpinner.setSelection(0);
                    }
                    else {
                        showPlayers();
                    }
                }
                else {
                    if (flurryStarted) {
                        FlurryAgent.onEvent("by team:players");
                    }
                    mPlayers_SortButton.setText("By Name");
                    mPlayers_NameSpinner.setVisibility(View.GONE);
                    mPlayers_TeamSpinner.setVisibility(View.VISIBLE);
                    // The same rule applies to the team spinner: a non-zero position is reset to
                    // the first team and redrawn by the listener, and position 0 is redrawn here.
                    int index = mPlayers_TeamSpinner.getSelectedItemPosition();
                    if (index != 0) {
                        mPlayers_TeamSpinner.setSelection(0);
                    }
                    else {
                        showPlayers();
                    }
                }
            }
        });

        // Each selection rebuilds the rows from the cached players, and nothing is fetched again.
        mPlayers_NameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                if (flurryStarted) {
                    FlurryAgent.onEvent("filter:by name:players");
                }
                showPlayers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // showPlayers picks the filter by byName, not by which spinner is visible, so this
        // listener redraws with whatever mode is current.
        mPlayers_TeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
                if (flurryStarted) {
                    FlurryAgent.onEvent("filter:by team:players");
                }
                showPlayers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // initialize the filter components for the players view
        mPlayers_Screen.setVisibility(View.VISIBLE);
        // The list always opens in name mode, with the name spinner shown and the team spinner
        // hidden, whatever mode was used before.
        byName = true;
        mPlayers_SortButton.setText("By Team");

        // Initials for the name filter. showPlayers matches them with a case-sensitive startsWith,
        // so only names that begin with the uppercase letter appear under it.
        String playerIndexs[] = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        };
        ArrayAdapter<String> playersAdapter
            = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, playerIndexs);
        playersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPlayers_NameSpinner.setAdapter(playersAdapter);
        mPlayers_NameSpinner.setVisibility(View.VISIBLE);
        // The team spinner lists the labels in Teams.getTeams order with Unsigned last. For
        // example, 30 teams give 31 entries, with Unsigned at index 30.
        Option[] teams = Teams.getTeams();
        int teamCount = teams.length;
        String teamOptions[] = new String[teamCount + 1];
        teamOptions[teamCount] = "Unsigned";
        for (int i = 0; i < teamCount; i++) {
            teamOptions[i] = teams[i].getLabel();
        }
        ArrayAdapter<String> teamAdapter
            = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, teamOptions);
        teamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPlayers_TeamSpinner.setAdapter(teamAdapter);
        mPlayers_TeamSpinner.setVisibility(View.GONE);

        // hide player panel initially
        mPlayer_Screen.setVisibility(View.GONE);

        // load the players from server
        GlobalData globalData = getGlobalData();
        // Players are fetched once and cached in GlobalData. When they are already loaded, this
        // and later list screens draw from the cache without a network call.
        if (globalData._playersLoaded) {
            showPlayers();
        }
        else {
            if (flurryStarted) {
                FlurryAgent.onEvent("player list:players");
            }
            getData();
        }
    }

    /**
     * Rebuilds mPlayers_MainContent from GlobalData._players using the current filter. It does
     * nothing until the players have loaded, and a loaded array that is null or empty gets the
     * network error text.
     */
    private void showPlayers() {
        GlobalData globalData = getGlobalData();
        if (globalData._playersLoaded) {
            mPlayers_MainContent.removeAllViews();
            if (globalData._players != null && globalData._players.length != 0) {
                mPlayers_InfoText.setText("");
                mPlayers_Loading.setVisibility(View.INVISIBLE);
                mPlayers_InfoPanel.setVisibility(View.GONE);
                mPlayers_MainContent.setVisibility(View.VISIBLE);

                // show players list
                String nameIndex = (String)mPlayers_NameSpinner.getSelectedItem();
                // Both selections are read every time, but only the one for the current mode is
                // used.
                String teamNameIndex = (String)mPlayers_TeamSpinner.getSelectedItem();
                for (int i = 0; i < globalData._players.length; i++) {
                    Player player = globalData._players[i];
                    String playerName = player.getName();
                    String teamName = player.getTeamName();
                    // Name mode keeps players whose name starts with the selected letter. For
                    // example, with S selected a player named Smith is kept and one named smith is
                    // not.
                    if (byName) {
                        if (playerName.startsWith(nameIndex)) {
                            View v = mInflater.inflate(R.layout.players_row, null);
                            v.setBackgroundResource(android.R.drawable.list_selector_background);
                            ImageView teamIcon = (ImageView)v.findViewById(R.id.Players_PlayerTeamIcon);
                            String teamLogoName = player.getTeamLogoName();
                            // A null logo name falls back to the nhllogo drawable; any other name
                            // is resolved by CommonUtil.getTeamIcon.
                            if (teamLogoName == null) {
                                teamIcon.setImageResource(R.drawable.nhllogo);
                            }
                            else {
                                teamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
                            }
                            TextView playerNameText = (TextView)v.findViewById(R.id.Players_PlayerName);
                            // Name mode puts the position after the name, so a player Smith at C
                            // reads Smith (C). Team mode shows the name alone.
                            playerNameText.setText(new StringBuilder()
                                .append(player.getName())
                                .append(" (").append(player.getPos()).append(")").toString()
                            );

                            TextView teamNameText = (TextView)v.findViewById(R.id.Players_PlayerTeam);
                            teamNameText.setText(player.getTeamName());

                            // Copied into final locals so that the click listener captures this
                            // row's player. The activity fields are set only when the row is
                            // clicked.
                            final String playerId = new StringBuilder().append(player.getId()).toString();
                            final String posStr = player.getPos();
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (flurryStarted) {
                                        FlurryAgent.onEvent("select player:players");
                                    }
                                    // The id and position must be in place before initPlayerView,
                                    // whose getData call starts the tasks that read them.
                                    selectedPlayerId = playerId;
                                    pos = posStr;
                                    // The ad is hidden on the detail screen, and showAd is called
                                    // again on the way back to the list.
                                    hideAd();
                                    initPlayerView();
                                }
                            });
                            mPlayers_MainContent.addView(v);

                            // A one-pixel-high separator follows every row, so the list ends with
                            // a separator.
                            View separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayers_MainContent.addView(separator);
                        }
                    }
                    else {
                        // Team mode compares the player's team name with the selected label,
                        // ignoring case. A null or empty team name matches only the Unsigned
                        // entry: a blank team is kept when Unsigned is selected and dropped when
                        // any real team is selected.
                        if (((teamName == null || teamName.equalsIgnoreCase(""))
                            && teamNameIndex.equalsIgnoreCase("Unsigned"))
                            || (teamName != null && teamName.equalsIgnoreCase(teamNameIndex))) {
                            View v = mInflater.inflate(R.layout.players_row, null);
                            v.setBackgroundResource(android.R.drawable.list_selector_background);
                            ImageView teamIcon = (ImageView)v.findViewById(R.id.Players_PlayerTeamIcon);
                            String teamLogoName = player.getTeamLogoName();
                            if (teamLogoName == null) {
                                teamIcon.setImageResource(R.drawable.nhllogo);
                            }
                            else {
                                teamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
                            }
                            TextView playerNameText = (TextView)v.findViewById(R.id.Players_PlayerName);
                            playerNameText.setText(player.getName());

                            TextView teamNameText = (TextView)v.findViewById(R.id.Players_PlayerTeam);
                            teamNameText.setText(player.getTeamName());

                            final String playerId = new StringBuilder().append(player.getId()).toString();
                            final String posStr = player.getPos();
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (flurryStarted) {
                                        FlurryAgent.onEvent("select player:players");
                                    }
                                    selectedPlayerId = playerId;
                                    pos = posStr;
                                    hideAd();
                                    initPlayerView();
                                }
                            });
                            mPlayers_MainContent.addView(v);

                            View separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayers_MainContent.addView(separator);
                        }
                    }
                }
            }
            else {
                // Reached when the load succeeded but returned no players. It shows the same text
                // as a failed load.
                mPlayers_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayers_Loading.setVisibility(View.INVISIBLE);
                mPlayers_InfoPanel.setVisibility(View.VISIBLE);
                mPlayers_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /*****************************************************************
     *   PLAYER VIEW
     ****************************************************************/

    private void initPlayerView() {
        // hide the players view
        mPlayers_Screen.setVisibility(View.GONE);

        // initialize the player view
        mPlayer_Screen.removeAllViews();
        // The player layout is inflated afresh each time, so every mPlayer_ field below is looked
        // up again and points at new views, and the views of an earlier player are discarded.
        mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
        mPlayer_Screen.setVisibility(View.VISIBLE);
        // TAB_PLAYER means Back and the back button return to the list instead of finishing the
        // activity.
        currentTab = Params.TAB_PLAYER;

        // get the components of the layout
        mPlayer_BackButton = (Button)findViewById(R.id.Player_BackButton);
        mPlayer_InfoPanel = (FrameLayout)findViewById(R.id.Player_InfoPanel);
        mPlayer_InfoText = (TextView)findViewById(R.id.Player_InfoText);
        mPlayer_Loading = (ProgressBar)findViewById(R.id.Player_Loading);
        mPlayer_MainContent = (LinearLayout)findViewById(R.id.Player_MainContent);
        mPlayer_PlayerNameText = (TextView)findViewById(R.id.Player_PlayerNameText);
        mPlayer_PlayerIcon = (ImageView)findViewById(R.id.Player_PlayerIcon);
        mPlayer_PlayerInfo = (TextView)findViewById(R.id.Player_PlayerInfo);
        mPlayer_TeamIcon = (ImageView)findViewById(R.id.Player_TeamIcon);
        mPlayer_RecentPlaysButton = (Button)findViewById(R.id.Player_RecentPlaysButton);
        mPlayer_PlayerProfileButton = (Button)findViewById(R.id.Player_PlayerProfileButton);
        mPlayer_RecentPlayList = (LinearLayout)findViewById(R.id.Player_RecentPlayList);
        mPlayer_RecentPlayListHeader = (TextView)findViewById(R.id.Player_RecentPlayListHeader);
        mPlayer_RecentPlayListContent = (LinearLayout)findViewById(R.id.Player_RecentPlayListContent);
        mPlayer_PlayerProfilePanel = (LinearLayout)findViewById(R.id.Player_PlayerProfilePanel);
        mPlayer_PlayerProfileInfoPanel = (FrameLayout)findViewById(R.id.Player_PlayerProfileInfoPanel);
        mPlayer_PlayerProfileInfoText = (TextView)findViewById(R.id.Player_PlayerProfileInfoText);
        mPlayer_PlayerProfileLoading = (ProgressBar)findViewById(R.id.Player_PlayerProfileLoading);
        mPlayer_PlayerProfileMainContent = (LinearLayout)findViewById(R.id.Player_PlayerProfileMainContent);

        // initialize the filter components for the player view
        mPlayer_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back only changes visibility, so the list keeps its rows and its filter
                // without a rebuild.
                mPlayers_Screen.setVisibility(View.VISIBLE);
                currentTab = Params.TAB_PLAYERS;
                mPlayer_Screen.setVisibility(View.GONE);
                // Does the same as the Back key does for TAB_PLAYER in onKeyUp.
                showAd(mTabs_Ad);
            }
        });

        mPlayer_RecentPlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the styles so Recent Plays looks selected and Profile does not, then shows
                // only the recent play list.
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_RecentPlaysButton.setTextColor(0xFF000000);
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_PlayerProfileButton.setTextColor(0xFFFFFFFF);

                mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfilePanel.setVisibility(View.GONE);

                if (flurryStarted) {
                    FlurryAgent.onEvent("watch:players");
                }
            }
        });

        mPlayer_PlayerProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reverse of the Recent Plays handler: Profile looks selected and only the
                // profile panel is shown.
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_RecentPlaysButton.setTextColor(0xFFFFFFFF);
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_PlayerProfileButton.setTextColor(0xFF000000);

                mPlayer_RecentPlayList.setVisibility(View.GONE);
                mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);

                if (flurryStarted) {
                    FlurryAgent.onEvent("player profile:players");
                }
            }
        });

        // The detail screen opens on the profile panel. Recent plays stay hidden until their
        // button is tapped, though both loads start at once.
        mPlayer_BackButton.setText("Player List");
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
        mPlayer_RecentPlaysButton.setTextColor(0xFFFFFFFF);
        mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
        mPlayer_PlayerProfileButton.setTextColor(0xFF000000);
        mPlayer_RecentPlayList.setVisibility(View.GONE);
        mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);

        // get recent plays and player profile
        Map<String, String> map = new HashMap<String, String>();
        // StringBuilder.append turns a null id into the text null instead of throwing, so the
        // analytics map always gets a string.
        map.put("Player Id", new StringBuilder().append(selectedPlayerId).toString());
        if (flurryStarted) {
            FlurryAgent.onEvent("PlayersActivity: show player.", map);
        }
        // currentTab is TAB_PLAYER here, so getData starts RecentPlayTask and PlayerProfileTask
        // for selectedPlayerId.
        getData();
    }

    /**
     * This builds only the player screen. The players layout is inflated just to host
     * Player_Screen, and the list fields other than mPlayers_Screen stay unassigned, so code
     * reached with currentTab TAB_SEARCH_RESULT_PLAYER must not touch them.
     */
    private void initSearchResultPlayerView() {
        // Called only from initTabsView, after selectedPlayerId and pos have been copied from
        // GlobalData._player.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.players, null));

        // hide the players view
        mPlayers_Screen = (LinearLayout)findViewById(R.id.Players_Screen);
        mPlayer_Screen = (LinearLayout)findViewById(R.id.Player_Screen);
        mPlayers_Screen.setVisibility(View.GONE);

        // initialize the player view
        mPlayer_Screen.removeAllViews();
        mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
        mPlayer_Screen.setVisibility(View.VISIBLE);
        // TAB_SEARCH_RESULT_PLAYER makes Back finish the activity, since no list was built to
        // return to.
        currentTab = Params.TAB_SEARCH_RESULT_PLAYER;

        // get the components of the layout
        mPlayer_BackButton = (Button)findViewById(R.id.Player_BackButton);
        mPlayer_InfoPanel = (FrameLayout)findViewById(R.id.Player_InfoPanel);
        mPlayer_InfoText = (TextView)findViewById(R.id.Player_InfoText);
        mPlayer_Loading = (ProgressBar)findViewById(R.id.Player_Loading);
        mPlayer_MainContent = (LinearLayout)findViewById(R.id.Player_MainContent);
        mPlayer_PlayerNameText = (TextView)findViewById(R.id.Player_PlayerNameText);
        mPlayer_PlayerIcon = (ImageView)findViewById(R.id.Player_PlayerIcon);
        mPlayer_PlayerInfo = (TextView)findViewById(R.id.Player_PlayerInfo);
        mPlayer_TeamIcon = (ImageView)findViewById(R.id.Player_TeamIcon);
        mPlayer_RecentPlaysButton = (Button)findViewById(R.id.Player_RecentPlaysButton);
        mPlayer_PlayerProfileButton = (Button)findViewById(R.id.Player_PlayerProfileButton);
        mPlayer_RecentPlayList = (LinearLayout)findViewById(R.id.Player_RecentPlayList);
        mPlayer_RecentPlayListHeader = (TextView)findViewById(R.id.Player_RecentPlayListHeader);
        mPlayer_RecentPlayListContent = (LinearLayout)findViewById(R.id.Player_RecentPlayListContent);
        mPlayer_PlayerProfilePanel = (LinearLayout)findViewById(R.id.Player_PlayerProfilePanel);
        mPlayer_PlayerProfileInfoPanel = (FrameLayout)findViewById(R.id.Player_PlayerProfileInfoPanel);
        mPlayer_PlayerProfileInfoText = (TextView)findViewById(R.id.Player_PlayerProfileInfoText);
        mPlayer_PlayerProfileLoading = (ProgressBar)findViewById(R.id.Player_PlayerProfileLoading);
        mPlayer_PlayerProfileMainContent = (LinearLayout)findViewById(R.id.Player_PlayerProfileMainContent);

        // initialize the filter components for the player view
        mPlayer_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this screen this button and the Back key both end the activity.
                PlayersActivity.this.finish();
            }
        });

        mPlayer_RecentPlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same tab switching as the list-opened view, but without analytics events.
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_RecentPlaysButton.setTextColor(0xFF000000);
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_PlayerProfileButton.setTextColor(0xFFFFFFFF);

                mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfilePanel.setVisibility(View.GONE);
            }
        });

        mPlayer_PlayerProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_RecentPlaysButton.setTextColor(0xFFFFFFFF);
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_PlayerProfileButton.setTextColor(0xFF000000);

                mPlayer_RecentPlayList.setVisibility(View.GONE);
                mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);
            }
        });

        // Labelled Back rather than Player List, matching its finish action.
        mPlayer_BackButton.setText("Back");
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
        mPlayer_RecentPlaysButton.setTextColor(0xFFFFFFFF);
        mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
        mPlayer_PlayerProfileButton.setTextColor(0xFF000000);
        mPlayer_RecentPlayList.setVisibility(View.GONE);
        mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);

        // get recent plays and player profile
        Map<String, String> map = new HashMap<String, String>();
        // Here the id goes into the map as it is, so a null id is stored as a null value.
        map.put("Player Id", selectedPlayerId);
        if (flurryStarted) {
            FlurryAgent.onEvent("PlayersActivity: show search result player.", map);
        }
        // getData starts the same two loads for TAB_SEARCH_RESULT_PLAYER as for TAB_PLAYER.
        getData();
    }

    /**
     * Called by RecentPlayTask.onPostExecute once a result is ready. It fills the name, the info
     * text, the team icon and the recent play list from recentPlay, and starts PhotoTask for the
     * thumbnail. Config from GlobalData is used only to build video URLs.
     */
    private void updatePlayerView() {
        GlobalData globalData = getGlobalData();
        Config config = globalData._config;
        // Only a successful load reaches this method, so null here means PlayerParser.parse
        // returned null. It gets the same error text as a failed load.
        if (recentPlay == null) {
            mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }
        else {
            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.GONE);
            mPlayer_MainContent.setVisibility(View.VISIBLE);

            String playerName = recentPlay.getAkaName();
            mPlayer_PlayerNameText.setText(playerName);

            String thumbnailUrl = recentPlay.getThumbnailUrl();
            // A photo load starts only for a non-empty thumbnail URL. A running load for an
            // earlier player is cancelled first, so its onPostExecute never applies that image.
            if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("")) {
                if (photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING) {
                    photoTask.cancel(true);
                }
                photoTask = new PhotoTask(thumbnailUrl);
                photoTask.execute(new Void[]{null});
            }

            // Builds the info block one line at a time, and a null or unknown pos leaves out the
            // position label. For example, pos C with team abbreviation ABC, number 19 and every
            // other field null gives CENTER - ABC, a blank line, NUMBER: 19, HEIGHT:, WEIGHT:, an
            // empty line, BIRTHDATE:, BIRTHPLACE:, DRAFTED: and ROUND:, each with nothing after
            // the colon.
            String playerInfoStr = "";
            if (pos != null && pos.equalsIgnoreCase("L")) {
                playerInfoStr += "LEFT WING";
            }
            else if (pos != null && pos.equalsIgnoreCase("R")) {
                playerInfoStr += "RIGHT WING";
            }
            else if (pos != null && pos.equalsIgnoreCase("C")) {
                playerInfoStr += "CENTER";
            }
            else if (pos != null && pos.equalsIgnoreCase("D")) {
                playerInfoStr += "DEFENSEMAN";
            }
            else if (pos != null && pos.equalsIgnoreCase("G")) {
                playerInfoStr += "GOALIE";
            }

            // When currentTeam is null the first line has no team part, and the team icon further
            // down is not set.
            Team currentTeam = recentPlay.getCurrentTeam();
            if (currentTeam != null) {
                String teamAbbr = currentTeam.getTeamAbbreviation();
                if (teamAbbr != null) {
                    playerInfoStr += " - " + teamAbbr;
                }
            }

            playerInfoStr += "\n\n";

            playerInfoStr += "NUMBER: ";
            String number = recentPlay.getJerseyNumber();
            if (number != null) {
                playerInfoStr += number;
            }

            playerInfoStr += "\n";

            playerInfoStr += "HEIGHT: ";
            String height = recentPlay.getHeight();
            if (height != null) {
                playerInfoStr += height;
            }

            playerInfoStr += "\n";

            playerInfoStr += "WEIGHT: ";
            String weight = recentPlay.getWeight();
            if (weight != null) {
                playerInfoStr += weight;
            }

            playerInfoStr += "\n";

            // Shoots and catches share one line. If both are present they run together with no
            // separator, as in SHOOTS: LCATCHES: L; if neither is present the line is empty.
            String shoots = recentPlay.getShoots();
            String catches = recentPlay.getCatches();
            if (shoots != null) {
                playerInfoStr += "SHOOTS: ";
                playerInfoStr += shoots;
            }
            if (catches != null) {
                playerInfoStr += "CATCHES: ";
                playerInfoStr += catches;
            }

            playerInfoStr += "\n";

            playerInfoStr += "BIRTHDATE: ";
            String birthdate = recentPlay.getBirthdate();
            if (birthdate != null) {
                playerInfoStr += birthdate;
            }

            playerInfoStr += "\n";

            playerInfoStr += "BIRTHPLACE: ";
            String birthplace = recentPlay.getBirthplace();
            if (birthplace != null) {
                playerInfoStr += birthplace;
            }

            playerInfoStr += "\n";

            playerInfoStr += "DRAFTED: ";
            // The draft feeds two lines. DRAFTED: gets the upper-cased abbreviation and then /
            // year Draft, so abc and year Y give ABC / Y Draft. ROUND: gets the round and then
            // (overall overall). A null draft leaves both lines with only their labels.
            Draft draft = recentPlay.getDraft();
            if (draft != null) {
                String draftTeam = draft.getTeam();
                // findTeamAbbr turns the draft's team text into an abbreviation, and when it
                // returns null the team part is left out.
                String draftTeamAbbr = Teams.findTeamAbbr(draftTeam);
                if (draftTeamAbbr != null) {
                    playerInfoStr += draftTeamAbbr.toUpperCase();
                }
                String year = draft.getYear();
                if (year != null) {
                    playerInfoStr += " / " + year + " Draft";
                }
            }

            playerInfoStr += "\n";

            playerInfoStr += "ROUND: ";
            if (draft != null) {
                String round = draft.getRound();
                if (round != null) {
                    playerInfoStr += round;
                }
                String overall = draft.getOverall();
                if (overall != null) {
                    playerInfoStr += " (" + overall + " overall)";
                }
            }

            playerInfoStr += "\n";

            mPlayer_PlayerInfo.setText(playerInfoStr);

            if (currentTeam != null) {
                String teamLogoName = currentTeam.getLogoName();
                mPlayer_TeamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
            }

            // The list is cleared before it is refilled, so a repeated load does not stack rows.
            mPlayer_RecentPlayListContent.removeAllViews();
            final String type = recentPlay.getType();
            // A type of goalie, in any letter case, lists saves under Recent Save. Any other type,
            // including null, lists goals under Recent Goal.
            if (type != null && type.equalsIgnoreCase("goalie")) {
                mPlayer_RecentPlayListHeader.setText("Recent Save");
                Save[] saves = recentPlay.getSaves();
                if (saves != null && saves.length > 0) {
                    for (Save save : saves) {
                        View view = mInflater.inflate(R.layout.recent_play_row, null);
                        view.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)view.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)view.findViewById(R.id.Player_RecentPlayCamera);
                        String gameDate = save.getGameDate();
                        Team awayTeam = save.getAwayTeam();
                        // Each save must carry both teams, because a null away or home team throws
                        // NullPointerException here.
                        String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                        Team homeTeam = save.getHomeTeam();
                        String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                        String shooterName = save.getShooterName();
                        String time = save.getTime();
                        String period = save.getPeriod();
                        String periodStr = "";
                        // Maps period numbers 1 to 5 to labels: 1 gives 1st, 3 gives 3rd, 4 gives
                        // OT and 5 gives SO. Any other number leaves the label empty. The period
                        // text must be a decimal integer, since parseInt throws
                        // NumberFormatException otherwise.
                        String periodStrArr[] = {"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = Integer.parseInt(period);
                        if (tempPeriod >= 1 && tempPeriod <= 5) {
                            periodStr = periodStrArr[tempPeriod - 1];
                        }
                        // A save reads as date (AWY@HOM) on Shooter (T in 2nd). Java string
                        // concatenation writes any null part as the word null.
                        String text = gameDate + " (" + awayTeamAbbr + "@" + homeTeamAbbr + ") on " + shooterName + " (" + time + " in " + periodStr + ")";
                        descText.setText(text);
                        String videoClip = save.getVideoClip();
                        boolean hasVideo = false;
                        // yyyyMMddStr stays null unless gameDate is present and splits into at
                        // least three parts, and a null value rules out video.
                        String yyyyMMddStr = null;
                        if (gameDate != null) {
                            // game date comes as MM/dd/yyyy
                            String[] dateStrArray = gameDate.split("/");
                            // The parts are reordered from month, day, year to year, month, day,
                            // so parts m, d and y become y+m+d. split never returns null, so the
                            // length test is what rejects a short date.
                            if (dateStrArray != null && dateStrArray.length >= 3) {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr = dateStrArray[2];
                                yyyyMMddStr = new StringBuilder()
                                    .append(yyyyyStr)
                                    .append(MMStr)
                                    .append(ddStr)
                                    .toString();
                            }
                        }
                        // A row can play video only with a non-empty clip and a reformatted date
                        // that sorts after the fixed cutoff. The comparison is on text, so it
                        // matches date order only when the result is fixed-width yyyyMMdd, which
                        // needs two-digit month and day.
                        if ((videoClip != null && !videoClip.equalsIgnoreCase(""))
                            && (yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0)) {
                            hasVideo = true;
                        }

                        // PermissionControl.needShowVideoClips can turn video off for every row,
                        // whatever the clip and the date.
                        if (!PermissionControl.needShowVideoClips()) {
                            hasVideo = false;
                        }

                        if (hasVideo) {

                            // The video URL is built from GlobalData, the config, the clip and the
                            // reformatted date, and is captured as a final local for the click
                            // listener.
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);

                            cameraIcon.setVisibility(View.VISIBLE);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (flurryStarted) {
                                        FlurryAgent.onEvent("play video:watch:players");
                                    }
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else {
                            // INVISIBLE rather than GONE keeps the icon's space in the row. Rows
                            // without video also get no click listener.
                            cameraIcon.setVisibility(View.INVISIBLE);
                        }

                        // Here the separator goes above each row, so this list starts with a
                        // separator, unlike the players list, which ends with one.
                        View separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                1
                        ));
                        separator.setBackgroundColor(0x33FFFFFF);
                        mPlayer_RecentPlayListContent.addView(separator);
                        mPlayer_RecentPlayListContent.addView(view);
                    }
                }
            }
            else {
                mPlayer_RecentPlayListHeader.setText("Recent Goal");
                Goal[] goals = recentPlay.getGoals();
                if (goals != null && goals.length > 0) {
                    for (Goal goal : goals) {
                        View view = mInflater.inflate(R.layout.recent_play_row, null);
                        view.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)view.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)view.findViewById(R.id.Player_RecentPlayCamera);
                        String gameDate = goal.getGameDate();
                        // As with saves, both teams must be present, or this line throws
                        // NullPointerException.
                        String awayTeamAbbr = goal.getAwayTeam().getTeamAbbreviation();
                        String homeTeamAbbr = goal.getHomeTeam().getTeamAbbreviation();
                        String shotType = goal.getShotType();
                        // A missing shot type is shown as Shot.
                        if (shotType == null) {
                            shotType = "Shot";
                        }
                        String time = goal.getTime();
                        String period = goal.getPeriod();
                        String periodStr = "";
                        String periodStrArr[] = {"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = Integer.parseInt(period);
                        if (tempPeriod >= 1 && tempPeriod <= 5) {
                            periodStr = periodStrArr[tempPeriod - 1];
                        }
                        // A goal reads as date (AWY@HOM) ShotType (T in 1st). It names the shot
                        // type where a save names the shooter.
                        String text = gameDate + " (" + awayTeamAbbr + "@" + homeTeamAbbr + ") " + shotType + " (" + time + " in " + periodStr + ")";
                        descText.setText(text);
                        String videoClip = goal.getVideoClip();
                        boolean hasVideo = false;
                        String yyyyMMddStr = null;
                        // The same date reformatting and video rules apply as for saves.
                        if (gameDate != null) {
                            String[] dateStrArray = gameDate.split("/");
                            if (dateStrArray != null && dateStrArray.length >= 3) {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr = dateStrArray[2];
                                yyyyMMddStr = new StringBuilder()
                                    .append(yyyyyStr)
                                    .append(MMStr)
                                    .append(ddStr)
                                    .toString();
                            }
                        }
                        if ((videoClip != null && !videoClip.equalsIgnoreCase(""))
                            && (yyyyMMddStr!= null && yyyyMMddStr.compareTo("20091201") > 0)) {
                            hasVideo = true;
                        }

                        if (!PermissionControl.needShowVideoClips()) {
                            hasVideo = false;
                        }

                        if (hasVideo) {
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);
                            cameraIcon.setVisibility(View.VISIBLE);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (flurryStarted) {
                                        FlurryAgent.onEvent("play video:watch:players");
                                    }
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else {
                            cameraIcon.setVisibility(View.INVISIBLE);
                        }

                        View separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                1
                        ));
                        separator.setBackgroundColor(0x33FFFFFF);
                        mPlayer_RecentPlayListContent.addView(separator);
                        mPlayer_RecentPlayListContent.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Called by PlayerProfileTask.onPostExecute with the loaded profile. It renders up to four
     * tables from the profile's season, recentGames, career and careerPlayoff objects, each read
     * from a data array of comma-separated strings. pos chooses the columns, and G gives the
     * goalie set.
     */
    private void updatePlayerProfileView() {
        // The content is cleared first, even on error, so an earlier player's tables never remain.
        mPlayer_PlayerProfileMainContent.removeAllViews();
        if (playerProfile == null) {
            mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
        }
        else {
            mPlayer_PlayerProfileInfoText.setText("");
            mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);

            if (playerProfile != null) {
                // A JSONException from any getJSONObject, getJSONArray or getString ends
                // rendering. Sections added before it stay on screen, and the later ones are not
                // drawn.
                try {
                    TextView textView;
                    View rowView;
                    View listItemView;
                    JSONArray dataArray;
                    JSONObject dataObject;
                    View separator;
                    String data;
                    int count;
                    int i;

                    // display season stats
                    textView = new TextView(this);
                    // A title view heads the season part and is added even when the profile has no
                    // season key.
                    textView.setTextSize(16);
                    textView.setTextColor(0xFF00FFFF);
                    textView.setText("SEASON STATISTICS");
                    mPlayer_PlayerProfileMainContent.addView(textView);

                    // A section is drawn only when its key and its data array are present. A
                    // separator is then added, and the header and rows follow only when the array
                    // is non-empty.
                    if (playerProfile.has("season")) {
                        dataObject = playerProfile.getJSONObject("season");
                        if (dataObject.has("data")) {
                            dataArray = dataObject.getJSONArray("data");

                            separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayer_PlayerProfileMainContent.addView(separator);

                            if (dataArray != null && dataArray.length() > 0) {
                                count = dataArray.length();
                                // Only pos G selects the goalie columns; the type in recentPlay is
                                // not consulted here.
                                if (pos != null && pos.equalsIgnoreCase("G")) {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    // The first header cell is not set and keeps whatever text the
                                    // stat_table_header layout gives it.
                                    column2.setText("GP");
                                    column3.setText("W");
                                    column4.setText("L");
                                    column5.setText("SV%");
                                    column6.setText("GAA");
                                    column7.setText("MIN");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, gpColumn, wColumn, lColumn, svPctColumn, gaaColumn, minColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            // A leading comma gets a space before it, so the first
                                            // field trims to an empty string and the later fields
                                            // keep their indexes.
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            // split drops trailing empty fields, so a line whose
                                            // last fields are empty can fall below the minimum
                                            // count and be skipped. For example, a,b,, splits into
                                            // just a and b.
                                            statDataArr = data.split(",");
                                            // Goalie season rows need at least 13 fields. Fields 0
                                            // to 3, 8, 9 and 12 fill team, GP, W, L, SV%, GAA and
                                            // MIN, and shorter rows are skipped.
                                            if (statDataArr.length >= 13) {
                                                // The spelling Leauge in the team field is shown as
                                                // League.
                                                teamColumn = statDataArr[0].trim().replace("Leauge", "League");
                                                gpColumn = statDataArr[1].trim();
                                                wColumn = statDataArr[2].trim();
                                                lColumn = statDataArr[3].trim();
                                                svPctColumn = statDataArr[8].trim();
                                                gaaColumn = statDataArr[9].trim();
                                                minColumn = statDataArr[12].trim();

                                                // One stat_table_row is inflated for each accepted
                                                // line, and its seven cells are filled in the same
                                                // order as the header.
                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView wTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView lTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView svPctTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView gaaTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView minTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText(teamColumn);
                                                gpTextView.setText(gpColumn);
                                                wTextView.setText(wColumn);
                                                lTextView.setText(lColumn);
                                                svPctTextView.setText(svPctColumn);
                                                gaaTextView.setText(gaaColumn);
                                                minTextView.setText(minColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                                else {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    column2.setText("GP");
                                    column3.setText("G");
                                    column4.setText("A");
                                    column5.setText("P");
                                    column6.setText("+/-");
                                    column7.setText("PIM");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, gpColumn, gColumn, aColumn, pColumn, plusMinusColumn, pimColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // Skater season rows need 7 fields, and fields 0 to 6
                                            // map in order to team, GP, G, A, P, +/- and PIM.
                                            if (statDataArr.length >= 7) {
                                                teamColumn = statDataArr[0].trim().replace("Leauge", "League");
                                                gpColumn = statDataArr[1].trim();
                                                gColumn = statDataArr[2].trim();
                                                aColumn = statDataArr[3].trim();
                                                pColumn = statDataArr[4].trim();
                                                plusMinusColumn = statDataArr[5].trim();
                                                pimColumn = statDataArr[6].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView gTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView aTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView pTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView plusMinusTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView pimTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText(teamColumn);
                                                gpTextView.setText(gpColumn);
                                                gTextView.setText(gColumn);
                                                aTextView.setText(aColumn);
                                                pTextView.setText(pColumn);
                                                plusMinusTextView.setText(plusMinusColumn);
                                                pimTextView.setText(pimColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // display game log
                    if (playerProfile.has("recentGames")) {
                        // The recent games table has no title of its own and follows the season
                        // table under the season heading.
                        dataObject = playerProfile.getJSONObject("recentGames");
                        if (dataObject.has("data")) {
                            dataArray = dataObject.getJSONArray("data");

                            separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayer_PlayerProfileMainContent.addView(separator);

                            if (dataArray != null && dataArray.length() > 0) {
                                count = dataArray.length();
                                if (pos != null && pos.equalsIgnoreCase("G")) {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    // Goalie game tables fill six of the seven columns. The
                                    // seventh header and the seventh cell of each row are not set.
                                    column1.setText("Last 5 Games");
                                    column2.setText("DEC");
                                    column3.setText("GA");
                                    column4.setText("SV");
                                    column5.setText("SV%");
                                    column6.setText("TOI");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String gameColumn, decColumn, gaColumn, svColumn, svPctColumn, toiColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // Goalie game rows need 9 fields. Fields 0, 1, 2, 4, 5
                                            // and 8 fill game, DEC, GA, SV, SV% and TOI.
                                            if (statDataArr.length >= 9) {
                                                gameColumn = statDataArr[0].trim();
                                                // A game field of exactly 20 characters is cut to 14
                                                // by keeping characters 0 to 6, 11 to 13, 15, and 17
                                                // to 19, so abcdefghijklmnopqrst becomes
                                                // abcdefglmnprst. Fields of any other length are
                                                // shown as they are.
                                                if (gameColumn != null && gameColumn.length() == 20) {
                                                    gameColumn = gameColumn.substring(0, 7) +  gameColumn.substring(11, 14) + gameColumn.substring(15, 16) + gameColumn.substring(17);
                                                }
                                                decColumn = statDataArr[1].trim();
                                                gaColumn = statDataArr[2].trim();
                                                svColumn = statDataArr[4].trim();
                                                svPctColumn = statDataArr[5].trim();
                                                toiColumn = statDataArr[8].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView gameTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView decTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView gaTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView svTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView svPctTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView toiTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView column7TextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                gameTextView.setText(gameColumn);
                                                decTextView.setText(decColumn);
                                                gaTextView.setText(gaColumn);
                                                svTextView.setText(svColumn);
                                                svPctTextView.setText(svPctColumn);
                                                toiTextView.setText(toiColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                                else {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    column1.setText("Last 5 Games");
                                    column2.setText("G");
                                    column3.setText("A");
                                    column4.setText("P");
                                    column5.setText("+/-");
                                    column6.setText("PIM");
                                    column7.setText("TOI");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String gameColumn, gColumn, aColumn, pColumn, plusMinusColumn, pimColumn, toiColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // Skater game rows need 12 fields. Fields 0 to 5 and
                                            // 11 fill game, G, A, P, +/-, PIM and TOI.
                                            if (statDataArr.length >= 12) {
                                                gameColumn = statDataArr[0].trim();
                                                // The same 20-character shortening as for goalie
                                                // game rows.
                                                if (gameColumn != null && gameColumn.length() == 20) {
                                                    gameColumn = gameColumn.substring(0, 7) +  gameColumn.substring(11, 14) + gameColumn.substring(15, 16) + gameColumn.substring(17);
                                                }
                                                gColumn = statDataArr[1].trim();
                                                aColumn = statDataArr[2].trim();
                                                pColumn = statDataArr[3].trim();
                                                plusMinusColumn = statDataArr[4].trim();
                                                pimColumn = statDataArr[5].trim();
                                                toiColumn = statDataArr[11].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView gameTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView aTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView pTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView plusMinusTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView pimTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView toiTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                gameTextView.setText(gameColumn);
                                                gTextView.setText(gColumn);
                                                aTextView.setText(aColumn);
                                                pTextView.setText(pColumn);
                                                plusMinusTextView.setText(plusMinusColumn);
                                                pimTextView.setText(pimColumn);
                                                toiTextView.setText(toiColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // display career stats
                    textView = new TextView(this);
                    // The career title is added unconditionally, after the season and game tables.
                    textView.setTextSize(16);
                    textView.setTextColor(0xFF00FFFF);
                    textView.setText("CAREER STATISTICS");
                    mPlayer_PlayerProfileMainContent.addView(textView);

                    if (playerProfile.has("career")) {
                        dataObject = playerProfile.getJSONObject("career");
                        if (dataObject.has("data")) {
                            dataArray = dataObject.getJSONArray("data");

                            separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayer_PlayerProfileMainContent.addView(separator);

                            if (dataArray != null && dataArray.length() > 0) {
                                count = dataArray.length();
                                if (pos != null && pos.equalsIgnoreCase("G")) {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    // The first column covers two fields, which each row joins
                                    // with a space.
                                    column1.setText("Regular    Team");
                                    column2.setText("GP");
                                    column3.setText("W");
                                    column4.setText("L");
                                    column5.setText("SV%");
                                    column6.setText("GAA");
                                    column7.setText("MIN");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, columnInfo, gpColumn, wColumn, lColumn, svPctColumn, gaaColumn, minColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // Goalie career rows need 13 fields. Fields 0 and 1
                                            // are joined for the first cell, then 2, 3, 4, 10, 11
                                            // and 12 give GP, W, L, SV%, GAA and MIN.
                                            if (statDataArr.length >= 13) {
                                                teamColumn = statDataArr[0].trim();
                                                // A team field of exactly 9 characters keeps
                                                // characters 2 to 4 and 7 to 8, so abcdefghi becomes
                                                // cdehi. Other lengths are left whole.
                                                if (teamColumn != null && teamColumn.length() == 9) {
                                                    teamColumn = teamColumn.substring(2, 5) + teamColumn.substring(7);
                                                }
                                                columnInfo = statDataArr[1].trim();
                                                gpColumn = statDataArr[2].trim();
                                                wColumn = statDataArr[3].trim();
                                                lColumn = statDataArr[4].trim();
                                                svPctColumn = statDataArr[10].trim();
                                                gaaColumn = statDataArr[11].trim();
                                                minColumn = statDataArr[12].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView wTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView lTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView svPctTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView gaaTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView minTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText((teamColumn + " " + columnInfo));
                                                gpTextView.setText(gpColumn);
                                                wTextView.setText(wColumn);
                                                lTextView.setText(lColumn);
                                                svPctTextView.setText(svPctColumn);
                                                gaaTextView.setText(gaaColumn);
                                                minTextView.setText(minColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                                else {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    column1.setText("Regular    Team");
                                    column2.setText("GP");
                                    column3.setText("G");
                                    column4.setText("A");
                                    column5.setText("P");
                                    column6.setText("+/-");
                                    column7.setText("PIM");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, columnInfo, gpColumn, gColumn, aColumn, pColumn, plusMinusColumn, pimColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // Skater career rows need 8 fields. Fields 0 and 1
                                            // form the first cell, and 2 to 7 give GP, G, A, P,
                                            // +/- and PIM.
                                            if (statDataArr.length >= 8) {
                                                teamColumn = statDataArr[0].trim();
                                                if (teamColumn != null && teamColumn.length() == 9) {
                                                    teamColumn = teamColumn.substring(2, 5) + teamColumn.substring(7);
                                                }
                                                columnInfo = statDataArr[1].trim();
                                                gpColumn = statDataArr[2].trim();
                                                gColumn = statDataArr[3].trim();
                                                aColumn = statDataArr[4].trim();
                                                pColumn = statDataArr[5].trim();
                                                plusMinusColumn = statDataArr[6].trim();
                                                pimColumn = statDataArr[7].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView gTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView aTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView pTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView plusMinusTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView pimTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText((teamColumn + " " + columnInfo));
                                                gpTextView.setText(gpColumn);
                                                gTextView.setText(gColumn);
                                                aTextView.setText(aColumn);
                                                pTextView.setText(pColumn);
                                                plusMinusTextView.setText(plusMinusColumn);
                                                pimTextView.setText(pimColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // display post-season stats
                    if (playerProfile.has("careerPlayoff")) {
                        // Playoff tables repeat the career layouts and field indexes with Playoff
                        // in the first header, and they have no title of their own.
                        dataObject = playerProfile.getJSONObject("careerPlayoff");
                        if (dataObject.has("data")) {
                            dataArray = dataObject.getJSONArray("data");

                            separator = new View(this);
                            separator.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    1
                            ));
                            separator.setBackgroundColor(0x33FFFFFF);
                            mPlayer_PlayerProfileMainContent.addView(separator);

                            if (dataArray != null && dataArray.length() > 0) {
                                count = dataArray.length();
                                if (pos != null && pos.equalsIgnoreCase("G")) {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    column1.setText("Playoff    Team");
                                    column2.setText("GP");
                                    column3.setText("W");
                                    column4.setText("L");
                                    column5.setText("SV%");
                                    column6.setText("GAA");
                                    column7.setText("MIN");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, columnInfo, gpColumn, wColumn, lColumn, svPctColumn, gaaColumn, minColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // The same 13-field minimum and indexes as goalie
                                            // career rows.
                                            if (statDataArr.length >= 13) {
                                                teamColumn = statDataArr[0].trim();
                                                // The same 9-character shortening as the career
                                                // table.
                                                if (teamColumn != null && teamColumn.length() == 9) {
                                                    teamColumn = teamColumn.substring(2, 5) + teamColumn.substring(7);
                                                }
                                                columnInfo = statDataArr[1].trim();
                                                gpColumn = statDataArr[2].trim();
                                                wColumn = statDataArr[3].trim();
                                                lColumn = statDataArr[4].trim();
                                                svPctColumn = statDataArr[10].trim();
                                                gaaColumn = statDataArr[11].trim();
                                                minColumn = statDataArr[12].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView wTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView lTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView svPctTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView gaaTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView minTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText((teamColumn + " " + columnInfo));
                                                gpTextView.setText(gpColumn);
                                                wTextView.setText(wColumn);
                                                lTextView.setText(lColumn);
                                                svPctTextView.setText(svPctColumn);
                                                gaaTextView.setText(gaaColumn);
                                                minTextView.setText(minColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                                else {
                                    listItemView = mInflater.inflate(R.layout.stat_table_header, null);
                                    final TextView column1 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_1);
                                    final TextView column2 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_2);
                                    final TextView column3 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_3);
                                    final TextView column4 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_4);
                                    final TextView column5 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_5);
                                    final TextView column6 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_6);
                                    final TextView column7 = (TextView)listItemView.findViewById(R.id.Player_Stat_Table_Header_7);
                                    column1.setText("Playoff    Team");
                                    column2.setText("GP");
                                    column3.setText("G");
                                    column4.setText("A");
                                    column5.setText("P");
                                    column6.setText("+/-");
                                    column7.setText("PIM");
                                    mPlayer_PlayerProfileMainContent.addView(listItemView);

                                    String[] statDataArr;
                                    String teamColumn, columnInfo, gpColumn, gColumn, aColumn, pColumn, plusMinusColumn, pimColumn;
                                    for (i = 0; i < count; i++) {
                                        data = dataArray.getString(i);
                                        if (data != null) {
                                            if (data.startsWith(",")) {
                                                data = " " + data;
                                            }
                                            statDataArr = data.split(",");
                                            // The same 8-field minimum and indexes as skater
                                            // career rows.
                                            if (statDataArr.length >= 8) {
                                                teamColumn = statDataArr[0].trim();
                                                if (teamColumn != null && teamColumn.length() == 9) {
                                                    teamColumn = teamColumn.substring(2, 5) + teamColumn.substring(7);
                                                }
                                                columnInfo = statDataArr[1].trim();
                                                gpColumn = statDataArr[2].trim();
                                                gColumn = statDataArr[3].trim();
                                                aColumn = statDataArr[4].trim();
                                                pColumn = statDataArr[5].trim();
                                                plusMinusColumn = statDataArr[6].trim();
                                                pimColumn = statDataArr[7].trim();

                                                rowView = mInflater.inflate(R.layout.stat_table_row, null);
                                                final TextView teamTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_1);
                                                final TextView gpTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_2);
                                                final TextView gTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_3);
                                                final TextView aTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_4);
                                                final TextView pTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_5);
                                                final TextView plusMinusTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_6);
                                                final TextView pimTextView = (TextView)rowView.findViewById(R.id.Player_Stat_Table_Column_7);
                                                teamTextView.setText((teamColumn + " " + columnInfo));
                                                gpTextView.setText(gpColumn);
                                                gTextView.setText(gColumn);
                                                aTextView.setText(aColumn);
                                                pTextView.setText(pColumn);
                                                plusMinusTextView.setText(plusMinusColumn);
                                                pimTextView.setText(pimColumn);
                                                mPlayer_PlayerProfileMainContent.addView(rowView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    // The exception is only printed. The panel keeps what was added before it and
                    // shows no error text.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Consumes Back on key down so the default Back handling does not run; onKeyUp decides what
     * Back does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only a player opened from the list (TAB_PLAYER) returns to it. From the list
                // itself or from a search result, Back finishes the activity.
                if (currentTab == Params.TAB_PLAYER) {
                    // Only visibility changes here, so the list rows and the filter survive.
                    mPlayers_Screen.setVisibility(View.VISIBLE);
                    currentTab = Params.TAB_PLAYERS;
                    mPlayer_Screen.setVisibility(View.GONE);
                    showAd(mTabs_Ad);
                }
                else {
                    finish();
                }
                // Back is consumed whichever branch ran.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /*****************************************************************
     *   INNER CLASSES
     ****************************************************************/

    /*****************************************************************
     *   LOAD PLAYERS
     ****************************************************************/

    private class PlayersTask
        extends AsyncTask<Void, Void, Map<Integer, Player[]>> {

        /**
         * Runs on the UI thread before the fetch and needs the list views from initPlayersView.
         * That is the only place getData is reached with TAB_PLAYERS.
         */
        @Override
        protected void onPreExecute() {
            /* reset the players UI to loading */
            mPlayers_InfoText.setText("");
            mPlayers_Loading.setVisibility(View.VISIBLE);
            mPlayers_InfoPanel.setVisibility(View.VISIBLE);
            mPlayers_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, Player[]> doInBackground(Void... params) {
            // When it returns, the map holds exactly one entry keyed by the outcome. The value is
            // the array only for STATUS_DATA_READY, and null for the three error keys. Exceptions
            // other than these three are not caught.
            Map<Integer, Player[]> map = new HashMap<Integer, Player[]>();
            try {
                // PlayersParser.parse takes no arguments and returns the whole list in one call.
                Player[] players = PlayersParser.parse();
                map.put(Params.STATUS_DATA_READY, players);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, Player[]> result) {
            // Only success is stored: the players go into GlobalData with _playersLoaded set. No
            // code in this class sets the flag back to false, so later list screens reuse this
            // array, even an empty one.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                GlobalData globalData = getGlobalData();
                globalData._players = result.get(Params.STATUS_DATA_READY);
                globalData._playersLoaded = true;
                showPlayers();
            }
            else {
                /* show the error message */
                mPlayers_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                // Not-found, parse and connection failures all show the same network error text.
                // _playersLoaded keeps its old value, so the next list screen tries the fetch
                // again.
                mPlayers_Loading.setVisibility(View.INVISIBLE);
                mPlayers_InfoPanel.setVisibility(View.VISIBLE);
                mPlayers_MainContent.setVisibility(View.GONE);
            }
        }

    }

    /*****************************************************************
     *   LOAD PLAYER
     ****************************************************************/

    private class RecentPlayTask
        extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

        @Override
        protected void onPreExecute() {
            // Clearing the field first means a failed load for a new player cannot leave the
            // previous player's data in recentPlay.
            recentPlay = null;

            /* reset the player UI to loading */
            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.VISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
            Map<Integer, RecentPlay> map = new HashMap<Integer, RecentPlay>();
            try {
                // selectedPlayerId is read on the background thread when the task runs. The local
                // recentPlay shadows the field until onPostExecute stores it.
                RecentPlay recentPlay = PlayerParser.parse(selectedPlayerId);
                map.put(Params.STATUS_DATA_READY, recentPlay);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, RecentPlay> result) {
            // On success the result, which may be null, goes to the field and updatePlayerView
            // draws it. Any error key shows the error panel directly, without calling
            // updatePlayerView.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                recentPlay = result.get(Params.STATUS_DATA_READY);
                updatePlayerView();
            }
            else {
                /* show the error message */
                mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_Loading.setVisibility(View.INVISIBLE);
                mPlayer_InfoPanel.setVisibility(View.VISIBLE);
                mPlayer_MainContent.setVisibility(View.GONE);
            }
        }

    }

    /*****************************************************************
     *   LOAD PLAYER PROFILE
     ****************************************************************/

    private class PlayerProfileTask
        extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Cleared so the previous player's profile is not kept after a failed load.
            playerProfile = null;

            /* reset the player profile UI to loading */
            mPlayer_PlayerProfileInfoText.setText("");
            mPlayer_PlayerProfileLoading.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                // The URL depends only on selectedPlayerId. JSONParser.parse loads and parses it,
                // and the local playerProfile shadows the field.
                String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
                JSONObject playerProfile = JSONParser.parse(url);
                map.put(Params.STATUS_DATA_READY, playerProfile);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            // Success passes the object, which may be null, to updatePlayerProfileView, and that
            // method shows the error text for null.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                playerProfile = result.get(Params.STATUS_DATA_READY);
                updatePlayerProfileView();
            }
            else {
                /* show the error message */
                mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
                mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            }
        }
    }

    /*****************************************************************
     *   LOAD PHOTO
     ****************************************************************/

    private class PhotoTask
        extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {

        /**
         * Fixed at construction, so the URL stays that of the player whose recent plays started
         * this task.
         */
        private String photoUrl;

        public PhotoTask(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        /**
         * No loading indicator is shown for the photo, and the icon keeps its layout image until a
         * result arrives.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, Bitmap> doInBackground(Void... params) {
            // Only NotFoundException and ConnectionException are caught, so the result holds one
            // of three keys: STATUS_DATA_READY, STATUS_DATA_NOT_FOUND or STATUS_CONNECTION_ERROR.
            Map<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();
            try {
                Bitmap image = ImageFetch.getImageFromUrl(photoUrl);
                map.put(Params.STATUS_DATA_READY, image);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, Bitmap> result) {
            // The image is applied only while a player screen (TAB_PLAYER or
            // TAB_SEARCH_RESULT_PLAYER) is showing. A result that arrives after returning to the
            // list is dropped without a message.
            switch (currentTab) {
                case Params.TAB_PLAYER:
                case Params.TAB_SEARCH_RESULT_PLAYER:
                    // On success the bitmap goes into the player icon. Any failure shows a short
                    // toast instead of an error panel.
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        Bitmap image = result.get(Params.STATUS_DATA_READY);
                        mPlayer_PlayerIcon.setImageBitmap(image);
                    }
                    else {
                        /* show the error message */
                        Toast.makeText(PlayersActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
