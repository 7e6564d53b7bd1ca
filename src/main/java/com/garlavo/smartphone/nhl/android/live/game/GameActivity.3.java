package com.garlavo.smartphone.nhl.android.live.game;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.AudioService;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.HashMap;
import java.util.Map;

/**
 * This screen shows a single game, held in game. Its stats tab switches between live audio and
 * live video and offers highlights, preview and recap.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

    private Game game;

    private boolean displayScores;

    private RadioButton mTab_TeamStats;

    private FrameLayout mTabMainContent;

    private int currentTab;

    private boolean isAwayTeam = true;

    private TextView mGameStats_PenaltiesText;

    private TextView mGameStats_ShotSummaryText;

    private TextView mGameStats_StartingGoaliesText;

    private TextView mGameStats_ScorersText;

    private Button mGameStats_PlayAudioButton;

    private Button mGameStats_PauseAudioButton;

    private SeekBar mGameStats_VolumeSlider;

    private LinearLayout mGameStats_WatchLivePanel;

    private Button mGameStats_WatchLiveAwayButton;

    private Button mGameStats_WatchLiveHomeButton;

    private Button mGameStats_WatchLiveButton;

    private LinearLayout mGameStats_WatchStaticPanel;

    private Button mGameStats_FullHighlightsButton;

    private Button mGameStats_CondensedButton;

    private Button mGameStats_WatchButton;

    private LinearLayout mGameStats_WatchPanel;

    private Button mGameStats_ListenOnButton;

    private Button mGameStats_ListenOffButton;

    private Button mGameStats_ListenAwayButton;

    private Button mGameStats_ListenHomeButton;

    private Button mGameStats_ListenFrenchButton;

    private LinearLayout mGameStats_PlayByPlayList;

    private TextView mGameStats_AwaySOGText;

    private TextView mGameStats_HomeSOGText;

    private TextView mGameStats_GameScoreText;

    private TextView mGameStats_GameState;

    private TextView mGameStats_AwayName;

    private TextView mGameStats_HomeName;

    private Button mGameStats_AwayTeamIconButton;

    private Button mGameStats_HomeTeamIconButton;

    private Button mGameStats_AwayTeamStatsButton;

    private Button mGameStats_HomeTeamStatsButton;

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

    private LinearLayout mGameStats_ListenPanel;

    private LinearLayout mGameStats_ListenBgPanel;

    private ProgressBar mGameStats_PlayByPlayLoading;

    private Button mGameStats_PreviewButton;

    private Button mGameStats_RecapButton;

    private TextView mGameStats_FinalGameText;

    private LinearLayout mGameStats_FinalGameList;

    private LinearLayout mGameStats_UpcomingGameList;

    private TextView mGameStats_FinalGameLabel;

    private TextView mGameStats_FinalGameEmptyLabel;

    private TextView mGameStats_UpcomingGameEmptyLabel;

    private TableLayout mGameStats_SummaryTable;

    private boolean audioOn;

    private boolean videoOn;

    /**
     * liveChannel is 0, 1 or 2, set by the away, home and single live-video buttons.
     */
    private int liveChannel;

    /**
     * audioChannel is 0, 1 or 2, set by the away, home and French listen buttons.
     */
    private int audioChannel;

    /**
     * This builds the game stats tab. It replaces the tab content with the game_stats layout,
     * binds the widgets and wires their listeners. It then fills the header from game, resets the
     * media state, logs analytics and finally loads the remaining data. game, mTabMainContent,
     * mInflater and mTab_TeamStats must already be set when it is called.
     */
    private void initGameStatsView() {
        mTabMainContent.removeAllViews();
        // The old tab content must be removed and the new layout attached before the findViewById
        // calls below. findViewById only finds views already in the window, so a lookup before
        // this returns null, and a leftover copy of game_stats could leave two views with the same
        // id.
        mTabMainContent.addView(mInflater.inflate(R.layout.game_stats, null));

        // set current tab
        currentTab = 100;

        // get all UI components
        mGameStats_AwayTeamIconButton = (Button) findViewById(R.id.GameStats_AwayTeamIconButton);
        mGameStats_HomeTeamIconButton = (Button) findViewById(R.id.GameStats_HomeTeamIconButton);
        mGameStats_GameScoreText = (TextView) findViewById(R.id.GameStats_GameScoreText);
        mGameStats_AwaySOGText = (TextView) findViewById(R.id.GameStats_AwaySOGText);
        mGameStats_HomeSOGText = (TextView) findViewById(R.id.GameStats_HomeSOGText);
        mGameStats_ListenOffButton = (Button) findViewById(R.id.GameStats_ListenOffButton);
        mGameStats_ListenOnButton = (Button) findViewById(R.id.GameStats_ListenOnButton);

        mGameStats_AwayTeamStatsButton = (Button) findViewById(R.id.GameStats_AwayTeamStatsButton);
        mGameStats_HomeTeamStatsButton = (Button) findViewById(R.id.GameStats_HomeTeamStatsButton);

        mGameStats_WatchButton = (Button) findViewById(R.id.GameStats_WatchButton);

        mGameStats_ListenPanel = (LinearLayout) findViewById(R.id.GameStats_ListenPanel);
        mGameStats_ListenBgPanel = (LinearLayout) findViewById(R.id.GameStats_ListenBgPanel);

        mGameStats_ListenAwayButton = (Button) findViewById(R.id.GameStats_ListenAwayButton);
        mGameStats_ListenHomeButton = (Button) findViewById(R.id.GameStats_ListenHomeButton);
        mGameStats_ListenFrenchButton = (Button) findViewById(R.id.GameStats_ListenFrenchButton);

        mGameStats_PlayAudioButton = (Button) findViewById(R.id.GameStats_PlayAudioButton);
        mGameStats_PauseAudioButton = (Button) findViewById(R.id.GameStats_PauseAudioButton);
        mGameStats_VolumeSlider = (SeekBar) findViewById(R.id.GameStats_VolumeSlider);

        mGameStats_WatchPanel = (LinearLayout) findViewById(R.id.GameStats_WatchPanel);
        mGameStats_WatchLivePanel = (LinearLayout) findViewById(R.id.GameStats_WatchLivePanel);

        mGameStats_WatchLiveAwayButton = (Button) findViewById(R.id.GameStats_WatchLiveAwayButton);
        mGameStats_WatchLiveHomeButton = (Button) findViewById(R.id.GameStats_WatchLiveHomeButton);
        mGameStats_WatchLiveButton = (Button) findViewById(R.id.GameStats_WatchLiveButton);

        mGameStats_WatchStaticPanel = (LinearLayout) findViewById(R.id.GameStats_WatchStaticPanel);
        mGameStats_FullHighlightsButton = (Button) findViewById(R.id.GameStats_FullHighlightsButton);
        mGameStats_CondensedButton = (Button) findViewById(R.id.GameStats_CondensedButton);

        mGameStats_PlayByPlayList = (LinearLayout) findViewById(R.id.GameStats_PlayByPlayList);

        mGameStats_SummaryTable = (TableLayout) findViewById(R.id.GameStats_SummaryTable);

        mGameStats_GameState = (TextView) findViewById(R.id.GameStats_State);

        mGameStats_AwayName = (TextView) findViewById(R.id.GameStats_AwayName);
        mGameStats_HomeName = (TextView) findViewById(R.id.GameStats_HomeName);

        mGameStats_SummaryLoading = (ProgressBar) findViewById(R.id.GameStats_SummaryLoading);

        mGameStats_LabelCell1 = (TextView) findViewById(R.id.GameStats_LabelCell1);
        mGameStats_LabelCell2 = (TextView) findViewById(R.id.GameStats_LabelCell2);
        mGameStats_LabelCell3 = (TextView) findViewById(R.id.GameStats_LabelCell3);
        mGameStats_LabelCell4 = (TextView) findViewById(R.id.GameStats_LabelCell4);
        mGameStats_LabelCell5 = (TextView) findViewById(R.id.GameStats_LabelCell5);
        mGameStats_LabelCell6 = (TextView) findViewById(R.id.GameStats_LabelCell6);

        mGameStats_AwayCell1 = (TextView) findViewById(R.id.GameStats_AwayCell1);
        mGameStats_AwayCell2 = (TextView) findViewById(R.id.GameStats_AwayCell2);
        mGameStats_AwayCell3 = (TextView) findViewById(R.id.GameStats_AwayCell3);
        mGameStats_AwayCell4 = (TextView) findViewById(R.id.GameStats_AwayCell4);
        mGameStats_AwayCell5 = (TextView) findViewById(R.id.GameStats_AwayCell5);
        mGameStats_AwayCell6 = (TextView) findViewById(R.id.GameStats_AwayCell6);

        mGameStats_HomeCell1 = (TextView) findViewById(R.id.GameStats_HomeCell1);
        mGameStats_HomeCell2 = (TextView) findViewById(R.id.GameStats_HomeCell2);
        mGameStats_HomeCell3 = (TextView) findViewById(R.id.GameStats_HomeCell3);
        mGameStats_HomeCell4 = (TextView) findViewById(R.id.GameStats_HomeCell4);
        mGameStats_HomeCell5 = (TextView) findViewById(R.id.GameStats_HomeCell5);
        mGameStats_HomeCell6 = (TextView) findViewById(R.id.GameStats_HomeCell6);

        mGameStats_PlayByPlayLoading = (ProgressBar) findViewById(R.id.GameStats_PlayByPlayLoading);

        mGameStats_ScorersText = (TextView) findViewById(R.id.GameStats_ScorersText);
        mGameStats_PenaltiesText = (TextView) findViewById(R.id.GameStats_PenaltiesText);
        mGameStats_ShotSummaryText = (TextView) findViewById(R.id.GameStats_ShotSummaryText);
        mGameStats_StartingGoaliesText = (TextView) findViewById(R.id.GameStats_StartingGoaliesText);

        mGameStats_FinalGameText = (TextView) findViewById(R.id.GameStats_FinalGameText);
        mGameStats_FinalGameLabel = (TextView) findViewById(R.id.GameStats_FinalGameLabel);
        mGameStats_FinalGameList = (LinearLayout) findViewById(R.id.GameStats_FinalGameList);
        mGameStats_UpcomingGameList = (LinearLayout) findViewById(R.id.GameStats_UpcomingGameList);

        mGameStats_FinalGameEmptyLabel = (TextView) findViewById(R.id.GameStats_FinalGameEmptyLabel);
        mGameStats_UpcomingGameEmptyLabel = (TextView) findViewById(R.id.GameStats_UpcomingGameEmptyLabel);

        mGameStats_PreviewButton = (Button) findViewById(R.id.GameStats_PreviewButton);

        mGameStats_RecapButton = (Button) findViewById(R.id.GameStats_RecapButton);

        // set up subview listener functions
        mGameStats_AwayTeamIconButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // isAwayTeam is set before the tab is checked because setChecked fires the tab's
                // change listeners synchronously, and those listeners may read the flag.
                isAwayTeam = true;
                mTab_TeamStats.setChecked(true);
            }
        });

        mGameStats_HomeTeamIconButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                isAwayTeam = false;
                mTab_TeamStats.setChecked(true);
            }
        });

        mGameStats_AwayTeamStatsButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                isAwayTeam = true;
                mTab_TeamStats.setChecked(true);
            }
        });

        mGameStats_HomeTeamStatsButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                isAwayTeam = false;
                mTab_TeamStats.setChecked(true);
            }
        });

        mGameStats_ListenOffButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Analytics events are sent only after the Flurry session has started. The toggle
                // below runs either way.
                if (flurryStarted)
                    FlurryAgent.onEvent("live audio:game stats:ingame");
                // Audio and video are mutually exclusive. Turning audio on forces video off. Both
                // update calls run because either flag may have changed, and they must come after
                // the flags are set.
                audioOn = !audioOn;
                if (audioOn)
                    videoOn = false;
                updateAudio();
                updateVideo();
            }
        });

        mGameStats_ListenOnButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("live audio:game stats:ingame");
                audioOn = !audioOn;
                if (audioOn)
                    videoOn = false;
                updateAudio();
                updateVideo();
            }
        });

        mGameStats_ListenAwayButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Channel 0 belongs to the away button, 1 to the home button and 2 to the French
                // button. Each press only changes the channel and refreshes the audio panel. It
                // does not toggle audioOn.
                audioChannel = 0;
                updateAudio();
            }
        });

        mGameStats_ListenHomeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                audioChannel = 1;
                updateAudio();
            }
        });

        mGameStats_ListenFrenchButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                audioChannel = 2;
                updateAudio();
            }
        });

        mGameStats_PlayAudioButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                playAudio();
            }
        });

        mGameStats_PauseAudioButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                stopAudio();
            }
        });

        mGameStats_VolumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are forwarded. This keeps a setProgress call made in code
                // from sending a volume change back to AudioService. Progress is passed with
                // 100.0F as its scale.
                if (fromUser)
                    AudioService.setVolume(GameActivity.this, progress, 100.0F);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mGameStats_WatchButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("live video:game stats:ingame");
                // This mirrors the listen toggle. Turning video on forces audio off, and both
                // panels refresh afterwards.
                videoOn = !videoOn;
                if (videoOn)
                    audioOn = false;
                updateAudio();
                updateVideo();
            }
        });

        mGameStats_WatchLiveAwayButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("away video:live video:game stats:ingame");
                // Each live button stores its channel before initPlayLiveVideo runs, so the
                // channel must be set first. Here the away button uses 0, the home button 1 and
                // the single live button 2.
                liveChannel = 0;
                initPlayLiveVideo();
            }
        });

        mGameStats_WatchLiveHomeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("home video:live video:game stats:ingame");
                liveChannel = 1;
                initPlayLiveVideo();
            }
        });

        mGameStats_WatchLiveButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("home video:live video:game stats:ingame");
                liveChannel = 2;
                initPlayLiveVideo();
            }
        });

        mGameStats_FullHighlightsButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("full highlights:game stats:ingame");
                GlobalData globalData = getGlobalData();
                // The stream address is built at click time from the current global data and game,
                // not when the view is created.
                String streamURL = StreamsUtil.mp4Continuous(globalData, game);
                openVideoPlayer(streamURL);
            }
        });

        mGameStats_CondensedButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("condensed highlights:game stats:ingame");
                GlobalData globalData = getGlobalData();
                String streamURL = StreamsUtil.mp4Condensed(globalData, game);
                openVideoPlayer(streamURL);
            }
        });

        mGameStats_PreviewButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("preview:game stats:ingame");
                initPreviewView();
            }
        });

        mGameStats_RecapButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("recap:game stats:ingame");
                initRecapView();
            }
        });

        // initialize individual elements of this view
        displayScores = true;
        GlobalData globalData = getGlobalData();
        Settings settings = globalData._settings;

        // 1 shows scores; -1 defers to the choice made on startup
        int displayScoresSetting = settings.getDisplayScores();
        // && binds tighter than ||, so this reads as "setting is 1, or (setting is -1 and
        // _askOnStartup is 1)". With setting 1 scores show; with -1 and _askOnStartup 1 they show;
        // with -1 and _askOnStartup 0, or with setting 0, they stay hidden.
        displayScores = displayScoresSetting == 1 || displayScoresSetting == -1 && globalData._askOnStartup == 1;

        // Both teams are dereferenced without a check, so game must carry an away team and a home
        // team before this view is built.
        Team awayTeam = game.getAwayTeam();
        String awayName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeName = homeTeam.getName();

        // set the header elements for the away and home teams
        mGameStats_AwayTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
        mGameStats_HomeTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

        int awayScore = awayTeam.getGoals();
        int homeScore = homeTeam.getGoals();

        if (displayScores) {
            // Goals are shown away first, so an away score of 3 and a home score of 2 give "3 -
            // 2". When scores are hidden, the text is blanked and the summary table is set to GONE
            // rather than INVISIBLE, so its space collapses.
            mGameStats_GameScoreText.setText(awayScore + " - " + homeScore);
            mGameStats_SummaryTable.setVisibility(View.VISIBLE);
        } else {
            mGameStats_GameScoreText.setText("");
            mGameStats_SummaryTable.setVisibility(View.GONE);
        }

        mGameStats_AwaySOGText.setText("");
        mGameStats_HomeSOGText.setText("");

        String gameState = game.getGameState();
        mGameStats_GameState.setText(gameState);

        mGameStats_AwayName.setText(awayName);
        mGameStats_HomeName.setText(homeName);

        // Both media flags and the audio channel are reset before updateAudio and updateVideo, so
        // every fresh stats view starts with nothing playing and the channel at 0.
        videoOn = false;
        audioOn = false;
        audioChannel = 0;

        // The null check must come first or equalsIgnoreCase would throw. Recap is hidden for a
        // null, empty or "LIVE" state (any letter case), and shown for every other state.
        if (gameState == null || gameState.equalsIgnoreCase("") || gameState.equalsIgnoreCase("LIVE")) {
            mGameStats_RecapButton.setVisibility(View.GONE);
        } else {
            mGameStats_RecapButton.setVisibility(View.VISIBLE);
        }

        updateAudio();
        updateVideo();

        Map<String, String> map = new HashMap<String, String>();

        // This joins season, game type and game number with ", ". For example, season 20102011,
        // type 2 and number 15 give "20102011, 2, 15".
        map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        // Appending "" turns a null state into the text "null", so the map never holds a null
        // value.
        map.put("State", game.getGameState() + "");

        // The two analytics events go out only when Flurry has started. getData runs last, after
        // every widget is bound and every listener is set, so the data it loads has somewhere to
        // go.
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show game stats.", map);
            FlurryAgent.onEvent("game stats:ingame");
        }

        // fill out the remaining fields
        getData();
    }

}
