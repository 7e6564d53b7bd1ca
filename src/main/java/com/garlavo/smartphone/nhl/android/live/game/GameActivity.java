/*
 * Shows one hockey game taken from GlobalData._game as several screens: game stats (score, period
 * table, scorers, audio and video controls), team rosters, an ice tracker that plots play-by-play
 * events on a rink, and preview, recap, play-by-play and player screens nested inside them. Each
 * init...View method inflates a layout into mTabMainContent or a nested container, rebinds the
 * view fields, records currentTab and calls getData. getData switches on currentTab to start the
 * matching AsyncTask or Handler loop. Each task returns a map holding one Params status key, and
 * its onPostExecute draws the data for STATUS_DATA_READY or shows an error text. For a live game
 * the Runnable loops repost themselves on mHandler at the settings update frequency while
 * GlobalData's token still equals mToken and _isGameActive is true, and each run fetches only
 * while currentTab still names its screen; the game stats loop starts only after a geo-fencing
 * answer or failure, which also fills mInMarket for live video.
 */
package com.garlavo.smartphone.nhl.android.live.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.Sog;
import com.garlavo.android.nhl.bean.Summary;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.player.Draft;
import com.garlavo.android.nhl.bean.player.Goal;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.player.Save;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.teamplayers.Goalie;
import com.garlavo.android.nhl.bean.teamplayers.Scratch;
import com.garlavo.android.nhl.bean.teamplayers.Skater;
import com.garlavo.android.nhl.bean.teamplayers.TeamPlayers;
import com.garlavo.android.nhl.component.RinkView;
import com.garlavo.android.nhl.service.GalleryParser;
import com.garlavo.android.nhl.service.PlayByPlayParser;
import com.garlavo.android.nhl.service.PlayerParser;
import com.garlavo.android.nhl.service.PreviewParser;
import com.garlavo.android.nhl.service.RosterParser;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.android.nhl.service.SummaryParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.android.nhl.staticdata.Teams;
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.AudioService;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.PhotoActivity;
import com.garlavo.smartphone.nhl.android.live.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener only to keep GlobalData._location current. Every view field below is
 * rebound each time its screen is inflated, so a field can still point at detached views of a
 * screen that is no longer shown.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener
{
    /**
     * Handed to the base activity as Base_Tag in onCreate.
     */
    private static final String TAG = "GameActivity";

    //Token number to determine if there's a new game.
    private int mToken;
    /**
     * True while the watch panel is open. The listen and watch buttons keep it and audioOn from
     * both being true, and initGameStatsView resets both to false on every rebuild.
     */
    private boolean videoOn;    

    /**
     * The game on screen, read from GlobalData._game by initTabsView. The live tasks replace it
     * with the entry that has the same game number in the schedule feed, copying the favourite
     * flag across, so state and scores follow the live feed.
     */
    private Game game;
    /**
     * Whether the score and the period table are shown; set in initGameStatsView from the
     * display-scores setting and read again by showGameSummary on each summary.
     */
    private boolean displayScores;
    /**
     * Zero-based position of the gallery photo on screen; the nav buttons move it by one in either
     * direction and showPhotos wraps it back into range.
     */
    private int index;

    /**
     * Market check result: -1 until an answer arrives, 1 when the geo-fencing server answered "1",
     * 0 for any other answer. getData and initPlayLiveVideo use -1 to decide whether a check must
     * still be made, and updatePlayByPlays passes mInMarket == 1 into every play.
     */
    private int mInMarket = -1;

    /**
     * Live video choice read by playLiveVideo: 0 opens the away URL, 1 the home URL, 2 whichever
     * of the two exists, trying away first.
     */
    private int liveChannel;

    /**
     * Params.TAB_ value of the screen now shown. getData, the loops and the routing in
     * PlayByPlayTask and PhotoTask switch on it, so a result that arrives after the user moved on
     * is drawn into the screen that is current at that moment, or dropped when no case matches.
     */
    private int currentTab;

    //UI
    private FrameLayout mTabMainContent;
    
    /**
     * Gallery views, bound by initGalleryView; the info panel with its spinner and message stands
     * in for the main content while loading or after an error.
     */
    private LinearLayout mGallery_MainContent;
    private FrameLayout mGallery_InfoPanel;
    private TextView mGallery_InfoText;
    private ProgressBar mGallery_Loading;

    private ImageView mGallery_Photo;
    private TextView mGallery_PhotoDesc;
    private FrameLayout mGallery_PhotoInfoPanel;
    private TextView mGallery_PhotoInfoText;
    private ProgressBar mGallery_PhotoLoading;
    
    private Button mGallery_NavPrev;
    private TextView mGallery_NavText;
    private Button mGallery_NavNext;
    
    /**
     * Game stats views, bound by initGameStatsView from the game_stats layout. Label, away and
     * home cells 1 to 6 form the period table that showGameSummary fills; SummaryTask and getData
     * blank them before a load.
     */
    private Button mGameStats_AwayTeamIconButton;
    private Button mGameStats_HomeTeamIconButton;
    private TextView mGameStats_AwayName;
    private TextView mGameStats_HomeName;
    private TextView mGameStats_AwaySOGText;
    private TextView mGameStats_HomeSOGText;
    private TextView mGameStats_PenaltiesText;
    private TextView mGameStats_GameScoreText;
    private TextView mGameStats_GameState;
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
    private TextView mGameStats_ScorersText;
    private TextView mGameStats_StartingGoaliesText;
    
    private Button mGameStats_AwayTeamStatsButton;
    private Button mGameStats_HomeTeamStatsButton;
    private Button mGameStats_PreviewButton;
    private Button mGameStats_RecapButton;
    private Button mGameStats_CondensedButton;
    private Button mGameStats_FullHighlightsButton;
    private Button mGameStats_PlayAudioButton;
    private Button mGameStats_PauseAudioButton;
    private LinearLayout mGameStats_ListenPanel;
    private LinearLayout mGameStats_ListenBgPanel;
    private Button mGameStats_ListenFrenchButton;
    private Button mGameStats_ListenHomeButton;
    private Button mGameStats_ListenAwayButton;
    private Button mGameStats_ListenOnButton;
    private Button mGameStats_ListenOffButton;
    private LinearLayout mGameStats_WatchPanel;
    private LinearLayout mGameStats_WatchStaticPanel;
    private LinearLayout mGameStats_WatchLivePanel;
    private Button mGameStats_WatchLiveButton;
    private Button mGameStats_WatchLiveHomeButton;
    private Button mGameStats_WatchLiveAwayButton;
    private Button mGameStats_WatchButton;
    private SeekBar mGameStats_VolumeSlider;
    private LinearLayout mGameStats_PlayByPlayList;
    private TextView mGameStats_ShotSummaryText;
    private ProgressBar mGameStats_SummaryLoading;
    private TableLayout mGameStats_SummaryTable;
    private ProgressBar mGameStats_PlayByPlayLoading;

    private LinearLayout mGameStats_FinalGameList;
    private TextView mGameStats_FinalGameEmptyLabel;
    private TextView mGameStats_FinalGameLabel;
    private TextView mGameStats_FinalGameText;
    private LinearLayout mGameStats_UpcomingGameList;
    private TextView mGameStats_UpcomingGameEmptyLabel;
    
    /**
     * Preview views from the preview layout, bound by initPreviewView and filled by
     * updatePreviewView.
     */
    private ImageView mPreview_HomeTeamIcon;
    private ImageView mPreview_AwayTeamIcon;
    private TextView mPreview_HomeText;
    private TextView mPreview_AwayText;
    private TextView mPreview_HeadLine;
    private LinearLayout mPreview_MainContent;
    private ProgressBar mPreview_Loading;
    private FrameLayout mPreview_InfoPanel;
    private TextView mPreview_InfoText;
    private LinearLayout mPreview_UpcomingGameList;
    private TextView mPreview_UpcomingGameEmptyLabel;
    private TextView mPreview_PreviewLabel;
    private TextView mPreview_PreviewText;
    private LinearLayout mPreview_FinalGameList;
    private TextView mPreview_FinalGameEmptyLabel;
    
    /**
     * Recap views; initRecapView binds them to the same Preview_ ids because the recap is shown in
     * the preview layout.
     */
    private ImageView mRecap_HomeTeamIcon;
    private ImageView mRecap_AwayTeamIcon;
    private TextView mRecap_HomeText;
    private TextView mRecap_AwayText;
    private TextView mRecap_HeadLine;
    private LinearLayout mRecap_MainContent;
    private ProgressBar mRecap_Loading;
    private FrameLayout mRecap_InfoPanel;
    private TextView mRecap_InfoText;
    private LinearLayout mRecap_UpcomingGameList;
    private TextView mRecap_UpcomingGameEmptyLabel;
    private TextView mRecap_PreviewLabel;
    private TextView mRecap_PreviewText;
    private LinearLayout mRecap_FinalGameList;
    private TextView mRecap_FinalGameEmptyLabel;
    
    /**
     * Player views from the player layout, inflated by initPlayerView into mPlayer_Screen, which
     * sits inside the team stats layout.
     */
    private FrameLayout mPlayer_InfoPanel;
    private TextView mPlayer_InfoText;
    private LinearLayout mPlayer_MainContent;
    private ProgressBar mPlayer_Loading;
    private Button mPlayer_BackButton;

    private ImageView mPlayer_PlayerIcon;
    private ImageView mPlayer_TeamIcon;
    private TextView mPlayer_PlayerNameText;
    private TextView mPlayer_PlayerInfo;
    private LinearLayout mPlayer_Screen;
    private LinearLayout mPlayer_PlayerProfilePanel;
    private Button mPlayer_PlayerProfileButton;
    private Button mPlayer_RecentPlaysButton;
    private TextView mPlayer_RecentPlayListHeader;
    private LinearLayout mPlayer_RecentPlayListContent;
    private FrameLayout mPlayer_PlayerProfileInfoPanel;
    private TextView mPlayer_PlayerProfileInfoText;
    private LinearLayout mPlayer_PlayerProfileMainContent;
    private ProgressBar mPlayer_PlayerProfileLoading;
    private LinearLayout mPlayer_RecentPlayList;
    
    /**
     * Ice tracker views: the rink view draws points grouped by drawable, the two spinners filter
     * by player and the buttons by event type.
     */
    private LinearLayout mIceTracker_Screen;
    private ProgressBar mIceTracker_Loading;
    private FrameLayout mIceTracker_InfoPanel;
    private TextView mIceTracker_InfoText;
    private LinearLayout mIceTracker_MainContent;
    private Button mIceTracker_GoalButton;
    private Button mIceTracker_FightButton;
    private Button mIceTracker_HitButton;
    private Button mIceTracker_ShotButton;
    private Button mIceTracker_ResetButton;
    private Button mIceTracker_PenaltyButton;
    private Button mIceTracker_PlayByPlayButton;
    private Spinner mIceTracker_AwaySpinner;
    private Spinner mIceTracker_HomeSpinner;
    private RinkView mIceTracker_RinkView;

    /**
     * Play-by-play views from the play_by_play layout, inflated by initPlayByPlayView into
     * mPlayByPlay_Screen inside the ice tracker layout.
     */
    private LinearLayout mPlayByPlay_Screen;
    private ProgressBar mPlayByPlay_Loading;
    private FrameLayout mPlayByPlay_InfoPanel;
    private TextView mPlayByPlay_InfoText;
    private LinearLayout mPlayByPlay_MainContent;
    private Button mPlayByPlay_BackButton;
    private Button mPlayByPlay_P1Button;
    private Button mPlayByPlay_P2Button;
    private Button mPlayByPlay_P3Button;
    private Button mPlayByPlay_OTButton;
    private Button mPlayByPlay_SOButton;
    private LinearLayout mPlayByPlay_PeriodRow1;
    private LinearLayout mPlayByPlay_PeriodRow2;
    private LinearLayout mPlayByPlay_List;
    
    /**
     * Sets selectedPeriod to -1, which lists only plays that have a video; made INVISIBLE when
     * video clips are not to be shown.
     */
    private ImageButton mPlayByPlay_AllVideosButton;

    /**
     * Team stats views. isAwayTeam true shows the left tab, false the right one, and the two team
     * buttons flip between them.
     */
    private LinearLayout mTeamStats_Screen;
    private ProgressBar mTeamStats_Loading;
    private FrameLayout mTeamStats_InfoPanel;
    private TextView mTeamStats_InfoText;
    private LinearLayout mTeamStats_MainContent;    
    private ImageView mTeamStats_AwayTeamIcon1;
    private ImageView mTeamStats_AwayTeamIcon2;
    private LinearLayout mTeamStats_AwayTeamButton;
    private LinearLayout mTeamStats_HomeTeamButton;    
    private ImageView mTeamStats_HomeTeamIcon1;
    private ImageView mTeamStats_HomeTeamIcon2;
    private TextView mTeamStats_AwayTeamName;
    private TextView mTeamStats_HomeTeamName;
    private LinearLayout mTeamStats_TabLeft;
    private LinearLayout mTeamStats_TabRight;

    /**
     * URL of the most recently requested gallery photo. PhotoTask compares its own URL with this
     * when it finishes, so only the latest request started by showPhotos changes the gallery.
     */
    private String globalPhotoUrl;    
    /**
     * Count of one-second polls loopGeoLocationTask has made for a location fix; getData resets it
     * to 0 before each wait.
     */
    private int geoLoopCounter;   
    /**
     * True while the listen panel is open.
     */
    private boolean audioOn;
    /**
     * Set whenever audio is played or stopped here; the schedule button and the back key then
     * finish with result -3, otherwise they leave the result as it was.
     */
    private boolean audioChanged;
    /**
     * Selected radio stream: 0 away, 1 home, 2 French, the same index passed to
     * StreamsUtil.liveRadio. updateAudio resets it to 0 when it points past the streams on offer.
     */
    private int audioChannel;
    private AudioManager mAudioManager;            

    //tabs
    private RadioGroup mTabs;
    /**
     * Radio buttons of mTabs; checking one runs the group's listener, which builds that screen.
     * The gallery entry is a plain Button that opens GalleryActivity instead.
     */
    private RadioButton mTab_IceTracker;
    private Button mTab_Gallery;
    private RadioButton mTab_GameStats;
    private RadioButton mTab_TeamStats;
    private ImageView mTabs_Ad;
    private LinearLayout mTabs_Container;
    
    /**
     * Title bar with the schedule and home buttons; hidden while the play-by-play or player screen
     * covers the tab content and shown again on their back paths.
     */
    private LinearLayout mTitlePanel;
    private Button mHomeButton;
    private Button mScheduleButton;
    private TextView mTitleText;
    
    //Photo Loop
    private String pos;
    /**
     * Photos from the last gallery fetch; null while GalleryTask runs.
     */
    private Photo[] photos;
    /**
     * Shared by the gallery photo and the player thumbnail; PhotoTask picks the target view by
     * currentTab.
     */
    private PhotoTask photoTask;
    /**
     * Kept so getData can cancel a gallery fetch still RUNNING before starting another.
     */
    private GalleryTask galleryTask;
    
    //Play By Play
    private PlayByPlay[] playByPlays;
    /**
     * Together with playByPlays, caches the parsed plays. This array keeps, in the same order,
     * only the plays whose StreamsUtil.playByPlayVideo URL is non-empty. updatePlayByPlays
     * replaces both at once and the fetch paths set both to null before refetching.
     */
    private PlayByPlay[] videoPlayByPlays;
    /**
     * Event type drawn on the rink, compared case-insensitively with PlayByPlay.getType; "Goal" by
     * default and after reset.
     */
    private String pointType;
    /**
     * Period listed by the play-by-play screen: 1 to 5 are compared with PlayByPlay.getPeriod, -1
     * lists the video plays of every period.
     */
    private int selectedPeriod;
    /**
     * One-shot fetch for games that are not live; its result goes to the screen named by
     * currentTab when it finishes.
     */
    private PlayByPlayTask playByPlayTask;
    
    //Player Profile
    private String selectedPlayerId;
    /**
     * selectedPlayerId and pos are set by a roster row click just before initPlayerView, and both
     * tasks of the player screen read them.
     */
    private PlayerProfileTask playerProfileTask;
    /**
     * Parsed profile JSON read by updatePlayerProfileView; null while loading or after a failure.
     */
    private JSONObject playerProfile;
    
    //Preview/Recap
    private JSONObject preview;
    /**
     * Second preview feed, shown at the bottom of the game stats screen as the series line and the
     * earlier and later game lists.
     */
    private JSONObject preview2;
    private JSONObject recap;    
    private Preview2Task preview2Task;
    private RecapTask recapTask;
    /**
     * Each task field holds the last task started so getData can cancel one still RUNNING before
     * starting a new one.
     */
    private PreviewTask previewTask;
    
    //Recent Play
    private RecentPlay recentPlay;
    /**
     * Recent play data for the selected player; null while RecentPlayTask runs or after it failed.
     */
    private RecentPlayTask recentPlayTask;

    //Summary
    private SummaryTask summaryTask;
    /**
     * Started by LiveGameStatsPlayByPlayTask after every live play result, so the summary is drawn
     * after the plays it takes the current period from.
     */
    private LiveSummaryTask liveSummaryTask;
    
    //TeamStats
    private boolean isAwayTeam=true;
    /**
     * isAwayTeam, true by default, chooses which roster RosterParser loads and which team tab is
     * visible; the team icons and team stats buttons on the game stats screen set it before
     * switching tabs.
     */
    private TeamStatsTask teamStatsTask;
    
    //GeoFencing
    private GeoFencingTask geoFencingTask;

    /**
     * Registered for updates in onResume and unregistered in onPause.
     */
    private LocationManager mLocationManager;
    /**
     * Fix cached by the provider when the activity starts, possibly null; used when no fresh fix
     * arrives within the wait in loopGeoLocationTask.
     */
    private Location mLastKnownLocation;
    /**
     * Provider chosen once in initGeoService; used for both the last known fix and the update
     * requests.
     */
    private String mBestProvider;
    /**
     * Device id; each geo-fencing request and analytics event sends it as "an-" followed by the
     * id.
     */
    private String mUid;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters here: the token snapshot and _isGameActive are set before initTabsView,
        // because checking the first tab reaches getData, whose loops test both values on every
        // run. The location manager must also exist before onResume asks it for updates.
        super.onCreate(savedInstanceState);
        super.Base_Tag = TAG;
        // Analytics events are sent only when flurryStarted is true; every FlurryAgent call in
        // this class is guarded the same way.
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity created.");
            FlurryAgent.onEvent("created:ingame");
        }
        GlobalData globalData = getGlobalData();

        // The loops compare this snapshot with GlobalData._token on every run and stop
        // rescheduling once the two differ.
        mToken = globalData._token;
        // Cleared in onDestroy; a loop that then finds it false does not repost itself.
        globalData._isGameActive = true;

        audioChanged = false;
        initAudioService();
        initGeoService();
        // The field already starts at -1; setting it again keeps a new activity in the unchecked
        // state.
        mInMarket = -1;

        // Builds the tab layout and, through the checked tab, the first screen.
        initTabsView();

    }   


    /**
     * Keeps a reference to the system audio service.
     */
    private void initAudioService() {
        mAudioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Reads the device id and prepares location access. getBestProvider is called with enabledOnly
     * false, so the returned provider may be switched off, and getLastKnownLocation then yields
     * whatever fix that provider cached, or null.
     */
    private void initGeoService() {
        TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        this.mUid = tManager.getDeviceId();

        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // Empty criteria set no requirement on accuracy or power, so any provider can be returned.
        mBestProvider = mLocationManager.getBestProvider(criteria, false);
        mLastKnownLocation = mLocationManager.getLastKnownLocation(mBestProvider);
    }

    /**
     * Registers this activity for fixes from mBestProvider with a minimum interval of 20000 ms and
     * a minimum distance of 1 metre; onPause removes the registration, so fixes arrive only while
     * the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
    }

    /**
     * Unregisters so no location updates reach a paused activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLocationManager.removeUpdates(this);
    }

    /////////////////////////////////////////////////////
    //"Game Stats": Fetch Geo-Fencing data 
    
    private Runnable loopGeoLocationTask = new Runnable() {
        
        // Polls GlobalData._location once a second. geoLoopCounter is raised before the test, so
        // with getData resetting it to 0 the runs with counts 1 to 20 repost themselves and the
        // 21st proceeds; a fix that arrives earlier ends the wait at the next run.
        @Override
        public void run() {            
            geoLoopCounter++;
            
            GlobalData globalData = getGlobalData();
            // Wait up to 20 seconds for a location fix before falling back to the last known one
            if (globalData._location == null && geoLoopCounter <= 20) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Closes the dialog getData opened for the wait; the checks leave an absent or
                // already closed dialog alone.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                
                // With no fresh fix, falls back to the cached fix from initGeoService, which may
                // itself be null; the geo-fencing request then uses the URL without coordinates.
                if (globalData._location == null) {
                    globalData._location = mLastKnownLocation;
                }
                
                // GeoFencingTask's onPostExecute posts loopLiveGameStatsTask whatever the answer,
                // so this is the step that starts live updates after the wait.
                fetchGeoFencing();
            }
        }
    };

    //////////////////////////////////////////////////
    //"Game Stats": Updates Scores, Summary and Play By Play.
    private LiveGameStatsPlayByPlayTask liveGameStatsPlayByPlayTask;
    /**
     * One live refresh of the game stats screen per tick. Off this tab a run only reschedules
     * itself, which keeps the loop alive across tab switches until the token changes or the game
     * is no longer active.
     */
    private Runnable loopLiveGameStatsTask = new Runnable() {
        
        @Override
        public void run() {
            // Token and active flag are read fresh on every run, so a change takes effect within
            // one tick.
            GlobalData globalData = getGlobalData();
            int token = globalData._token;
            boolean gameActive = globalData._isGameActive;
            // A changed token or an inactive game ends the loop: nothing is reposted, so the
            // Runnable stays off the queue until getData posts it again.
            if (mToken == token &&
                    gameActive)
            {
                if (gameActive) {
                    if (currentTab == Params.TAB_GAME_STATS) {
                        // cancel(true) on a task still RUNNING keeps its onPostExecute from
                        // running, so an older result cannot overwrite the newer one started next.
                        if (liveGameStatsPlayByPlayTask != null && liveGameStatsPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
                            liveGameStatsPlayByPlayTask.cancel(true);
                        }
                        liveGameStatsPlayByPlayTask = new LiveGameStatsPlayByPlayTask();
                        liveGameStatsPlayByPlayTask.execute((Void) null);
                        Log.i("LoopTask","Game Stats");
                    }
                }   
                
                Settings settings = globalData._settings;
                // The setting is in seconds: a frequency of 30 reposts this Runnable after 30 *
                // 1000 = 30000 ms.
                int updateFrequency = settings.getUpdateFrequency();
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };
    
    //////////////////////////////////////////////////
    //"Team Stats": Updates Team Stats.     
    private LiveTeamStatsTask liveTeamStatsTask;
    /**
     * Same loop shape for rosters. It also fetches on the player screen, so the roster hidden
     * behind a shown player keeps being refreshed.
     */
    private Runnable loopLiveTeamStatsTask = new Runnable() {
        
        @Override
        public void run() {
            GlobalData globalData = getGlobalData();
            int token = globalData._token;
            boolean gameActive = globalData._isGameActive;
            if (mToken == token &&
                    gameActive)
            {
                if (gameActive) {
                    if (currentTab == Params.TAB_TEAM_STATS || currentTab == Params.TAB_TEAM_PLAYER) {
                        if (liveTeamStatsTask != null && liveTeamStatsTask.getStatus() == AsyncTask.Status.RUNNING) {
                            liveTeamStatsTask.cancel(true);
                        }
                        liveTeamStatsTask = new LiveTeamStatsTask();
                        liveTeamStatsTask.execute((Void) null);
                        Log.i("LoopTask","Team Stats");
                    }
                }
                Settings settings = globalData._settings;
                int updateFrequency = settings.getUpdateFrequency();
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };

    //////////////////////////////////////////////////
    //"Ice Tracker": Updates Play By Play.    
    private LiveIceTrackerPlayByPlayTask liveIceTrackerPlayByPlayTask;
    /**
     * Same loop shape for the ice tracker. While the play-by-play screen is open currentTab is
     * TAB_PLAY_BY_PLAY, so this loop skips its fetch and resumes on the first tick after back
     * restores TAB_ICE_TRACKER.
     */
    private Runnable loopLiveIceTrackerTask = new Runnable() {
        
        @Override
        public void run() {
            GlobalData globalData = getGlobalData();
            int token = globalData._token;
            boolean gameActive = globalData._isGameActive;
            if (mToken == token &&
                    gameActive)
            {
                if (gameActive) {
                    if (currentTab == Params.TAB_ICE_TRACKER) {
                        if (liveIceTrackerPlayByPlayTask != null && liveIceTrackerPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
                            liveIceTrackerPlayByPlayTask.cancel(true);
                        }
                        liveIceTrackerPlayByPlayTask = new LiveIceTrackerPlayByPlayTask();
                        liveIceTrackerPlayByPlayTask.execute((Void) null); 
                        Log.i("LoopTask","Ice Tracker");
                    }
                }
                Settings settings = globalData._settings;
                int updateFrequency = settings.getUpdateFrequency();
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };
    
    //////////////////////////////////////////////////
    //"Play By Play": Updates Play By Play.     
    private LivePlayByPlayTask livePlayByPlayTask;
    /**
     * Same loop shape for the play-by-play screen; each result redraws the list for the selected
     * period through showPlayByPlays.
     */
    private Runnable loopLivePlayByPlayTask = new Runnable() {
        
        @Override
        public void run() {
            GlobalData globalData = getGlobalData();
            int token = globalData._token;
            boolean gameActive = globalData._isGameActive;
            if (mToken == token &&
                    gameActive)
            {
                if (gameActive) {
                    if (currentTab == Params.TAB_PLAY_BY_PLAY) {
                        if (livePlayByPlayTask != null && livePlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
                            livePlayByPlayTask.cancel(true);
                        }
                        livePlayByPlayTask = new LivePlayByPlayTask();
                        livePlayByPlayTask.execute((Void) null); 
                        Log.i("LoopTask","Play By Play");
                    }
                }
                
                Settings settings = globalData._settings;
                int updateFrequency = settings.getUpdateFrequency();
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };

    /**
     * Stores each new fix in GlobalData, where loopGeoLocationTask, the geo-fencing requests and
     * the blackout texts read it.
     */
    @Override
    public void onLocationChanged(Location location) {
        GlobalData globalData = getGlobalData();
        // A null GlobalData simply drops the fix.
        if (globalData != null) {
            globalData._location = location;
        }
    }

    /**
     * This callback and the two below are required by LocationListener and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    @Override
    public void onProviderEnabled(String provider) {
        
    }

    @Override
    public void onProviderDisabled(String provider) {
        
    }

	/**
	 * Builds the whole activity around GlobalData._game: sets the tab layout, wires the top
	 * buttons and tabs, titles the screen "Away vs. Home" and picks the first screen. It also runs
	 * when a game in a preview or series list is tapped after GlobalData._game was replaced, so
	 * the activity switches games without being recreated.
	 */
	private void initTabsView() {
		// Replaces the entire view tree, so every view field bound earlier refers to detached
		// views until the next init...View call rebinds it.
		this.setContentView(R.layout.game_tabs);

		this.mTitlePanel = (LinearLayout)this.findViewById(R.id.Tabs_TitlePanel);
		this.mTitleText = (TextView)this.findViewById(R.id.Tabs_TitleText);
		this.mScheduleButton = (Button)this.findViewById(R.id.Tabs_ScheduleButton);
		this.mTabs_Ad = (ImageView)this.findViewById(R.id.Tabs_Ad);
		this.mTabs_Container = (LinearLayout)this.findViewById(R.id.Tabs_Panel_Container);
		this.mTabs = (RadioGroup)this.findViewById(R.id.Tabs_Panel);
		this.mHomeButton = (Button)this.findViewById(R.id.Tabs_HomeButton);
		this.mTab_GameStats = (RadioButton)this.findViewById(R.id.Tabs_GameStats);
		this.mTab_TeamStats = (RadioButton)this.findViewById(R.id.Tabs_TeamStats);
		this.mTab_IceTracker = (RadioButton)this.findViewById(R.id.Tabs_IceTracker);
		this.mTab_Gallery = (Button)this.findViewById(R.id.Tabs_Gallery);
		this.mTabMainContent = (FrameLayout)this.findViewById(R.id.Tabs_MainContent);

		this.mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adClicked();
			}
		});

		// Logs which screen the schedule was opened from, then closes the activity; the -3 result
		// is set only after audio was played or stopped here.
		this.mScheduleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					if (GameActivity.this.currentTab == Params.TAB_GAME_STATS) {
						FlurryAgent.onEvent("schedule:game stats:ingame");
					} else if (GameActivity.this.currentTab == Params.TAB_TEAM_STATS) {
						FlurryAgent.onEvent("schedule:team stats:ingame");
					} else if (GameActivity.this.currentTab == Params.TAB_ICE_TRACKER) {
						FlurryAgent.onEvent("schedule:ice tracker:ingame");
					} else if (GameActivity.this.currentTab == Params.TAB_GALLERY) {
						FlurryAgent.onEvent("schedule:gallery:ingame");
					}
				}

				if (GameActivity.this.audioChanged) {
					GameActivity.this.setResult(-3);
				}
				finish();
			}
		});

		// Home closes with result -2 whatever happened to audio.
		this.mHomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(-2);
				finish();
			}
		});

		// Each newly checked button rebuilds its screen from scratch through its init method; the
		// back buttons of the nested screens do not pass through here.
		this.mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab switch makes the title panel visible again.
				mTitlePanel.setVisibility(View.VISIBLE);

				// Only these three ids are handled; the gallery is a plain button outside the
				// radio group logic.
				switch (checkedId) {
					case R.id.Tabs_GameStats:
						// A game without a state has currentTab TAB_PREVIEW and a hidden tab bar,
						// so checking Game Stats shows the preview instead of the stats screen.
						if (GameActivity.this.currentTab == Params.TAB_PREVIEW) {
							initPreviewView();
						} else {
							initGameStatsView();
						}
						break;
					case R.id.Tabs_TeamStats:
						initTeamStatsView();
						break;
					case R.id.Tabs_IceTracker:
						initIceTrackerView();
						break;
				}
			}
		});

		// Opens the gallery as a separate activity rather than as a screen of this one.
		this.mTab_Gallery.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(GameActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		});

		// The global game is read again on every call, which is what lets a tapped list entry
		// switch games.
		GlobalData globalData = getGlobalData();
		this.game = globalData._game;

		String gameState = this.game.getGameState();

		Team awayTeam = this.game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = this.game.getHomeTeam();
		String homeName = homeTeam.getName();

		this.mTitleText.setText(new StringBuilder(String.valueOf(awayName)).append(" vs. ").append(homeName).toString());

		// The ad image is hidden for every game.
		this.mTabs_Ad.setVisibility(View.GONE);

		// A null or empty state means the game has no state yet: the tab bar is hidden and only
		// the preview is reachable. Any other state, such as LIVE or FINAL, opens on game stats.
		if ((gameState == null) || (gameState.equalsIgnoreCase(""))) {
			this.mTabs_Container.setVisibility(View.GONE);
			this.currentTab = Params.TAB_PREVIEW;
		} else {
			this.mTabs_Container.setVisibility(View.VISIBLE);
			this.currentTab = Params.TAB_GAME_STATS;
		}

		// Triggers the group's checked-change listener set above, which builds the first screen
		// and so starts the first data load.
		this.mTab_GameStats.setChecked(true);
	}

	/**
	 * Starts loading for currentTab. Each one-shot branch cancels a task of the same kind still
	 * RUNNING before starting a fresh one, and each live branch removes its loop Runnable before
	 * posting it again. A state other than LIVE, case ignored and including null, is loaded once;
	 * LIVE is handed to the polling loops.
	 */
	private void getData() {
		String gameState = this.game.getGameState();

		switch (this.currentTab) {
			case Params.TAB_GAME_STATS:
				// Removed on both paths: a game that is not live must not keep a loop from an
				// earlier call, and the live path posts it again itself.
				this.mHandler.removeCallbacks(this.loopLiveGameStatsTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					// Not live: summary and plays are fetched once each, in parallel; the summary
					// uses the plays only for LIVE games, so the two may finish in either order.
					if ((this.summaryTask != null) && (this.summaryTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.summaryTask.cancel(true);
					}
					this.summaryTask = new SummaryTask();
					this.summaryTask.execute(new Void[]{null});

					if ((this.playByPlayTask != null) && (this.playByPlayTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.playByPlayTask.cancel(true);
					}
					this.playByPlayTask = new PlayByPlayTask();
					this.playByPlayTask.execute(new Void[]{null});
				} else {
					// Live: the period table, scorer and penalty texts are blanked and spinners
					// shown until the first loop results replace them.
					this.mGameStats_LabelCell1.setText("");
					this.mGameStats_LabelCell2.setText("");
					this.mGameStats_LabelCell3.setText("");
					this.mGameStats_LabelCell4.setText("");
					this.mGameStats_LabelCell5.setText("");
					this.mGameStats_LabelCell6.setText("");
					this.mGameStats_AwayCell1.setText("");
					this.mGameStats_AwayCell2.setText("");
					this.mGameStats_AwayCell3.setText("");
					this.mGameStats_AwayCell4.setText("");
					this.mGameStats_AwayCell5.setText("");
					this.mGameStats_AwayCell6.setText("");
					this.mGameStats_HomeCell1.setText("");
					this.mGameStats_HomeCell2.setText("");
					this.mGameStats_HomeCell3.setText("");
					this.mGameStats_HomeCell4.setText("");
					this.mGameStats_HomeCell5.setText("");
					this.mGameStats_HomeCell6.setText("");

					// Hides the first away cell behind the spinner until LiveSummaryTask finishes.
					showSummaryLoading(true);

					// Dropping the cached plays makes showGameSummary treat the current period as
					// 0 until fresh plays arrive.
					this.playByPlays = null;
					this.videoPlayByPlays = null;
					this.mGameStats_ScorersText.setText("");
					this.mGameStats_PenaltiesText.setText("");

					showGameStatsPlayByPlayLoading(true);

					GlobalData globalData = getGlobalData();
					// Three cases: no fix and no answer yet waits for a fix behind a progress
					// dialog; a fix but no answer asks the geo-fencing server at once; an earlier
					// answer (mInMarket 0 or 1) posts the loop directly. The first two reach the
					// loop through GeoFencingTask.
					if ((globalData._location == null) && (this.mInMarket == -1)) {
						// The dialog is indeterminate and stays up until loopGeoLocationTask
						// dismisses it.
						this.mProgressDialog = ProgressDialog.show(this, "", "Obtaining GPS location. Please wait...", true);

						this.geoLoopCounter = 0;
						// The first poll runs after 100 ms.
						this.mHandler.postDelayed(this.loopGeoLocationTask, 100L);

						if (flurryStarted)
							FlurryAgent.onEvent("get geo location:system");
					}
					else if ((globalData._location != null) && (this.mInMarket == -1)) {
						fetchGeoFencing();
					} else {
						// mInMarket is already 0 or 1 here, so the loop starts after 100 ms
						// without a new check.
						this.mHandler.postDelayed(this.loopLiveGameStatsTask, 100L);
					}
				}

				// Runs on the live and non-live paths alike; its result fills the series line and
				// game lists at the bottom of the game stats screen.
				if ((this.preview2Task != null) && (this.preview2Task.getStatus() == AsyncTask.Status.RUNNING)) {
					this.preview2Task.cancel(true);
				}
				this.preview2Task = new Preview2Task();
				this.preview2Task.execute(new Void[]{null});

				break;

			case Params.TAB_PREVIEW:
				if ((this.previewTask != null) && (this.previewTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.previewTask.cancel(true);
				}
				this.previewTask = new PreviewTask();
				// The preview is fetched once and not refreshed while shown.
				this.previewTask.execute(new Void[]{null});

				break;

			case Params.TAB_RECAP:
				if ((this.recapTask != null) && (this.recapTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.recapTask.cancel(true);
				}
				this.recapTask = new RecapTask();
				// The recap is fetched once and not refreshed while shown.
				this.recapTask.execute(new Void[]{null});

				break;

			case Params.TAB_GALLERY:
				if ((this.galleryTask != null) && (this.galleryTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.galleryTask.cancel(true);
				}
				this.galleryTask = new GalleryTask();
				this.galleryTask.execute(new Void[]{null});

				break;

			// The loading state is shown here because TeamStatsTask has no onPreExecute and the
			// live loop's first task starts 100 ms later.
			case Params.TAB_TEAM_STATS:
				this.mTeamStats_InfoText.setText("");
				this.mTeamStats_Loading.setVisibility(View.VISIBLE);
				this.mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
				this.mTeamStats_MainContent.setVisibility(View.GONE);

				// Leaving game stats: its loop is taken off the handler here.
				this.mHandler.removeCallbacks(this.loopLiveGameStatsTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					if ((this.teamStatsTask != null) && (this.teamStatsTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.teamStatsTask.cancel(true);
					}
					this.teamStatsTask = new TeamStatsTask();
					this.teamStatsTask.execute(new Void[]{null});
				} else {
					// Removed before posting so repeated calls leave a single copy of the roster
					// loop.
					this.mHandler.removeCallbacks(this.loopLiveTeamStatsTask);
					this.mHandler.postDelayed(this.loopLiveTeamStatsTask, 100L);
				}
				break;

			// Both halves of the player screen load in parallel, each filling its own panel and
			// showing its own error.
			case Params.TAB_TEAM_PLAYER:
				if ((this.recentPlayTask != null) && (this.recentPlayTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.recentPlayTask.cancel(true);
				}
				this.recentPlayTask = new RecentPlayTask();
				this.recentPlayTask.execute(new Void[]{null});

				if ((this.playerProfileTask != null) && (this.playerProfileTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.playerProfileTask.cancel(true);
				}
				this.playerProfileTask = new PlayerProfileTask();
				this.playerProfileTask.execute(new Void[]{null});

				break;

			case Params.TAB_ICE_TRACKER:
				this.mHandler.removeCallbacks(this.loopLiveIceTrackerTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					// Not live: plays already cached, for example by the game stats screen of a
					// finished game, are drawn at once; otherwise a one-shot fetch runs and
					// PlayByPlayTask routes its result here by currentTab.
					if ((this.playByPlays == null) || (this.playByPlays.length == 0)) {
						if ((this.playByPlayTask != null) && (this.playByPlayTask.getStatus() == AsyncTask.Status.RUNNING)) {
							this.playByPlayTask.cancel(true);
						}
						this.playByPlayTask = new PlayByPlayTask();
						this.playByPlayTask.execute(new Void[]{null});
					} else {
						updateIceTrackerView();
					}
					// This break ends the non-live case early so the live setup below is skipped.
					break;
				}

				// Live: cached plays are dropped so the rink is drawn only from the loop's next
				// result.
				this.playByPlays = null;
				this.videoPlayByPlays = null;

				this.mIceTracker_Loading.setVisibility(View.VISIBLE);
				this.mIceTracker_InfoText.setText("");
				this.mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
				this.mIceTracker_MainContent.setVisibility(View.GONE);

				this.mHandler.postDelayed(this.loopLiveIceTrackerTask, 100L);

				break;

			// Not live: the list is drawn from the cached plays without a request; live games show
			// the spinner and poll through the loop.
			case Params.TAB_PLAY_BY_PLAY:
				this.mHandler.removeCallbacks(this.loopLivePlayByPlayTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					showPlayByPlays();
				} else {
					this.mPlayByPlay_Loading.setVisibility(View.VISIBLE);
					this.mPlayByPlay_InfoText.setText("");
					this.mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
					this.mPlayByPlay_MainContent.setVisibility(View.GONE);

					this.mHandler.postDelayed(this.loopLivePlayByPlayTask, 100L);
				}

				break;
		}
	}

    /**
     * Builds the game stats screen: binds its views, wires the team, audio, video, preview and
     * recap buttons, shows the header from the cached game, resets the audio and video panels and
     * ends with getData to load the rest.
     */
    private void initGameStatsView() {
        mTabMainContent.removeAllViews();
        // The new layout is added to the tab container, and the findViewById calls below find its
        // views through the activity's window.
        mTabMainContent.addView(mInflater.inflate(R.layout.game_stats, null));

        // set current tab
        currentTab = Params.TAB_GAME_STATS;

        // get all UI components
        mGameStats_AwayTeamIconButton = (Button) findViewById(R.id.GameStats_AwayTeamIconButton);
        // Bound again on every call because the views were just inflated anew.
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
            // isAwayTeam is set before the team stats tab is checked, because the tab listener
            // builds the team stats screen and reads it at once.
            public void onClick(View v) {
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
                if (flurryStarted)
                    FlurryAgent.onEvent("live audio:game stats:ingame");
                // Opening the listen panel closes the watch panel; closing it leaves videoOn as it
                // was. The on and off buttons run the same code because updateListenStatus shows
                // only one of them.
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
                // Picking a channel only changes the selection and panel background; nothing plays
                // until the play button is pressed.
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

        // Play and pause act on the channel currently selected.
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
                // Only drags by the user change the volume, so setProgress from updateVolume does
                // not feed back into AudioService; the same 100 scale is passed to
                // getVolumeProgress in updateVolume.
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
                // Opening the watch panel closes the listen panel, mirroring the listen buttons.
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
                // 0 and 1 choose between two distinct live streams; the single live button below
                // uses 2, which takes whichever stream exists.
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
                // The URL is built at click time from the current game, which the live tasks may
                // have refreshed.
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
                // Replaces the stats screen with the preview in the same container; currentTab
                // becomes TAB_PREVIEW.
                initPreviewView();
            }
        });

        mGameStats_RecapButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (flurryStarted)
                    FlurryAgent.onEvent("recap:game stats:ingame");
                // Same for the recap; the button is visible only for games that have a state other
                // than LIVE.
                initRecapView();
            }
        });

        // initialize individual elements of this view
        displayScores = true;
        GlobalData globalData = getGlobalData();
        Settings settings = globalData._settings;

        // 1 shows scores; -1 defers to the choice made on startup
        int displayScoresSetting = settings.getDisplayScores();
        // && binds tighter than ||, so this reads setting == 1 || (setting == -1 && askOnStartup
        // == 1). Setting 0 hides scores; -1 with askOnStartup 0 hides them; -1 with askOnStartup 1
        // shows them.
        displayScores = displayScoresSetting == 1 || displayScoresSetting == -1 && globalData._askOnStartup == 1;

        // Team names serve both as labels and, through CommonUtil.getTeamIcon, as keys for the
        // icon resources.
        Team awayTeam = game.getAwayTeam();
        String awayName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeName = homeTeam.getName();

        // set the header elements for the away and home teams
        mGameStats_AwayTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
        mGameStats_HomeTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

        // Initial score from the cached game; showGameSummary replaces it with the summary totals
        // once loaded.
        int awayScore = awayTeam.getGoals();
        int homeScore = homeTeam.getGoals();

        // Hiding scores also removes the whole period table from the layout; showGameSummary still
        // fills its cells.
        if (displayScores) {
            mGameStats_GameScoreText.setText(awayScore + " - " + homeScore);
            mGameStats_SummaryTable.setVisibility(View.VISIBLE);
        } else {
            mGameStats_GameScoreText.setText("");
            mGameStats_SummaryTable.setVisibility(View.GONE);
        }

        // Shots on goal stay blank until a summary arrives.
        mGameStats_AwaySOGText.setText("");
        mGameStats_HomeSOGText.setText("");

        // The raw state is shown until showGameSummary may replace it with the progress time.
        String gameState = game.getGameState();
        mGameStats_GameState.setText(gameState);

        mGameStats_AwayName.setText(awayName);
        mGameStats_HomeName.setText(homeName);

        // Every rebuild of this screen starts with both panels closed and the away channel
        // selected.
        videoOn = false;
        audioOn = false;
        audioChannel = 0;

        // The recap is offered only for games that have a state and are not LIVE, such as FINAL.
        if (gameState == null || gameState.equalsIgnoreCase("") || gameState.equalsIgnoreCase("LIVE")) {
            mGameStats_RecapButton.setVisibility(View.GONE);
        } else {
            mGameStats_RecapButton.setVisibility(View.VISIBLE);
        }

        // Must follow the bindings above, since both methods write to this screen's listen and
        // watch views.
        updateAudio();
        updateVideo();

        // Analytics parameters; the game is described as "season, type, number", the same format
        // used by every screen here.
        Map<String, String> map = new HashMap<String, String>();

        map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        map.put("State", game.getGameState() + "");

        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show game stats.", map);
            FlurryAgent.onEvent("game stats:ingame");
        }

        // fill out the remaining fields
        getData();
    }

	/**
	 * Moves the slider to the current stream volume. The slider exists only once the game stats
	 * screen was built, and the volume keys call this from any screen, hence the null check.
	 */
	private void updateVolume() {
		int progress = AudioService.getVolumeProgress(GameActivity.this, 100.0F);
		if (mGameStats_VolumeSlider != null) {
			mGameStats_VolumeSlider.setProgress(progress);
		}
	}

	/**
	 * Shows or hides the listen panel. Open, it checks whether a French stream exists: without
	 * one, channel 2 or any value outside 0..1 falls back to 0 and the two-choice backgrounds are
	 * used; with one, values outside 0..2 fall back to 0 and the three-choice backgrounds are
	 * used.
	 */
	private void updateAudio() {
		if (audioOn) {
			final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
			final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
			final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
			// A null French URL leaves two channels, and the French button is made INVISIBLE so
			// the others keep their places.
			if (frenchAudioUrl == null) {
				mGameStats_ListenFrenchButton.setVisibility(View.INVISIBLE);
				if (audioChannel < 0 || audioChannel > 1) {
					audioChannel = 0;
				}
				if (audioChannel == 0) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.away01);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.home01);
				}
			} else {
				mGameStats_ListenFrenchButton.setVisibility(View.VISIBLE);
				if (audioChannel < 0 || audioChannel > 2) {
					audioChannel = 0;
				}
				if (audioChannel == 0) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.away);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.home);
				} else if (audioChannel == 2) {
					mGameStats_ListenBgPanel
							.setBackgroundResource(R.drawable.french);
				}
			}
			// Syncs the slider with the current volume each time the panel is drawn open.
			updateVolume();
			mGameStats_ListenPanel.setVisibility(View.VISIBLE);
			// Both toggle buttons read Close while open, whichever one is visible.
			mGameStats_ListenOffButton.setText("Close");
			mGameStats_ListenOnButton.setText("Close");
		} else {
			mGameStats_ListenPanel.setVisibility(View.GONE);
			mGameStats_ListenOffButton.setText("Listen");
			mGameStats_ListenOnButton.setText("Listen");
		}
		// Runs in both states so the play/pause pair and the toggle reflect the stream that is
		// actually playing.
		updateListenStatus();
	}

	/**
	 * Decides whether the Watch button is shown and fills the watch panel. Live URLs are looked up
	 * only for a LIVE game the permission check allows; highlight URLs and video plays are
	 * considered for any state, but they make the button visible only when
	 * PermissionControl.needShowVideoClips() is true.
	 */
	private void updateVideo() {
		final GlobalData globalData = getGlobalData();

		final String fullHighlightUrl = StreamsUtil.mp4Continuous(globalData,
				game);
		final String condensedUrl = StreamsUtil
				.mp4Condensed(globalData, game);

		String awayLiveVideoUrl = null;
		String homeLiveVideoUrl = null;
		final String gameState = game.getGameState();
		if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {

			if (PermissionControl.needShowLiveVideo(globalData)) {
				awayLiveVideoUrl = StreamsUtil.liveVideo(globalData, game,
						true);
				homeLiveVideoUrl = StreamsUtil.liveVideo(globalData, game,
						false);
				// Identical away and home URLs, case ignored, count as one stream, so the panel
				// offers one button instead of two that play the same thing.
				if (awayLiveVideoUrl != null && homeLiveVideoUrl != null
						&& awayLiveVideoUrl.equalsIgnoreCase(homeLiveVideoUrl)) {
					homeLiveVideoUrl = null;
				}
			}

		}

		// Clips are shown only if some clip exists and permission allows it.
		boolean showVideoClips = false;

		// A clip source is either highlight URL or at least one cached video play.
		if ((fullHighlightUrl != null || condensedUrl != null || (videoPlayByPlays != null && videoPlayByPlays.length > 0))
				&& PermissionControl.needShowVideoClips()) {
			showVideoClips = true;
		}

		// With nothing to watch the button is hidden and videoOn forced off, so the panel below is
		// removed too.
		if (awayLiveVideoUrl == null && homeLiveVideoUrl == null
				&& !showVideoClips) {
			mGameStats_WatchButton.setVisibility(View.INVISIBLE);
			videoOn = false;
		} else {
			mGameStats_WatchButton.setVisibility(View.VISIBLE);
		}

		if (videoOn) {
			mGameStats_WatchButton.setText("Close");
			mGameStats_WatchPanel.setVisibility(View.VISIBLE);
			mGameStats_WatchLivePanel.setVisibility(View.GONE);
			mGameStats_WatchStaticPanel.setVisibility(View.GONE);
			if (awayLiveVideoUrl != null || homeLiveVideoUrl != null) {
				mGameStats_WatchLivePanel.setVisibility(View.VISIBLE);
				// Two distinct live streams give separate away and home buttons; one stream gives
				// the single button, whose channel 2 picks whichever exists.
				if (awayLiveVideoUrl != null && homeLiveVideoUrl != null) {
					mGameStats_WatchLiveAwayButton.setVisibility(View.VISIBLE);
					mGameStats_WatchLiveHomeButton.setVisibility(View.VISIBLE);
					mGameStats_WatchLiveButton.setVisibility(View.GONE);
				} else {
					mGameStats_WatchLiveAwayButton.setVisibility(View.GONE);
					mGameStats_WatchLiveHomeButton.setVisibility(View.GONE);
					mGameStats_WatchLiveButton.setVisibility(View.VISIBLE);
				}
			}
			// For highlights, a missing URL makes its button INVISIBLE rather than GONE, so the
			// other button keeps its place.
			if (fullHighlightUrl != null || condensedUrl != null) {
				mGameStats_WatchStaticPanel.setVisibility(View.VISIBLE);

				if (fullHighlightUrl != null) {
					mGameStats_FullHighlightsButton
							.setVisibility(View.VISIBLE);
				} else {
					mGameStats_FullHighlightsButton
							.setVisibility(View.INVISIBLE);
				}
				if (condensedUrl != null) {
					mGameStats_CondensedButton.setVisibility(View.VISIBLE);
				} else {
					mGameStats_CondensedButton.setVisibility(View.INVISIBLE);
				}

			}
			// The clip list is rebuilt on every call, and showGameStatsPlayByPlays calls this
			// after each play result.
			mGameStats_PlayByPlayList.removeAllViews();
			// Without video plays the list is removed from the layout.
			if (videoPlayByPlays == null || videoPlayByPlays.length == 0) {
				mGameStats_PlayByPlayList.setVisibility(View.GONE);
			} else {
				mGameStats_PlayByPlayList.setVisibility(View.VISIBLE);

				final Team awayTeam = game.getAwayTeam();
				final String awayName = awayTeam.getName();
				final String awayTeamLogoName = awayTeam.getLogoName();
				final Team homeTeam = game.getHomeTeam();
				final String homeName = homeTeam.getName();
				final String homeTeamLogoName = homeTeam.getLogoName();
				int counter = 0;
				// Walks the array backwards so the last parsed play ends up at the top of the
				// list.
				for (int i = videoPlayByPlays.length - 1; i >= 0; i--, counter++) {
					final PlayByPlay videoPlayByPlay = videoPlayByPlays[i];
					// Writes the logo name into the play object itself, which is the same object
					// held in playByPlays.
					if (videoPlayByPlay.isTeamHome()) {
						videoPlayByPlay.setTeamLogoName(homeTeamLogoName);
					} else {
						videoPlayByPlay.setTeamLogoName(awayTeamLogoName);
					}

					// Each row is inflated without a parent and added to the list below.
					View row = mInflater.inflate(R.layout.play_by_play_row,
							null);
					row.setBackgroundResource(android.R.drawable.list_selector_background);
					ImageView playTeamIcon = (ImageView) row
							.findViewById(R.id.PlayByPlay_TeamIcon);
					TextView playDesc = (TextView) row
							.findViewById(R.id.PlayByPlay_Desc);
					ImageView playCamera = (ImageView) row
							.findViewById(R.id.PlayByPlay_Camera);
					if (videoPlayByPlay.isTeamHome()) {
						playTeamIcon.setImageResource(CommonUtil
								.getTeamIcon(homeName));
					} else {
						playTeamIcon.setImageResource(CommonUtil
								.getTeamIcon(awayName));
					}
					final int gameType = videoPlayByPlay.getGameType();
					String gameTypeName = "";
					String[] regPeriodNames = { "1st", "2nd", "3rd", "OT", "SO" };
					String[] poPeriodNames = { "1st", "2nd", "3rd", "OT",
							"2nd OT", "3rd OT" };
					final int period = videoPlayByPlay.getPeriod();
					// Game type 3 uses playoff period names (overtimes instead of a shootout).
					if (gameType == Game.GAME_TYPE_PLAYOFF) {
						// For example, a playoff period 5 reads "2nd OT" and period 8 reads (8 -
						// 3) + "th OT" = "5th OT"; a non-playoff period 6, or 0 in either case,
						// gives an empty name.
						if (period >= 1 && period <= 6) {
							gameTypeName = poPeriodNames[period - 1];
						} else if (period > 6) {
							gameTypeName = (period - 3) + "th OT";
						}
					} else {
						if (period >= 1 && period <= 5) {
							gameTypeName = regPeriodNames[period - 1];
						}
					}
					// Row text is time, period name and description, e.g. "12:34 2nd " followed by
					// the play's description.
					final String desc = videoPlayByPlay.getTime() + " "
							+ gameTypeName + " " + videoPlayByPlay.getDesc();
					playDesc.setText(desc);

					// Every play in this list has a video, so the camera icon is always shown.
					playCamera.setVisibility(View.VISIBLE);
					// Each listener captures its own final play, and the video URL is built when
					// the row is tapped.
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final GlobalData globalData = getGlobalData();
							final String videoUrl = StreamsUtil
									.playByPlayVideo(globalData, videoPlayByPlay);
							openVideoPlayer(videoUrl);
						}
					});
					mGameStats_PlayByPlayList.addView(row);

					// A one-pixel line follows each row, including the last.
					final View divider = new View(this);
					divider.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 1));
					divider.setBackgroundColor(0x33ffffff);
					mGameStats_PlayByPlayList.addView(divider);

				}

			}
		} else {
			// Closed: the button reads Watch and the panel is removed.
			mGameStats_WatchButton.setText("Watch");
			mGameStats_WatchPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the visible toggle and the play/pause pair from GlobalData._currentAudioUrl, the stream
	 * now playing. Listening is offered only for LIVE games with live radio permission; otherwise
	 * the off button stays INVISIBLE, holding its place, and the on button is removed.
	 */
	private void updateListenStatus() {
		final GlobalData globalData = getGlobalData();
		String currentUrl = globalData._currentAudioUrl;

		final String gameState = game.getGameState();

		if (PermissionControl.needShowLiveRadio()
				&& "LIVE".equalsIgnoreCase(gameState)) {
			// Any stream playing shows the on-style toggle, whichever channel it belongs to.
			if (currentUrl != null) {
				mGameStats_ListenOffButton.setVisibility(View.GONE);
				mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);
			}
		} else {
			mGameStats_ListenOffButton.setVisibility(View.INVISIBLE);
			mGameStats_ListenOnButton.setVisibility(View.GONE);
		}

		final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
		final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
		final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);

		// Pause shows only if the playing URL equals, case ignored, the URL of the selected
		// channel; selecting another channel while one plays shows Play for it.
		if (audioChannel == 0) {
			if (currentUrl != null && awayAudioUrl != null
					&& currentUrl.equalsIgnoreCase(awayAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		} else if (audioChannel == 1) {
			if (currentUrl != null && homeAudioUrl != null
					&& currentUrl.equalsIgnoreCase(homeAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		} else if (audioChannel == 2) {
			if (currentUrl != null && frenchAudioUrl != null
					&& currentUrl.equalsIgnoreCase(frenchAudioUrl)) {
				mGameStats_PlayAudioButton.setVisibility(View.GONE);
				mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
			} else {
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Logs the attempt, then either asks the user to upgrade when live radio is not allowed or
	 * starts the selected channel's stream. A channel whose URL is null plays nothing and leaves
	 * the buttons alone, although audioChanged is still set.
	 */
	private void playAudio() {

		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Game",
				game.getSeason() + ", " + game.getGameType() + ", "
						+ game.getGameNumber());
		flurryParams.put("State", game.getGameState() + "");
		if (audioChannel == 0) {
			flurryParams.put("Channel", "Away");
			if (flurryStarted) {
				FlurryAgent.onEvent("away audio:live audio:game stats:ingame");
			}
		} else if (audioChannel == 1) {
			flurryParams.put("Channel", "Home");
			if (flurryStarted) {
				FlurryAgent.onEvent("home audio:live audio:game stats:ingame");
			}
		} else if (audioChannel == 2) {
			flurryParams.put("Channel", "French");
		}

		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play live audio.", flurryParams);
		}

		// Permission is checked after logging, so refused attempts are logged too.
		if (!PermissionControl.canPlayLiveRadio()) {
			showUpgradeFromFreeToPremiumAlert();
		} else {
			// From here on, leaving the activity sets result -3.
			audioChanged = true;
			final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
			final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
			final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
			if (audioChannel == 0) {
				if (awayAudioUrl != null) {
					AudioService.play(GameActivity.this, awayAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			} else if (audioChannel == 1) {
				if (homeAudioUrl != null) {
					AudioService.play(GameActivity.this, homeAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			} else if (audioChannel == 2) {
				if (frenchAudioUrl != null) {
					AudioService.play(GameActivity.this, frenchAudioUrl, true);
					mGameStats_PlayAudioButton.setVisibility(View.GONE);
					mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);

					mGameStats_ListenOffButton.setVisibility(View.GONE);
					mGameStats_ListenOnButton.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	private void removeRadioLoading() {

	}

	/**
	 * Stops AudioService and swaps the buttons back, but only when the selected channel has a URL;
	 * the stop call itself names no stream.
	 */
	private void stopAudio() {
		audioChanged = true;
		final String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
		final String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
		final String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
		if (audioChannel == 0) {
			if (awayAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		} else if (audioChannel == 1) {
			if (homeAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		} else if (audioChannel == 2) {
			if (frenchAudioUrl != null) {
				AudioService.stop(GameActivity.this);
				mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
				mGameStats_PauseAudioButton.setVisibility(View.GONE);

				mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
				mGameStats_ListenOnButton.setVisibility(View.GONE);

			}
		}
	}

	/**
	 * Logs the request, then either plays or refuses according to the market check.
	 */
	private void initPlayLiveVideo() {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("Game",
				game.getSeason() + ", " + game.getGameType() + ", "
						+ game.getGameNumber());
		flurryParams.put("State", game.getGameState() + "");
		// Analytics label only; 2 is logged as Either.
		if (liveChannel == 0) {
			flurryParams.put("Channel", "Away");
		} else if (liveChannel == 1) {
			flurryParams.put("Channel", "Home");
		} else if (liveChannel == 2) {
			flurryParams.put("Channel", "Either");
		}

		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play live video.", flurryParams);
		}

		// -1 means the market check has not been done yet.
		if (mInMarket != -1) {
			tryPlayLiveVideo();
		} else {
			// Blocks until the server answers; on success it continues into tryPlayLiveVideo, on
			// failure it shows a network dialog.
			fetchGeoFencingForLiveVideo();
		}
	}

	/**
	 * Opens the stream for liveChannel, recomputing both URLs at click time. After deduplication a
	 * home URL equal to the away one becomes null, so channel 2 tries away first and then home,
	 * while channels 0 and 1 pass their own URL as it is.
	 */
	private void playLiveVideo() {
		final GlobalData globalData = getGlobalData();
		String awayLiveVideoUrl = StreamsUtil.liveVideo(globalData, game, true);
		String homeLiveVideoUrl = StreamsUtil.liveVideo(globalData, game, false);
		if (awayLiveVideoUrl != null && homeLiveVideoUrl != null
				&& awayLiveVideoUrl.equalsIgnoreCase(homeLiveVideoUrl)) {
			homeLiveVideoUrl = null;
		}

		if (liveChannel == 0) {
			openVideoPlayer(awayLiveVideoUrl);
		} else if (liveChannel == 1) {
			openVideoPlayer(homeLiveVideoUrl);
		} else if (liveChannel == 2) {
			if (awayLiveVideoUrl != null) {
				openVideoPlayer(awayLiveVideoUrl);
			} else if (homeLiveVideoUrl != null) {
				openVideoPlayer(homeLiveVideoUrl);
			}
		}
	}

    /**
     * Builds the blackout text and then plays, offers an override, or explains the refusal.
     * season.substring(0, 4) needs a season of at least four characters.
     */
    private void tryPlayLiveVideo() {
        GlobalData globalData = getGlobalData();
        String season = game.getSeason();
        String yyyyStr = season.substring(0, 4);
        int type = game.getGameType();
        int gameId = game.getGameNumber();
        String locStr = "N/A";
        // Without a fix the texts show "N/A" for the coordinates.
        if (globalData._location != null) {
            double lat = globalData._location.getLatitude();
            double lon = globalData._location.getLongitude();

            // Format LatLon
            DecimalFormat df = new DecimalFormat("#.####");
            // Formats with the device's default locale, so the separator follows it; this text
            // only goes into the dialogs below. 43.65107 becomes "43.6511".
            String latStr = df.format(lat);
            String lonStr = df.format(lon);

            locStr = latStr + ", " + lonStr;
        }

        // Default text, replaced when the config supplies a non-empty message.
        String blackoutErrorMessage =  "You are in a blackout area and cannot view the game from this location.";
        Config config = globalData._config;
        if (config != null) {
            String blackoutMessage = config.getBlackoutMessage();
            if (blackoutMessage != null && !blackoutMessage.equalsIgnoreCase("")) {
                // {info} expands to two lines: with a fix at 45.5, -73.6 and season "20132014",
                // type 2, game 15, it becomes a newline, "Lat/Lon: 45.5, -73.6", a newline, "Game
                // Info: 2013, 2, 15".
                blackoutErrorMessage = blackoutMessage.replace("{info}", "\nLat/Lon: " + locStr + "\nGame Info: " + yyyyStr + ", " + type + ", " + gameId);
            }
        }

        // mInMarket is 0 or 1 when this runs; 0 takes the branch below. Without a config nothing
        // is shown at all.
        if (mInMarket == 1) {
            // If user is in-market, allow the user to play the stream
            playLiveVideo();
        } else {
            // In testing mode, allow user to override the blackout.
            // Otherwise, inform user GPS is required or that the game is blacked out.
            if (config != null) {
                if (config.isTesting()) {
                    // In testing configurations the user may play anyway; here {info} is just the
                    // coordinates, e.g. "You are in a blackout area 45.5, -73.6. Do you want to
                    // override blackout rules?".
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
     * Asks the geo-fencing server synchronously on the calling thread, here a button click, and
     * records the answer in mInMarket. The local map mirrors GeoFencingTask: a completed answer
     * goes under key 4, a NotFoundException under 5 and a ConnectionException under 7.
     */
    private void fetchGeoFencingForLiveVideo() {
        HashMap<Integer, Boolean> resultMap = new HashMap<Integer, Boolean>();

        // The key is set before the request; an exception skips the put below.
        int mode = -1;
        try {
            GlobalData globalData = getGlobalData();
            // Create URL Geo Queries
            Config config = globalData._config;
            String locInMarket = config.getLocInMarket();
            // Falls back to the geo server address when no in-market URL is configured.
            if (locInMarket == null) {
                locInMarket = config.getLocGeoServer();
            }

            String season = game.getSeason();
            int type = game.getGameType();
            int gameId = game.getGameNumber();

            mode = 4;

            String uidStr = "an-" + mUid;

            String result = null;
            // Without a fix the URL variant without coordinates is used.
            if (globalData._location == null) {
                result = HttpDataService.getRemoteData(GameUrls.getGeoFencingUrl(locInMarket, season, type, gameId, uidStr));
            } else {
                double lat = globalData._location.getLatitude();
                double lon = globalData._location.getLongitude();

                // Format LatLon, with a dot as decimal separator whatever the device's locale
                DecimalFormat df = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
                String latStr = df.format(lat);
                String lonStr = df.format(lon);

                result = HttpDataService.getRemoteData(GameUrls.getGeoFencingUrl(locInMarket, season, type, gameId, latStr, lonStr, uidStr));
            }

            // Anything but "1" after trimming, including an empty body or null, counts as out of
            // market.
            Boolean isValid = new Boolean(false);
            if (result != null) {
                result = result.trim();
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
            // Key 4 is present only when the request completed, and its value is always a non-null
            // Boolean here.
            if (resultMap.get(4).booleanValue()) {
                mInMarket = 1;
            } else {
                mInMarket = 0;
            }
            // Try to play the live game after the geo-fencing check
            tryPlayLiveVideo();
        } else {
            // Both failure keys end here with a network message; mInMarket stays -1 and nothing
            // plays.
            new AlertDialog.Builder(this)
                    .setTitle("Alert")
                    .setMessage("Network Error: Please make sure you have a valid network connection.")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    /**
     * Shown by tryPlayLiveVideo when the answer was out of market and no fix exists.
     */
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
     * Swaps the summary spinner with the first away cell; the other cells keep their text.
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
     * Fills the score header, state line, shots on goal, period table, per-period shot lines and
     * starting goalies from a Summary. The table layout follows the game state and, for LIVE
     * games, the period of playByPlays[0]: regulation gives 1 2 3 T, overtime 1 2 3 OT T, shootout
     * 1 2 3 OT SO T. Any other combination, such as LIVE in period 6, leaves the cells as they
     * were.
     */
    private void showGameSummary(Summary summary) {

        String gameState = game.getGameState();
        String progressTime = game.getProgressTime();

        // Per-period goals for each side; the OT and shootout values are derived from them below.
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

        // The score follows displayScores as set when the screen was built.
        if (displayScores) {
            mGameStats_GameScoreText.setText(String.valueOf(at) + " - " + ht);
        } else {
            mGameStats_GameScoreText.setText("");
        }

        // show the progress time ONLY if the game is LIVE
        String gameStateStr = gameState;
        if (gameState != null && gameState.equalsIgnoreCase("LIVE") && (progressTime != null && !progressTime.equalsIgnoreCase(""))) {
            gameStateStr = progressTime;
        }
        mGameStats_GameState.setText(gameStateStr);

        mGameStats_AwaySOGText.setText("SOG " + summary.getAwaySOG());
        mGameStats_HomeSOGText.setText("SOG " + summary.getHomeSOG());

        // The three regulation labels are the same in every layout.
        mGameStats_LabelCell1.setText("1");
        mGameStats_LabelCell2.setText("2");
        mGameStats_LabelCell3.setText("3");

        // Text is prepared apart from the numbers so unplayed periods can become "-" while the OT
        // arithmetic below still uses the numbers.
        String ap1Str = String.valueOf(ap1);
        String ap2Str = String.valueOf(ap2);
        String ap3Str = String.valueOf(ap3);
        String atStr = String.valueOf(at);

        String hp1Str = String.valueOf(hp1);
        String hp2Str = String.valueOf(hp2);
        String hp3Str = String.valueOf(hp3);
        String htStr = String.valueOf(ht);

        // The period in progress comes from the first cached play; with nothing cached it stays 0.
        PlayByPlay playByPlay0 = null;
        if (playByPlays != null && playByPlays.length > 0) {
            playByPlay0 = playByPlays[0];
            currentPeriod = playByPlay0.getPeriodProgress();
        }

        if (gameState != null && (gameState.equalsIgnoreCase("FINAL") || (gameState.equalsIgnoreCase("LIVE") && currentPeriod <= 3))) {

            if (gameState.equalsIgnoreCase("LIVE")) {
                // Unreached periods show "-": LIVE in period 2 shows the first two periods' goals
                // and dashes in the third column for both teams; period 0 dashes all three.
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

            // Regulation layout: the fourth column holds the total, columns 5 and 6 are blank.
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

            // Overtime goals are the total minus the three periods: a total of 4 with periods 1, 2
            // and 0 gives 4 - 1 - 2 - 0 = 1 in the OT column.
            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("T");
            mGameStats_LabelCell6.setText("");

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

            // In a shootout the side with more goals gets 1 in the SO column, and the OT column is
            // the smaller total minus the side's own periods. Away 3, home 2, away periods 1, 0,
            // 1: SO = 1, OT = min(3, 2) - 2 = 0. With equal totals, as during a LIVE shootout,
            // both SO cells are 0.
            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("SO");
            mGameStats_LabelCell6.setText("T");

            awayScoreSO = at > ht ? 1 : 0;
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
        // One line per entry, away count first: a second-period entry with away 10 and home 12
        // reads "2nd: 10-12".
        StringBuffer sogsBuffer = new StringBuffer();
        int sogNumber = sogs.size();
        int gameType = game.getGameType();
        for (int i = 0; i < sogNumber; i++) {
            Sog sog = sogs.get(i);
            int period = sog.getPeriod();
            int home = sog.getHome();
            int away = sog.getAway();
            // Named with the game's own type, so a playoff period 5 reads "2nd OT".
            String periodStr = getPeriodString(gameType, period);

            sogsBuffer.append(periodStr + ": " + away + "-" + home + "\n");
        }
        mGameStats_ShotSummaryText.setText(sogsBuffer.toString());

        // Starting Goalies
        Team awayTeam = game.getAwayTeam();
        Team homeTeam = game.getHomeTeam();

        String awayTeamShortName = awayTeam.getTeamAbbreviation();
        String homeTeamShortName = homeTeam.getTeamAbbreviation();

        // Each goalie line starts with the team abbreviation; with no starting goalie known it
        // ends after ": ".
        String awayGoalieStr = awayTeamShortName + ": ";
        String homeGoalieStr = homeTeamShortName + ": ";

        if (summary.getAwayStartingGoalie() != null) {
            awayGoalieStr += summary.getAwayStartingGoalie().getDesc();
        }

        if (summary.getHomeStartingGoalie() != null) {
            homeGoalieStr += summary.getHomeStartingGoalie().getDesc();
        }

        // Away line first, each ending in a newline.
        String textStr = awayGoalieStr + "\n" + homeGoalieStr + "\n";

        mGameStats_StartingGoaliesText.setText(textStr);
    }

    /**
     * Swaps the play-by-play spinner with the scorer text.
     */
    private void showGameStatsPlayByPlayLoading(boolean loading) {
        if (loading) {
            mGameStats_PlayByPlayLoading.setVisibility(View.VISIBLE);
            mGameStats_ScorersText.setVisibility(View.INVISIBLE);
        } else {
            mGameStats_PlayByPlayLoading.setVisibility(View.INVISIBLE);
            mGameStats_ScorersText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-live overload used by PlayByPlayTask.
     */
    private void updatePlayByPlays(PlayByPlay[] playByPlays) {
        updatePlayByPlays(playByPlays, false);
    }

    /**
     * Prepares freshly parsed plays and caches them. Each play gets the game type, the live flag
     * and mInMarket == 1, and plays with a non-empty video URL are collected into videoPlayByPlays
     * in their original order. A null array leaves playByPlays null and videoPlayByPlays empty.
     */
    private void updatePlayByPlays(PlayByPlay[] playByPlays, boolean isLiveGame) {

        game.getSeason();
        int gameType = game.getGameType();
        game.getGameNumber();

        Vector<PlayByPlay> videoVector = new Vector<PlayByPlay>();
        int i;
        if (playByPlays != null) {
            for (i = 0; i < playByPlays.length; i++) {
                PlayByPlay tempPlayByPlay = playByPlays[i];
                // These setters change the parsed objects in place, before the video lookup below
                // receives them.
                tempPlayByPlay.setGameType(gameType);
                tempPlayByPlay.setLiveGame(isLiveGame);
                tempPlayByPlay.setInMarket(mInMarket == 1);

                // Check to see if playByPlay has video
                GlobalData globalData = getGlobalData();
                String tempVideoStr = StreamsUtil.playByPlayVideo(globalData, tempPlayByPlay);
                if (tempVideoStr != null && !tempVideoStr.equalsIgnoreCase("")) {
                    videoVector.addElement(tempPlayByPlay);
                }
            }
        }

        // Copies the vector into an array of exactly videoCount entries.
        int videoCount = videoVector.size();
        PlayByPlay[] videoPlayByPlays = new PlayByPlay[videoCount];
        for (i = 0; i < videoCount; i++) {
            PlayByPlay tempPlayByPlay = videoVector.elementAt(i);
            videoPlayByPlays[i] = tempPlayByPlay;
        }

        // Both caches are assigned together at the end.
        this.playByPlays = playByPlays;
        this.videoPlayByPlays = videoPlayByPlays;
    }
	
	/**
	 * Builds the scorer and penalty texts from the cached plays, away block first then home, each
	 * headed by the team abbreviation. Only types exactly "Goal" and "Penalty" are used. It reads
	 * playByPlays.length, so both callers cache the plays through updatePlayByPlays first.
	 */
	private void showGameStatsPlayByPlays() 
	{
		Team awayTeam = game.getAwayTeam();
		String awayTeamShortName = awayTeam.getTeamAbbreviation();
		
		Team homeTeam = game.getHomeTeam();
		String homeTeamShortName = homeTeam.getTeamAbbreviation();
		
		// Each block starts with the abbreviation and a colon on its own line even when the team
		// has no entries.
		String awayGoalScorers = awayTeamShortName + ":\n";
		String homeGoalScorers = homeTeamShortName + ":\n";
		String awayPenalties = awayTeamShortName + ":\n";
		String homePenalties = homeTeamShortName + ":\n";
		
		for (int i = 0; i < playByPlays.length; i++) 
		{
			PlayByPlay playByPlay = playByPlays[i];
			String type = playByPlay.getType();
			
			int gameType = playByPlay.getGameType();
			int period = playByPlay.getPeriod();
			// Named with the game type each play received in updatePlayByPlays.
			String periodStr = getPeriodString(gameType, period);
			
			// Type comparison here is case-sensitive, unlike the rink filter.
			if (type.equals("Goal")) 
			{
				// A goal line looks like "(12:34 in 2nd)  Name (5) Wrist - Assists: X, Y": the
				// number in brackets is getTotes, and shot type and assists are added only when
				// non-empty.
				String goalScorer = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();
				
				goalScorer += " (" + playByPlay.getTotes() + ")";
				
				String shotType = playByPlay.getShotType();
				if (shotType != null && !shotType.equalsIgnoreCase("")) 
				{
					goalScorer += " " + shotType;
				}
				
				String assists = playByPlay.getAssists();
				if (assists != null && !assists.equalsIgnoreCase("")) 
				{
					goalScorer += " - Assists: " + assists;
				}
				
				goalScorer += "\n";
				
				if (playByPlay.isTeamHome()) 
				{
					homeGoalScorers += goalScorer;
				} 
				else
				{
					awayGoalScorers += goalScorer;
				}
			} 
			else if (type.equals("Penalty")) 
			{
				// A penalty line adds the sweater value in brackets when it is non-empty.
				String penalty = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();

				String sweater = playByPlay.getSweater();
				if (sweater != null && !sweater.equalsIgnoreCase(""))
				{
					penalty += " (" + playByPlay.getSweater() + ")";
				}
				
				penalty += "\n";
				
				if (playByPlay.isTeamHome()) 
				{
					homePenalties += penalty;
				} 
				else 
				{
					awayPenalties += penalty;
				}
			}
		}
		
		String goalScorersStr = awayGoalScorers + homeGoalScorers;
		mGameStats_ScorersText.setText(goalScorersStr);

		String penaltiesStr = awayPenalties + homePenalties;
		mGameStats_PenaltiesText.setText(penaltiesStr);
		
		// The plays just cached may have changed videoPlayByPlays, so both panels are refreshed.
		updateAudio();
		updateVideo();
	}
	
	/**
	 * Non-playoff periods 1 to 5 are 1st, 2nd, 3rd, OT and SO; playoff periods 1 to 6 are 1st,
	 * 2nd, 3rd, OT, 2nd OT and 3rd OT, and later ones are numbered, so period 7 gives "4th OT".
	 * Anything else, such as 0 or a non-playoff 6, returns an empty string.
	 */
	private String getPeriodString(int gameType, int period) 
	{
		String periodStr = "";

		String[] periodStrArr = {"1st", "2nd", "3rd", "OT", "SO"};
		String[] periodStrArr2 = {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
		
		// game type 3: overtime periods continue instead of a shootout
		if (gameType == Game.GAME_TYPE_PLAYOFF) 
		{
			if (period >= 1 && period <= 6) 
			{
				periodStr = periodStrArr2[period - 1];
			} 
			else if (period > 6) 
			{
				periodStr = (period - 3) + "th OT";
			}
		} 
		else 
		{
			if (period >= 1 && period <= 5) 
			{
				periodStr = periodStrArr[period - 1];
			}
		}
		return periodStr;
	}

	/**
	 * Starts the background geo-fencing request, cancelling one still RUNNING; its completion
	 * posts loopLiveGameStatsTask.
	 */
	private void fetchGeoFencing()
	{
		if (geoFencingTask != null && geoFencingTask.getStatus() == AsyncTask.Status.RUNNING) 
		{
			geoFencingTask.cancel(true);
		}

		geoFencingTask = new GeoFencingTask();
		geoFencingTask.execute((Void) null);
	}

	/**
	 * Builds the roster screen for the team chosen by isAwayTeam. The two switch buttons change
	 * isAwayTeam, swap the visible tab and reload through getData. The player container belongs to
	 * this layout, so it is bound here and hidden until a row is tapped.
	 */
	private void initTeamStatsView()
	{
		mTabMainContent.removeAllViews();

		// add view to main content layout
		View v = mInflater.inflate(R.layout.team_stats, null);
		mTabMainContent.addView(v);

		// The team stats and player screens share this layout, so currentTab decides which one the
		// loop and back key treat as shown.
		currentTab = Params.TAB_TEAM_STATS;
		
		mTeamStats_Screen = (LinearLayout)this.findViewById(R.id.TeamStats_Screen);
		
		mTeamStats_TabLeft = (LinearLayout)this.findViewById(R.id.TeamStats_TabLeft);
		mTeamStats_AwayTeamIcon1 = (ImageView)this.findViewById(R.id.TeamStats_AwayTeamIcon1);
		mTeamStats_AwayTeamName = (TextView)this.findViewById(R.id.TeamStats_AwayTeamName1);
		mTeamStats_HomeTeamButton = (LinearLayout)this.findViewById(R.id.TeamStats_HomeTeamButton1);
		mTeamStats_HomeTeamIcon1 = (ImageView)this.findViewById(R.id.TeamStats_HomeTeamIcon1);
		
		mTeamStats_TabRight = (LinearLayout)this.findViewById(R.id.TeamStats_TabRight);
		mTeamStats_AwayTeamButton = (LinearLayout)this.findViewById(R.id.TeamStats_AwayTeamButton2);
		mTeamStats_AwayTeamIcon2 = (ImageView)this.findViewById(R.id.TeamStats_AwayTeamIcon2);
		mTeamStats_HomeTeamIcon2 = (ImageView)this.findViewById(R.id.TeamStats_HomeTeamIcon2);
		mTeamStats_HomeTeamName = (TextView)this.findViewById(R.id.TeamStats_HomeTeamName2);

		mTeamStats_InfoPanel = (FrameLayout)this.findViewById(R.id.TeamStats_InfoPanel);
		mTeamStats_InfoText = (TextView)this.findViewById(R.id.TeamStats_InfoText);
		mTeamStats_Loading = (ProgressBar)this.findViewById(R.id.TeamStats_Loading);
		mTeamStats_MainContent = (LinearLayout)this.findViewById(R.id.TeamStats_MainContent);
		
		// Bound here because initPlayerView inflates into it and the back paths toggle it.
		mPlayer_Screen = (LinearLayout)this.findViewById(R.id.Player_Screen);
		
		mTeamStats_AwayTeamButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Left tab for the away team, matching the initial choice below.
				isAwayTeam = true;

				mTeamStats_TabLeft.setVisibility(View.VISIBLE);
				mTeamStats_TabRight.setVisibility(View.GONE);
				
				// Reloads for the new side; on a live game this reposts loopLiveTeamStatsTask.
				getData();
			}
		});
		
		mTeamStats_HomeTeamButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isAwayTeam = false;

				mTeamStats_TabLeft.setVisibility(View.GONE);
				mTeamStats_TabRight.setVisibility(View.VISIBLE);
				
				getData();
			}
		});

		mTeamStats_Screen.setVisibility(View.VISIBLE);

		Team awayTeam = game.getAwayTeam();
		String awayTeamName = awayTeam.getName();
		awayTeam.getCity();
		awayTeam.getTeamAbbreviation();
		
		Team homeTeam = game.getHomeTeam();
		String homeTeamName = homeTeam.getName();
		homeTeam.getCity();
		homeTeam.getTeamAbbreviation();

		// Icons and names for both tabs are set up front, so switching tabs only toggles
		// visibility.
		mTeamStats_AwayTeamIcon1.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
		mTeamStats_AwayTeamName.setText(awayTeamName);
		mTeamStats_HomeTeamIcon1.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
		
		mTeamStats_AwayTeamIcon2.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
		mTeamStats_HomeTeamIcon2.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
		mTeamStats_HomeTeamName.setText(homeTeamName);
		
		// The visible tab follows isAwayTeam as set by whichever button opened this screen.
		if (isAwayTeam)
		{
			mTeamStats_TabLeft.setVisibility(View.VISIBLE);
			mTeamStats_TabRight.setVisibility(View.GONE);
		}
		else
		{
			mTeamStats_TabLeft.setVisibility(View.GONE);
			mTeamStats_TabRight.setVisibility(View.VISIBLE);
		}
		
		// The player screen starts hidden below the roster.
		mPlayer_Screen.setVisibility(View.GONE);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		params.put("State", game.getGameState() + "");
		if (flurryStarted) 
		{
			FlurryAgent.onEvent("GameActivity: show team stats.", params);
		}

		// Shows the loading state and starts the one-shot or live roster load.
		getData();
	}
	
	/**
	 * Rebuilds the roster list from skaters, goalies and scratched players, each group headed by a
	 * title row only when it has entries. Every row opens the player screen for its own player.
	 */
	private void showTeamPlayers(TeamPlayers teamPlayers) 
	{
		// Emptied first because both the one-shot and the live task call this repeatedly.
		mTeamStats_MainContent.removeAllViews();
		
		// add views to main content layout
		Skater[] skaters = teamPlayers.getSkaters();
		
		// Title rows are added only for groups that have entries.
		if (skaters.length > 0)
		{
			View skaterTitle = mInflater.inflate(R.layout.skater_title, null);
			mTeamStats_MainContent.addView(skaterTitle);
		}
		
		for (int i = 0; i < skaters.length; i++) 
		{

			Skater skater = skaters[i];
			
			// Each row is inflated fresh with the list selector background, so a tap highlights
			// it.
			View v = mInflater.inflate(R.layout.skater_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			// Id and position are copied into final locals so each row's listener keeps its own
			// player.
			final String playerId = skater.getPlayerId();
			final String posStr = skater.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					// Both values must be set before initPlayerView, which starts the tasks that
					// read them.
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Skater_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Skater_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Skater_Name);
			TextView g = (TextView)v.findViewById(R.id.TeamStats_Skater_G);
			TextView a = (TextView)v.findViewById(R.id.TeamStats_Skater_A);
			TextView pm = (TextView)v.findViewById(R.id.TeamStats_Skater_PM);
			TextView pim = (TextView)v.findViewById(R.id.TeamStats_Skater_PIM);
			TextView s = (TextView)v.findViewById(R.id.TeamStats_Skater_S);
			TextView toi = (TextView)v.findViewById(R.id.TeamStats_Skater_TOI);

			number.setText(String.valueOf(skater.getNum()));
			position.setText(skater.getPos());
			name.setText(skater.getName());
			
			// grey out zero values
			if (skater.getG() == 0) g.setTextColor(0xFF808080);
			// Greying applies to freshly inflated rows that are never reused, so no colour from an
			// earlier zero can stay; PIM is a String compared with "0".
			if (skater.getA() == 0) a.setTextColor(0xFF808080);
			if (skater.getPm() == 0) pm.setTextColor(0xFF808080);
			if (skater.getPim() != null && skater.getPim().equalsIgnoreCase("0")) pim.setTextColor(0xFF808080);
			if (skater.getSog() == 0) s.setTextColor(0xFF808080);
			
			g.setText(String.valueOf(skater.getG()));
			a.setText(String.valueOf(skater.getA()));
			pm.setText(String.valueOf(skater.getPm()));
			pim.setText(String.valueOf(skater.getPim()));
			s.setText(String.valueOf(skater.getSog()));
			toi.setText(skater.getToi());
			
			// Rows are added in the order the roster lists them.
			mTeamStats_MainContent.addView(v);
		}
		
		Goalie[] goalies = teamPlayers.getGoalies();
		
		// Goalies follow the skaters under their own title.
		if (goalies.length > 0)
		{
			View goalieTitle = mInflater.inflate(R.layout.live_goalie_title, null);
			mTeamStats_MainContent.addView(goalieTitle);
		}

		for (int i = 0; i < goalies.length; i++) 
		{
			Goalie goalie = goalies[i];

			// Goalie rows open the player screen the same way as skater rows.
			View v = mInflater.inflate(R.layout.live_goalie_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			final String playerId = goalie.getPlayerId();
			final String posStr = goalie.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Goalie_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Goalie_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Goalie_Name);
			TextView sa = (TextView)v.findViewById(R.id.TeamStats_Goalie_SA);
			TextView ga = (TextView)v.findViewById(R.id.TeamStats_Goalie_GA);
			TextView sv = (TextView)v.findViewById(R.id.TeamStats_Goalie_SV);
			TextView gaa = (TextView)v.findViewById(R.id.TeamStats_Goalie_GAA);
			TextView svp = (TextView)v.findViewById(R.id.TeamStats_Goalie_SVP);

			number.setText(String.valueOf(goalie.getNum()));
			position.setText(goalie.getPos());
			name.setText(goalie.getName());
			sa.setText(String.valueOf(goalie.getShots()));
			ga.setText(String.valueOf(goalie.getGa()));
			sv.setText(String.valueOf(goalie.getSa()));
			gaa.setText(String.valueOf(goalie.getGaa()));
			svp.setText(String.valueOf(goalie.getSvp()));
			
			mTeamStats_MainContent.addView(v);
		} 

		Scratch[] scratches = teamPlayers.getScratch();
		
		// Scratched players come last, with number, position and name only.
		if (scratches.length > 0)
		{
			View scratchTitle = mInflater.inflate(R.layout.scratch_title, null);
			mTeamStats_MainContent.addView(scratchTitle);
		}

		for (int i = 0; i < scratches.length; i++) 
		{

			Scratch scratch = scratches[i];
			
			View v = mInflater.inflate(R.layout.scratch_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			final String playerId = scratch.getPlayerId();
			final String posStr = scratch.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Scratch_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Scratch_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Scratch_Name);
			
			number.setText(String.valueOf(scratch.getNum()));
			position.setText(scratch.getPos());
			name.setText(scratch.getName());

			mTeamStats_MainContent.addView(v);
		}

		// The content is revealed only after every row was added.
		mTeamStats_InfoPanel.setVisibility(View.GONE);
		mTeamStats_MainContent.setVisibility(View.VISIBLE);
	}

    /**
     * Builds the ice tracker: binds views, wires the player spinners, the event-type buttons and
     * the play-by-play button, shows the loading state with goals preselected and loads plays
     * through getData. The play-by-play container lives in this layout and starts hidden.
     */
    private void initIceTrackerView() {
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.ice_tracker, null));
        currentTab = Params.TAB_ICE_TRACKER;

        // Bind
        mIceTracker_Screen = (LinearLayout)findViewById(R.id.IceTracker_Screen);
        mIceTracker_InfoPanel = (FrameLayout)findViewById(R.id.IceTracker_InfoPanel);
        mIceTracker_InfoText = (TextView)findViewById(R.id.IceTracker_InfoText);
        mIceTracker_Loading = (ProgressBar)findViewById(R.id.IceTracker_Loading);
        mIceTracker_MainContent = (LinearLayout)findViewById(R.id.IceTracker_MainContent);
        mIceTracker_AwaySpinner = (Spinner)findViewById(R.id.IceTracker_AwaySpinner);
        mIceTracker_HomeSpinner = (Spinner)findViewById(R.id.IceTracker_HomeSpinner);
        mIceTracker_RinkView = (RinkView)findViewById(R.id.IceTracker_RinkView);
        mIceTracker_ShotButton = (Button)findViewById(R.id.IceTracker_ShotButton);
        mIceTracker_GoalButton = (Button)findViewById(R.id.IceTracker_GoalButton);
        mIceTracker_HitButton = (Button)findViewById(R.id.IceTracker_HitButton);
        mIceTracker_PenaltyButton = (Button)findViewById(R.id.IceTracker_PenaltyButton);
        mIceTracker_FightButton = (Button)findViewById(R.id.IceTracker_FightButton);
        mIceTracker_ResetButton = (Button)findViewById(R.id.IceTracker_ResetButton);
        mIceTracker_PlayByPlayButton = (Button)findViewById(R.id.IceTracker_PlayByPlayButton);
        mPlayByPlay_Screen = (LinearLayout)findViewById(R.id.PlayByPlay_Screen);

        // Init
        mIceTracker_AwaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                // Position 0 is the "All" entry and is ignored. Choosing a player resets the other
                // spinner to 0; any callback this causes for that spinner stops at the same check,
                // so only one team's player is drawn.
                if (position > 0) {
                    // Flurry.
                    if (flurryStarted) {
                        FlurryAgent.onEvent("fliter:ice tracker:ingame");
                    }

                    mIceTracker_HomeSpinner.setSelection(0);
                    // The adapter holds the Strings built by updateIceTrackerView, so the cast
                    // matches.
                    String name = (String)((Adapter)parent.getAdapter()).getItem(position);
                    // false selects away plays in getPointsByPlayer.
                    getPointsByPlayer(false, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
            }
        });
        mIceTracker_HomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                if (position > 0) {
                    // Flurry.
                    if (flurryStarted) {
                        FlurryAgent.onEvent("fliter:ice tracker:ingame");
                    }

                    mIceTracker_AwaySpinner.setSelection(0);
                    String name = (String)((Adapter)parent.getAdapter()).getItem(position);
                    // true selects home plays.
                    getPointsByPlayer(true, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
            }
        });
        mIceTracker_ShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                // Both spinners go back to "All" so the type filter replaces any player filter.
                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                // Type names must equal PlayByPlay.getType, case ignored, or nothing is drawn.
                pointType = "Shot";
                getPointsByType();
            }
        });
        mIceTracker_GoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Goal";
                getPointsByType();
            }
        });
        mIceTracker_HitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Hit";
                getPointsByType();
            }
        });
        mIceTracker_PenaltyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Penalty";
                getPointsByType();
            }
        });
        mIceTracker_FightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Fight";
                getPointsByType();
            }
        });
        mIceTracker_ResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                // Reset is the Goal filter with both spinners cleared.
                pointType = "Goal";
                getPointsByType();
            }
        });
        mIceTracker_PlayByPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("play by play:ice tracker:ingame");
                }

                // Covers this screen with the play-by-play list; currentTab becomes
                // TAB_PLAY_BY_PLAY.
                initPlayByPlayView();
            }
        });

        // Finish
        mIceTracker_Screen.setVisibility(View.VISIBLE);
        mIceTracker_InfoText.setText("");
        mIceTracker_Loading.setVisibility(View.VISIBLE);
        mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
        mIceTracker_MainContent.setVisibility(View.GONE);
        // The play-by-play container stays hidden until its button is pressed.
        mPlayByPlay_Screen.setVisibility(View.GONE);
        // Goals are the default filter each time the screen is built.
        pointType = "Goal";

        // Ice Tracker in-game, Flurry
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show ice tracker.", params);
            FlurryAgent.onEvent("ice tracker:ingame");
        }
        // Draws cached plays for a game that is not live, or starts the live loop.
        getData();
    }

    /**
     * Draws the ice tracker from the cached plays. A missing or empty cache shows the network
     * message, which a game with no plays gets too. Otherwise each spinner lists "All <team name>"
     * and then the distinct player names of that side in sorted order, and the rink is redrawn for
     * the current pointType.
     */
    private void updateIceTrackerView() {
        if (playByPlays == null || playByPlays.length == 0) {
            mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mIceTracker_Loading.setVisibility(View.INVISIBLE);
            mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
            mIceTracker_MainContent.setVisibility(View.GONE);
        } else {
            mIceTracker_InfoText.setText("");
            mIceTracker_Loading.setVisibility(View.INVISIBLE);
            mIceTracker_InfoPanel.setVisibility(View.GONE);
            mIceTracker_MainContent.setVisibility(View.VISIBLE);

            // Init all the spinner.
            Team awayTeam = game.getAwayTeam();
            String awayString = awayTeam.getName();
            Team homeTeam = game.getHomeTeam();
            String homeString = homeTeam.getName();
            // Names are collected per side with contains checks, so each appears once.
            List<String> awayList = new ArrayList<String>();
            List<String> homeList = new ArrayList<String>();
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String name = pbp.getPlayerName();
                // Blank names are listed as "Unknown"; getPointsByPlayer applies the same rule, so
                // selecting "Unknown" finds those plays.
                if (name == null || name.equals("")) {
                    name = "Unknown";
                }
                if (pbp.isTeamHome()) {
                    if (!homeList.contains(name)) {
                        homeList.add(name);
                    }
                } else {
                    if (!awayList.contains(name)) {
                        awayList.add(name);
                    }
                }
            }
            // Clamps compareTo to -1, 0 or 1; the order stays the natural case-sensitive String
            // order, so "Zed" sorts before "adam".
            Comparator<String> comp = new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    int ret = lhs.compareTo(rhs);
                    if (ret < 0) {
                        ret = -1;
                    } else if (ret > 0) {
                        ret = 1;
                    }
                    return ret;
                }
            };
            Collections.sort(awayList, comp);
            Collections.sort(homeList, comp);
            // One extra slot for the "All" entry: home plays by "B", "A" and "B" give ["All
            // <home>", "A", "B"].
            String[] awayStrings = new String[awayList.size() + 1];
            awayStrings[0] = "All " + awayString;
            int awayIndex = 1;
            for (ListIterator< String> awayListIter = awayList.listIterator(); awayListIter.hasNext();) {
                awayStrings[awayIndex++] = awayListIter.next();
            }
            String[] homeStrings = new String[homeList.size() + 1];
            homeStrings[0] = "All " + homeString;
            int homeIndex = 1;
            for (ListIterator< String> homeListIter = homeList.listIterator(); homeListIter.hasNext();) {
                homeStrings[homeIndex++] = homeListIter.next();
            }
            // Spinner items use the platform's simple spinner layouts.
            ArrayAdapter<String> awayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, awayStrings);
            awayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A callback for position 0 that may follow a new adapter is ignored by the listeners.
            mIceTracker_AwaySpinner.setAdapter(awayAdapter);
            ArrayAdapter<String> homeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, homeStrings);
            homeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mIceTracker_HomeSpinner.setAdapter(homeAdapter);

            // Redraws with the current pointType, so a live refresh keeps the chosen type filter.
            getPointsByType();
        }
    }

    /**
     * Plots every cached play whose type equals pointType, case ignored, as away and home points.
     * Each point is converted from the play's coordinates by CommonUtil.convertToRinkPoint.
     */
    private void getPointsByType() {
        HashMap<Drawable, List<Point>> map = new HashMap<Drawable, List<Point>>();

        List<Drawable> drawables = CommonUtil.getDrawableByType(pointType, getResources());
        // Index 0 is used for away and 1 for home, so the list must hold at least two drawables.
        Drawable awayDrawable = drawables.get(0);
        Drawable homeDrawable = drawables.get(1);

        List<Point> awayPoints = new ArrayList<Point>();
        List<Point> homePoints = new ArrayList<Point>();

        // Find out points.
        if (playByPlays != null && playByPlays.length != 0) {
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String type = pbp.getType();
                // The filter is case-insensitive, so "goal" in the feed matches the Goal button.
                if (pointType.equalsIgnoreCase(type)) {
                    int xcoord = pbp.getXcoord();
                    int ycoord = pbp.getYcoord();
                    Point p = CommonUtil.convertToRinkPoint(xcoord, ycoord);
                    if (pbp.isTeamHome()) {
                        homePoints.add(p);
                    } else {
                        awayPoints.add(p);
                    }
                }
            }
        }

        // Put into map.
        map.put(awayDrawable, awayPoints);
        map.put(homeDrawable, homePoints);

        // Both keys are passed even when a list is empty.
        mIceTracker_RinkView.markPoints(map);
    }

    /**
     * Plots every play of one side by one player, each with the icon for its own type. Names are
     * compared case-insensitively after blank names become "Unknown". Points are grouped per
     * drawable; when the icon list is too short, points go under a null key.
     */
    private void getPointsByPlayer(boolean isHomeTeam, String playerName) {
        Resources r = getResources();
        HashMap<Drawable, List<Point>> map = new HashMap<Drawable, List<Point>>();
        if (playByPlays != null && playByPlays.length != 0) {
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String name = pbp.getPlayerName();
                if (name == null || name.equals("")) {
                    name = "Unknown";
                }
                // The side must match first, so a name shared by both teams only shows the chosen
                // team's plays.
                if (pbp.isTeamHome() == isHomeTeam) {
                    if (playerName != null && name != null && playerName.equalsIgnoreCase(name)) {
                        String type = pbp.getType();
                        int xcoord = pbp.getXcoord();
                        int ycoord = pbp.getYcoord();
                        Point p = CommonUtil.convertToRinkPoint(xcoord, ycoord);
                        // Icons are looked up per play because each play may have a different
                        // type.
                        List<Drawable> drawables = CommonUtil.getDrawableByType(type, r);
                        if (pbp.isTeamHome()) {
                            // Home plays use the second drawable, away plays the first, as in
                            // getPointsByType.
                            Drawable d = drawables.size() < 2 ? null : drawables.get(1);
                            List<Point> ps = map.get(d);
                            if (ps == null) {
                                ps = new ArrayList<Point>();
                                map.put(d, ps);
                            }
                            ps.add(p);
                        } else {
                            Drawable d = drawables.size() == 0 ? null : drawables.get(0);
                            List<Point> ps = map.get(d);
                            if (ps == null) {
                                ps = new ArrayList<Point>();
                                map.put(d, ps);
                            }
                            ps.add(p);
                        }
                    }
                }
            }
        }
        // With no matching play the map passed is empty.
        mIceTracker_RinkView.markPoints(map);
    }

    /**
     * Builds the in-activity gallery: the nav buttons step index and redraw, and tapping the photo
     * opens PhotoActivity. PhotoTask keeps the loaded bitmap in GlobalData._photo and clears it
     * while loading.
     */
    private void initGalleryView() {
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.gallery, null));
        currentTab = Params.TAB_GALLERY;

        // Bind
        mGallery_InfoPanel = (FrameLayout)findViewById(R.id.Gallery_InfoPanel);
        mGallery_InfoText = (TextView)findViewById(R.id.Gallery_InfoText);
        mGallery_Loading = (ProgressBar)findViewById(R.id.Gallery_Loading);
        mGallery_MainContent = (LinearLayout)findViewById(R.id.Gallery_MainContent);
        mGallery_NavPrev = (Button)findViewById(R.id.Gallery_NavPrev);
        mGallery_NavText = (TextView)findViewById(R.id.Gallery_NavText);
        mGallery_NavNext = (Button)findViewById(R.id.Gallery_NavNext);
        mGallery_PhotoInfoPanel = (FrameLayout)findViewById(R.id.Gallery_PhotoInfoPanel);
        mGallery_PhotoInfoText = (TextView)findViewById(R.id.Gallery_PhotoInfoText);
        mGallery_PhotoLoading = (ProgressBar)findViewById(R.id.Gallery_PhotoLoading);
        mGallery_Photo = (ImageView)findViewById(R.id.Gallery_Photo);
        mGallery_PhotoDesc = (TextView)findViewById(R.id.Gallery_PhotoDesc);

        // Init
        mGallery_NavPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("navigation:gallery:ingame");
                }

                // May go below 0; showPhotos wraps it.
                index--;
                showPhotos();
            }
        });
        mGallery_NavNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("navigation:gallery:ingame");
                }

                // May pass the last photo; showPhotos wraps it.
                index++;
                showPhotos();
            }
        });
        mGallery_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("photo zoom:gallery:ingame");
                }

                Intent it = new Intent();
                it.setClass(GameActivity.this, PhotoActivity.class);
                startActivity(it);
            }
        });

        // Show, Gallery in-game, Flurry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show gallery.", params);
            FlurryAgent.onEvent("gallery:ingame");
        }
        // Starts GalleryTask, which fetches the photo list and shows the first photo.
        getData();
    }

    /**
     * Shows the photo at index with "n / total" and starts loading its image. Out-of-range values
     * wrap: with 5 photos, -1 becomes 4 and 5 becomes 0. No photos resets index to 0 and shows the
     * empty message.
     */
    private void showPhotos() {
        if (photos == null || photos.length == 0) {
            index = 0;
            mGallery_InfoText.setText("There are currently no photos available for this game.");
            mGallery_Loading.setVisibility(View.INVISIBLE);
            mGallery_InfoPanel.setVisibility(View.VISIBLE);
            mGallery_MainContent.setVisibility(View.GONE);
        } else {
            // Wrap around at both ends.
            if (index < 0) {
                index = photos.length - 1;
            }
            if (index > photos.length - 1) {
                index = 0;
            }
            mGallery_InfoText.setText("");
            mGallery_Loading.setVisibility(View.INVISIBLE);
            mGallery_InfoPanel.setVisibility(View.GONE);
            mGallery_MainContent.setVisibility(View.VISIBLE);

            // Shown one-based: index 0 of 12 reads "1 / 12".
            mGallery_NavText.setText((index + 1) + " / " + photos.length);
            Photo p = photos[index];
            String desc = p.getPhotoDescription();
            mGallery_PhotoDesc.setText(desc);
            // Cleared first so the previous photo is not shown next to the new description.
            mGallery_Photo.setImageDrawable(null);
            String photoUrl = p.getBasePhotoURL();
            // The request URL is the base URL with "_std.jpg" appended.
            photoUrl += "_std.jpg";
            // Recorded before the task starts so tasks for earlier photos that finish later are
            // ignored.
            globalPhotoUrl = photoUrl;
            photoTask = new PhotoTask(photoUrl);
            photoTask.execute((Void)null);
        }
    }    

    /**
     * Init play by play view.
     */
    private void initPlayByPlayView() {
        // Covers the ice tracker with the play-by-play list: the title bar and the ice tracker
        // screen are hidden and the list is inflated into the container inside the ice tracker
        // layout. Period buttons set selectedPeriod and redraw from the cache.
        mTitlePanel.setVisibility(LinearLayout.GONE);        
        mIceTracker_Screen.setVisibility(LinearLayout.GONE);
        
        // Cleared and inflated again on every call, so the bindings and listeners below are fresh.
        mPlayByPlay_Screen.removeAllViews();
        mPlayByPlay_Screen.addView(mInflater.inflate(R.layout.play_by_play, null));        
        mPlayByPlay_Screen.setVisibility(LinearLayout.VISIBLE);
        
        currentTab = Params.TAB_PLAY_BY_PLAY;
        
        mPlayByPlay_BackButton = (Button)findViewById(R.id.PlayByPlay_BackButton);
        mPlayByPlay_InfoPanel = (FrameLayout)findViewById(R.id.PlayByPlay_InfoPanel);
        mPlayByPlay_InfoText = (TextView)findViewById(R.id.PlayByPlay_InfoText);
        mPlayByPlay_Loading = (ProgressBar)findViewById(R.id.PlayByPlay_Loading);
        mPlayByPlay_MainContent = (LinearLayout)findViewById(R.id.PlayByPlay_MainContent);
        mPlayByPlay_PeriodRow1 = (LinearLayout)findViewById(R.id.PlayByPlay_PeriodRow1);
        mPlayByPlay_P1Button = (Button)findViewById(R.id.PlayByPlay_P1Button);
        mPlayByPlay_P2Button = (Button)findViewById(R.id.PlayByPlay_P2Button);
        mPlayByPlay_P3Button = (Button)findViewById(R.id.PlayByPlay_P3Button);
        mPlayByPlay_AllVideosButton = (ImageButton)findViewById(R.id.PlayByPlay_AllVideosButton);
        mPlayByPlay_PeriodRow2 = (LinearLayout)findViewById(R.id.PlayByPlay_PeriodRow2);
        mPlayByPlay_OTButton = (Button)findViewById(R.id.PlayByPlay_OTButton);
        mPlayByPlay_SOButton = (Button)findViewById(R.id.PlayByPlay_SOButton);
        mPlayByPlay_List = (LinearLayout)findViewById(R.id.PlayByPlay_List);
      
        mPlayByPlay_BackButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                // Back undoes the hiding without reloading anything.
                mTitlePanel.setVisibility(LinearLayout.VISIBLE);
                mIceTracker_Screen.setVisibility(LinearLayout.VISIBLE);
                
                // With TAB_ICE_TRACKER restored, the ice tracker loop, which kept rescheduling,
                // fetches again on its next tick.
                currentTab = Params.TAB_ICE_TRACKER;
                mPlayByPlay_Screen.setVisibility(LinearLayout.GONE);
            }
        });
        
        mPlayByPlay_P1Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                
                // Period buttons redraw from the cached plays without a request.
                selectedPeriod = 1;
                showPlayByPlays();
            }
        });
        
        mPlayByPlay_P2Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {

                selectedPeriod = 2;
                showPlayByPlays();
            }
        });
        
        mPlayByPlay_P3Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 3;
                showPlayByPlays();
            }
        }); 
        
        mPlayByPlay_OTButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 4;
                showPlayByPlays();
            }
        });        
        
        mPlayByPlay_SOButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 5;
                showPlayByPlays();
            }
        });     

        mPlayByPlay_AllVideosButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = -1;
                showPlayByPlays();
            }
        });    
        
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
      
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        
        // The back button carries the matchup, "Away vs. Home".
        mPlayByPlay_BackButton.setText(vsAwayTeamName + " vs. " + vsHomeTeamName);
        
        // Every visit starts on the first period.
        selectedPeriod = 1;
    
        // Without clip permission the all-videos list cannot be reached.
        if (!PermissionControl.needShowVideoClips())
        {
            mPlayByPlay_AllVideosButton.setVisibility(LinearLayout.INVISIBLE);
        }
        
        Map<String, String> mediaInfo = new HashMap<String, String>();
        mediaInfo.put("Game", game.getSeason() + ", " + game.getGameType() 
                + ", " + game.getGameNumber());
        mediaInfo.put("State", game.getGameState() + "");
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: show playbyplay.", mediaInfo);                         
        }

        // Not live: draws the cache at once; live: shows the spinner and starts
        // loopLivePlayByPlayTask.
        getData();
        
    }
    
    /**
     * Show play by plays.
     */
    private void showPlayByPlays() {
        
        // Reveals the list and sets which period buttons appear, then lists the plays of
        // selectedPeriod, or every video play for -1. The button rules follow the same state and
        // current-period tests as the period table in showGameSummary.
        mPlayByPlay_InfoText.setText(""); 
        mPlayByPlay_Loading.setVisibility(ProgressBar.INVISIBLE);
        mPlayByPlay_InfoPanel.setVisibility(FrameLayout.GONE);
        mPlayByPlay_MainContent.setVisibility(LinearLayout.VISIBLE);
        
        String gameState = game.getGameState();
        
        int periodProgess = 0;
        
        // The period in progress comes from the first cached play; 0 when nothing is cached.
        if (playByPlays != null && playByPlays.length > 0)
        {
            PlayByPlay playByPlay = playByPlays[0];
            periodProgess = playByPlay.getPeriodProgress();
        
        }
        
        //no overtime, no shootout
        if (gameState != null && (gameState.equalsIgnoreCase("FINAL")
                 || (gameState.equalsIgnoreCase("LIVE") && periodProgess <= 3))) { 

            // The second row with OT and SO is removed entirely.
            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.GONE);

            mPlayByPlay_OTButton.setVisibility(LinearLayout.INVISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.INVISIBLE);
            
        }
        //overtime, no shootout
        else if (gameState != null && (gameState.equalsIgnoreCase("FINAL OT")
                  || (gameState.equalsIgnoreCase("LIVE") && periodProgess == 4))) {
            
            // The second row appears with OT only; SO stays INVISIBLE, keeping its place.
            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.VISIBLE);
            
            mPlayByPlay_OTButton.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.INVISIBLE);
            
        }
        //overtime, and shootout
        else if (gameState != null && (gameState.equalsIgnoreCase("FINAL SO")
                  || (gameState.equalsIgnoreCase("LIVE") && periodProgess == 5))) {
            
            // Both OT and SO are offered.
            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.VISIBLE);
            
            mPlayByPlay_OTButton.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.VISIBLE);
            
        }    
        
        if (selectedPeriod == -1) {
            //all periods, plays with video only
            List<PlayByPlay> plays = new ArrayList<PlayByPlay>();
            
            // Plays keep their cached order; updatePlayByPlayView reverses it.
            if (videoPlayByPlays != null && videoPlayByPlays.length != 0) {
                for (int ii = 0; ii < videoPlayByPlays.length; ii++) {
                    PlayByPlay playByPlay = videoPlayByPlays[ii];
                    plays.add(playByPlay);
                }
            }

            updatePlayByPlayView(plays);
        
        }
        else {

            List<PlayByPlay> plays = new ArrayList<PlayByPlay>();
            
            if (playByPlays != null && playByPlays.length != 0) {
                for (int ii = 0; ii < playByPlays.length; ii++) {
                    PlayByPlay playByPlay = playByPlays[ii];
            
                    int period = playByPlay.getPeriod();
                    // A play is listed only when its period equals selectedPeriod exactly.
                    if (period == selectedPeriod) {
                        plays.add(playByPlay);
                    }
                }
            }
    
            updatePlayByPlayView(plays);
            
        }
        
    }
    
    
    /**
     * Rebuilds the list newest first, one row and one-pixel separator per play. Rows whose play
     * has a non-empty video URL show the camera and open the video on tap; the others get no click
     * listener.
     */
    private void updatePlayByPlayView(List<PlayByPlay> plays) {
        
        
        mPlayByPlay_List.removeAllViews();
        
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
        String vsAwayTeamLogoName = awayTeam.getLogoName();
        
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        String vsHomeTeamLogoName = homeTeam.getLogoName();
        
        int counter = 0;
        PlayByPlay playByPlay;
        
        //do the reverse order, most recent on top
        for (int i = plays.size() - 1; i >= 0; i--) {

            playByPlay = plays.get(i);
            
            //set the logo name, for player name use
            if (playByPlay.isTeamHome()) {
                // Sets the logo name on the shared play object, as updateVideo does.
                playByPlay.setTeamLogoName(vsHomeTeamLogoName);
            }
            else {
                playByPlay.setTeamLogoName(vsAwayTeamLogoName);
            }
            
            View vi = mInflater.inflate(R.layout.play_by_play_row, null);
            vi.setBackgroundResource(android.R.drawable.list_selector_background);

            ImageView teamIcon = (ImageView)vi.findViewById(R.id.PlayByPlay_TeamIcon);
            TextView descText = (TextView)vi.findViewById(R.id.PlayByPlay_Desc);
            ImageView cameraIcon = (ImageView)vi.findViewById(R.id.PlayByPlay_Camera);
            
            //assign the data to the views
            if (playByPlay.isTeamHome()) {
                teamIcon.setImageResource(CommonUtil.getTeamIcon(vsHomeTeamName));    
            }
            else {
                teamIcon.setImageResource(CommonUtil.getTeamIcon(vsAwayTeamName));    
            }
            
            //get the string value of the period
            int gameType = playByPlay.getGameType();
            
            //default value
            String periodStr = "";
            
            String[] periodStrs1 = new String[] {"1st", "2nd", "3rd", "OT", "SO"};
            String[] periodStrs2 = new String[] {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
            
            int tempPeriod = playByPlay.getPeriod();
            
            // Same naming as getPeriodString; a playoff period 6 reads "3rd OT".
            if (gameType == Game.GAME_TYPE_PLAYOFF) { //playoffs
                if (tempPeriod >= 1 && tempPeriod <= 6) {
                    periodStr = periodStrs2[tempPeriod - 1];
                } else if (tempPeriod > 6) {
                    periodStr = (tempPeriod - 3) + "th " + "OT";
                }
            }
            else { //regular season or pre season;
                if (tempPeriod >= 1 && tempPeriod <= 5) {
                    periodStr = periodStrs1[tempPeriod - 1];
                }
            }
 
            // Row text is time, period name and description, separated by spaces.
            String desc = playByPlay.getTime() + " " + periodStr + " " + playByPlay.getDesc();
            descText.setText(desc);
            
            
            final GlobalData customData = getGlobalData();
            // The URL is looked up per row rather than taken from videoPlayByPlays.
            final String video = StreamsUtil.playByPlayVideo(customData, playByPlay);
            
            if (video == null || video.equalsIgnoreCase("")) {
                cameraIcon.setVisibility(ImageView.INVISIBLE);
            }
            else {
                cameraIcon.setVisibility(ImageView.VISIBLE);
                
                vi.setOnClickListener(new LinearLayout.OnClickListener() {
                    
                    public void onClick(View v) {
                        
                        if (flurryStarted)
                        {
                            FlurryAgent.onEvent("play video: play by play:ice tracker:ingame"); 
                        }

                        openVideoPlayer(video);
                    }
                });
            }
            
            mPlayByPlay_List.addView(vi);

            View separator = new View(this);
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
            separator.setBackgroundColor(0x33ffffff);
            mPlayByPlay_List.addView(separator);
            
            counter++;
        }
        
    }
    
    /**
     * Init player view.
     */
    private void initPlayerView() {
        // Covers the roster with the player screen: the title bar and the team stats screen are
        // hidden, the player layout goes into the container inside the team stats layout, and
        // currentTab becomes TAB_TEAM_PLAYER. The back button and back key both restore the roster
        // without reloading it.
        mTitlePanel.setVisibility(LinearLayout.GONE);        
        mTeamStats_Screen.setVisibility(LinearLayout.GONE);
        
        // Cleared and inflated again per player, so no rows or listeners from the previous player
        // remain.
        mPlayer_Screen.removeAllViews();
        mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));        
        mPlayer_Screen.setVisibility(LinearLayout.VISIBLE);
        
        // The roster loop keeps fetching under this tab, so the hidden roster stays current.
        currentTab = Params.TAB_TEAM_PLAYER;
        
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
        
        mPlayer_BackButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                mTitlePanel.setVisibility(LinearLayout.VISIBLE);
                mTeamStats_Screen.setVisibility(LinearLayout.VISIBLE);
                
                // Back restores the roster screen and its tab value.
                currentTab = Params.TAB_TEAM_STATS;
                mPlayer_Screen.setVisibility(LinearLayout.GONE);
                
            }
        });
        
        mPlayer_RecentPlaysButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
               
                // The selected tab gets the blue background and black text, the other black with
                // white text; each tab shows its own panel.
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
                
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
                
                mPlayer_RecentPlayList.setVisibility(LinearLayout.VISIBLE);
                mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.GONE);
                
            }
        });
        
        mPlayer_PlayerProfileButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
               
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
                
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
                
                mPlayer_RecentPlayList.setVisibility(LinearLayout.GONE);
                mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.VISIBLE);
                
            }
        });
        
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
      
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        
        // The back button carries the matchup, "Away vs. Home".
        mPlayer_BackButton.setText(vsAwayTeamName + " vs. " + vsHomeTeamName);
     
        //set the initial tab
        
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
        // Recent plays is the tab shown first.
        mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
        
        mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
        mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
        
        mPlayer_RecentPlayList.setVisibility(LinearLayout.VISIBLE);
        mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.GONE);
        
        Map<String, String> mediaInfo = new HashMap<String, String>();
        mediaInfo.put("Player Id", selectedPlayerId + "");
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: show team player.", mediaInfo);                         
        }   
        
        // Starts RecentPlayTask and PlayerProfileTask for selectedPlayerId.
        getData();
        
    }

    /**
     * Fills the recent plays half of the player screen from recentPlay: name, thumbnail, an info
     * block, the current team icon and a list of recent saves or goals. A null recentPlay shows
     * the network message instead.
     */
    private void updatePlayerView()
    {
        // The config is needed to build recent play video URLs.
        GlobalData globalData = getGlobalData();
        Config config = globalData._config;

        if(recentPlay == null)
        {
            mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }
        else
        {
            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.GONE);
            mPlayer_MainContent.setVisibility(View.VISIBLE);

            //=== Name
            String playerName = recentPlay.getAkaName();
            mPlayer_PlayerNameText.setText(playerName);

            //=== Thumbnail
            String thumbnailUrl = recentPlay.getThumbnailUrl();
            // The thumbnail loads through PhotoTask, whose TAB_TEAM_PLAYER branch puts the bitmap
            // into the player icon.
            if(thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase(""))
            {
                // A thumbnail load still RUNNING is cancelled; gallery loads use the same field.
                if(photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    photoTask.cancel(true);
                }
                photoTask = new PhotoTask(thumbnailUrl);
                photoTask.execute(new Void[]{null});
            }

            //=== Player Info
            String playerInfoStr = "";
            // Position letters come from the roster row: L, R, C, D and G become LEFT WING, RIGHT
            // WING, CENTER, DEFENSEMAN and GOALIE; any other value adds nothing.
            if(pos != null && pos.equalsIgnoreCase("L"))
                playerInfoStr += "LEFT WING";
            else if(pos != null && pos.equalsIgnoreCase("R"))
                playerInfoStr += "RIGHT WING";
            else if(pos != null && pos.equalsIgnoreCase("C"))
                playerInfoStr += "CENTER";
            else if(pos != null && pos.equalsIgnoreCase("D"))
                playerInfoStr += "DEFENSEMAN";
            else if(pos != null && pos.equalsIgnoreCase("G"))
                playerInfoStr += "GOALIE";

            // The team abbreviation follows the position, e.g. "CENTER - ABC".
            Team currentTeam = recentPlay.getCurrentTeam();
            if(currentTeam != null)
            {
                String teamAbbr = currentTeam.getTeamAbbreviation();
                if(teamAbbr != null)
                    playerInfoStr += " - "+teamAbbr;
            }

            // A blank line separates the heading from labelled lines; a missing value leaves just
            // the label.
            playerInfoStr += "\n\n";

            playerInfoStr += "NUMBER: ";
            String number = recentPlay.getJerseyNumber();
            if(number != null)
                playerInfoStr +=number;
            playerInfoStr += "\n";

            playerInfoStr += "HEIGHT: ";
            String height = recentPlay.getHeight();
            if(height != null)
                playerInfoStr += height;
            playerInfoStr += "\n";

            playerInfoStr += "WEIGHT: ";
            String weight = recentPlay.getWeight();
            if(weight != null)
                playerInfoStr += weight;
            playerInfoStr += "\n";

            String shoots = recentPlay.getShoots();
            String catches = recentPlay.getCatches();
            if(shoots != null)
            {
                playerInfoStr += "SHOOTS: ";
                playerInfoStr += shoots;
            }
            if(catches != null)
            {
                playerInfoStr += "CATCHES: ";
                playerInfoStr += catches;
            }
            playerInfoStr += "\n";

            playerInfoStr += "BIRTHDATE: ";
            String birthdate = recentPlay.getBirthdate();
            if(birthdate != null)
                playerInfoStr +=birthdate;
            playerInfoStr += "\n";

            playerInfoStr += "BIRTHPLACE: ";
            String birthplace = recentPlay.getBirthplace();
            if(birthplace != null)
                playerInfoStr +=birthplace;
            playerInfoStr += "\n";

            // DRAFTED reads like "ABC / 2005 Draft": Teams.findTeamAbbr maps the draft team to an
            // abbreviation, upper-cased, and the year follows.
            playerInfoStr += "DRAFTED: ";
            Draft draft = recentPlay.getDraft();
            if(draft != null)
            {
                String draftTeam = draft.getTeam();

                String draftTeamAbbr = Teams.findTeamAbbr(draftTeam);
                if(draftTeamAbbr != null)
                {
                    playerInfoStr +=draftTeamAbbr.toUpperCase();
                }

                String year = draft.getYear();
                if(year != null)
                    playerInfoStr += " / "+year+" Draft";
            }
            playerInfoStr += "\n";

            // ROUND reads like "2 (45 overall)".
            playerInfoStr += "ROUND: ";
            if(draft != null)
            {
                String round = draft.getRound();
                if(round != null)
                    playerInfoStr +=round;
                String overall = draft.getOverall();
                if(overall != null)
                    playerInfoStr +=" ("+overall+" overall)";
            }
            playerInfoStr += "\n";

            mPlayer_PlayerInfo.setText(playerInfoStr);

            //=== Team Icon
            if(currentTeam != null)
            {
                String teamLogoName = currentTeam.getLogoName();
                // The current team's logo name, not its display name, picks the icon here.
                mPlayer_TeamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
            }

            //=== Recent play list
            mPlayer_RecentPlayListContent.removeAllViews();
            String type = recentPlay.getType();
            // Type "goalie", case ignored, lists saves; every other type lists goals.
            if(type != null && type.equalsIgnoreCase("goalie"))
            {
                mPlayer_RecentPlayListHeader.setText("Recent Save");

                Save[] saves = recentPlay.getSaves();
                if(saves != null && saves.length >0)
                {
                    for(Save save:saves)
                    {
                        View convertView = mInflater.inflate(R.layout.recent_play_row, null);
                        convertView.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)convertView.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)convertView.findViewById(R.id.Player_RecentPlayCamera);

                        String gameDate = save.getGameDate();
                        Team awayTeam = save.getAwayTeam();
                        String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                        Team homeTeam = save.getHomeTeam();
                        String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                        String shooterName = save.getShooterName();
                        String time = save.getTime();
                        String period = save.getPeriod();
                        String periodStr = "";
                        // Period 1 to 3 map to "1st" to "3rd", 4 to "OT" and 5 to "SO". Any other
                        // value leaves the period text empty.
                        String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = 0;
                        try {
                            tempPeriod = Integer.parseInt(period);
                        } catch (NumberFormatException e) {
                            // A missing or non-numeric period leaves the period text empty.
                        }
                        if(tempPeriod>=1 && tempPeriod<=5)
                            periodStr = periodStrArr[tempPeriod-1];

                        // A save reads like "03/15/2010 (ABC@DEF) on Shooter (12:34 in 2nd)".
                        String text = gameDate+" ("+awayTeamAbbr+"@"+homeTeamAbbr+") on "+shooterName+" ("+time+" in "+periodStr+")";
                        descText.setText(text);

                        String videoClip = save.getVideoClip();
                        boolean hasVideo = false;
                        String yyyyMMddStr = null;
                        if(gameDate != null)
                        {
                            // game date is MM/dd/yyyy
                            String[] dateStrArray = gameDate.split("/");
                            if(dateStrArray != null && dateStrArray.length >=3)
                            {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr= dateStrArray[2];
                                // Rebuilt as yyyyMMdd: "03/15/2010" becomes "20100315".
                                yyyyMMddStr = yyyyyStr+MMStr+ddStr;
                            }
                        }
                        // Plain string comparison: "20100315" is greater than "20091201" and gets
                        // a video, while "12/01/2009" gives "20091201", which is not greater, so
                        // that row gets none.
                        if(videoClip != null && !videoClip.equalsIgnoreCase("")
                        && yyyyMMddStr!= null && yyyyMMddStr.compareTo("20091201")>0)
                            hasVideo = true;
                        // Without clip permission no row offers video.
                        if(!PermissionControl.needShowVideoClips())
                            hasVideo = false;
                        if(hasVideo)
                        {
                            // The URL is built once per row from the clip name and the yyyyMMdd
                            // date.
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);
                            cameraIcon.setVisibility(View.VISIBLE);
                            convertView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else
                            cameraIcon.setVisibility(View.INVISIBLE);

                        // Each separator is added before its row, so the list starts with a line
                        // and ends with a row.
                        View sepView = new View(this);
                        sepView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        sepView.setBackgroundColor(0x33FFFFFF);
						mPlayer_RecentPlayListContent.addView(sepView);
                        mPlayer_RecentPlayListContent.addView(convertView);
                    }
                }
            }
            else
            {
                mPlayer_RecentPlayListHeader.setText("Recent Goal");

                Goal[] goals = recentPlay.getGoals();
                if(goals != null && goals.length >0)
                {
                    for(Goal goal:goals)
                    {
                        View convertView = mInflater.inflate(R.layout.recent_play_row, null);
                        convertView.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)convertView.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)convertView.findViewById(R.id.Player_RecentPlayCamera);

                        String gameDate = goal.getGameDate();
                        String awayTeamAbbr = goal.getAwayTeam().getTeamAbbreviation();
                        String homeTeamAbbr = goal.getHomeTeam().getTeamAbbreviation();
                        // Without a shot type the line says "Shot", e.g. "03/15/2010 (ABC@DEF)
                        // Shot (05:10 in 1st)".
                        String shotType = goal.getShotType();
                        if(shotType == null)
                            shotType = "Shot";
                        String time = goal.getTime();
                        String period = goal.getPeriod();
                        String periodStr = "";
                        String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = 0;
                        try {
                            tempPeriod = Integer.parseInt(period);
                        } catch (NumberFormatException e) {
                            // A missing or non-numeric period leaves the period text empty.
                        }
                        if(tempPeriod>=1 && tempPeriod<=5)
                            periodStr = periodStrArr[tempPeriod-1];

                        String text = gameDate+" ("+awayTeamAbbr+"@"+homeTeamAbbr+") "+shotType+" ("+time+" in "+periodStr+")";
                        descText.setText(text);

                        String videoClip = goal.getVideoClip();
                        boolean hasVideo = false;
                        String yyyyMMddStr = null;
                        if(gameDate != null)
                        {
                            // game date is MM/dd/yyyy
                            String[] dateStrArray = gameDate.split("/");
                            if(dateStrArray != null && dateStrArray.length >=3)
                            {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr= dateStrArray[2];
                                yyyyMMddStr = yyyyyStr+MMStr+ddStr;
                            }
                        }
                        // Goal rows use the same date and permission rules for video as save rows.
                        if(videoClip != null && !videoClip.equalsIgnoreCase("")
                        && yyyyMMddStr!= null && yyyyMMddStr.compareTo("20091201")>0)
                            hasVideo = true;
                        if(!PermissionControl.needShowVideoClips())
                            hasVideo = false;
                        if(hasVideo)
                        {
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);
                            cameraIcon.setVisibility(View.VISIBLE);
                            convertView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else
                            cameraIcon.setVisibility(View.INVISIBLE);

                        View sepView = new View(this);
                        sepView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        sepView.setBackgroundColor(0x33FFFFFF);
						mPlayer_RecentPlayListContent.addView(sepView);
                        mPlayer_RecentPlayListContent.addView(convertView);
                    }
                }
            }
        }
    }

    /**
     * Renders the profile JSON as stat tables: a season heading with the "season" and
     * "recentGames" sections, then a career heading with "career" and "careerPlayoff". Each
     * section's "data" array holds comma-separated rows; pos "G" picks goalie columns, any other
     * pos skater columns. A row with too few columns is skipped, and a JSONException stops
     * rendering with the sections already added left in place.
     */
    private void updatePlayerProfileView() {
        // Emptied before the null check, so a failed load leaves an empty panel behind the
        // message.
        mPlayer_PlayerProfileMainContent.removeAllViews();
        if (this.playerProfile == null) {
            this.mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
            this.mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
            this.mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            this.mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            return;
        }
        this.mPlayer_PlayerProfileInfoText.setText("");
        this.mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
        this.mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
        this.mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);
        if (this.playerProfile != null) {
            try {
                TextView careerHeading;
                JSONArray data;
                View separator;
                View v;
                TextView column1;
                TextView column2;
                TextView column3;
                TextView column4;
                TextView column5;
                TextView column6;
                TextView column7;
                int i;
                String row;
                String[] columns;
                String tmpValue;
                String c1Value;
                String c2Value;
                String c3Value;
                String c4Value;
                String c5Value;
                String c6Value;
                String c7Value;
                // The season heading is always added, even when no season section follows.
                TextView seasonHeading = new TextView(this);
                seasonHeading.setTextSize(16.0f);
                // The same colour is used for the career heading.
                seasonHeading.setTextColor(Color.CYAN);
                seasonHeading.setText("SEASON STATISTICS");
                this.mPlayer_PlayerProfileMainContent.addView(seasonHeading);
                if (this.playerProfile.has("season")) {
                    JSONObject season = this.playerProfile.getJSONObject("season");
                    if (season.has("data")) {
                        data = season.getJSONArray("data");
                        // A separator is added whenever the section has a data key, even if its
                        // array is empty.
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int statCount = data.length();
                            // A null pos is treated as a skater.
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < statCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        // split drops trailing empty strings, so a row ending in
                                        // empty fields can fall below the column count checked
                                        // next and be skipped.
                                        columns = row.split(",");
                                        // Skater season rows need columns 0 to 6, shown in order;
                                        // "Leauge" in the first column is displayed as "League".
                                        if (columns.length >= 7) {
                                            tmpValue = columns[0].trim();
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue.replace("Leauge", "League"));
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c3Value);
                                            column5.setText(c4Value);
                                            column6.setText(c5Value);
                                            column7.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < statCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Goalie season rows need 13 columns; after the label,
                                        // columns 1, 2, 3, 8, 9 and 12 fill GP, W, L, SV%, GAA and
                                        // MIN.
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[8].trim();
                                            c5Value = columns[9].trim();
                                            c6Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue.replace("Leauge", "League"));
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c3Value);
                                            column5.setText(c4Value);
                                            column6.setText(c5Value);
                                            column7.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                if (this.playerProfile.has("recentGames")) {
                    JSONObject recentGames = this.playerProfile.getJSONObject("recentGames");
                    if (recentGames.has("data")) {
                        data = recentGames.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int gameCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                String[] headers1 = new String[8];
                                headers1[0] = "Last 5 Games";
                                headers1[2] = "G";
                                headers1[3] = "A";
                                headers1[4] = "P";
                                headers1[5] = "+/-";
                                headers1[6] = "PIM";
                                headers1[7] = "TOI";
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Last 5 Games");
                                column2.setText("G");
                                column3.setText("A");
                                column4.setText("P");
                                column5.setText("+/-");
                                column6.setText("PIM");
                                column7.setText("TOI");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < gameCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Skater rows need 12 columns: the label, then columns 1
                                        // to 5 and 11 under G, A, P, +/-, PIM and TOI.
                                        if (columns.length >= 12) {
                                            tmpValue = columns[0].trim();
                                            // A 20-character label is cut to 14 by keeping
                                            // characters 0-6, 11-13, 15 and 17-19:
                                            // "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGLMNPRST".
                                            // Other lengths are shown unchanged.
                                            if (tmpValue != null && tmpValue.length() == 20) {
                                                tmpValue = tmpValue.substring(0, 7) + tmpValue.substring(11, 14) + tmpValue.substring(15, 16) + tmpValue.substring(17);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[5].trim();
                                            c7Value = columns[11].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue);
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Last 5 Games");
                                column2.setText("DEC");
                                column3.setText("GA");
                                column4.setText("SV");
                                column5.setText("SV%");
                                column6.setText("TOI");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < gameCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Goalie rows need 9 columns; columns 1, 2, 4, 5 and 8 go
                                        // under DEC, GA, SV, SV% and TOI, and the seventh cell
                                        // keeps its inflated content.
                                        if (columns.length >= 9) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 20) {
                                                tmpValue = tmpValue.substring(0, 7) + tmpValue.substring(11, 14) + tmpValue.substring(15, 16) + tmpValue.substring(17);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[8].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue);
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                // The career heading is added whether or not career data exists.
                careerHeading = new TextView(this);
                careerHeading.setTextSize(16.0f);
                careerHeading.setTextColor(Color.CYAN);
                careerHeading.setText("CAREER STATISTICS");
                this.mPlayer_PlayerProfileMainContent.addView(careerHeading);
                if (this.playerProfile.has("career")) {
                    JSONObject career = this.playerProfile.getJSONObject("career");
                    if (career.has("data")) {
                        data = career.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int careerStatCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Regular    Team");
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < careerStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Career skater rows need 8 columns; the first cell joins
                                        // the label with column 1 and columns 2 to 7 follow in
                                        // order.
                                        if (columns.length >= 8) {
                                            tmpValue = columns[0].trim();
                                            // A 9-character label keeps characters 2-4 and 7-8:
                                            // "ABCDEFGHI" becomes "CDEHI".
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            c7Value = columns[7].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c3Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Regular    Team");
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < careerStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Career goalie rows need 13 columns; the first cell joins
                                        // the label with column 1, then columns 2, 3, 4, 10, 11
                                        // and 12 fill GP, W, L, SV%, GAA and MIN.
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[10].trim();
                                            c7Value = columns[11].trim();
                                            String c8Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c4Value);
                                            column4.setText(c5Value);
                                            column5.setText(c6Value);
                                            column6.setText(c7Value);
                                            column7.setText(c8Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                // Playoff tables use the same column rules and label shortening as the career
                // tables above.
                if (this.playerProfile.has("careerPlayoff")) {
                    JSONObject playoff = this.playerProfile.getJSONObject("careerPlayoff");
                    if (playoff.has("data")) {
                        data = playoff.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int playoffStatCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Playoff    Team");
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < playoffStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        if (columns.length >= 8) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            c7Value = columns[7].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c3Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Playoff    Team");
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < playoffStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[10].trim();
                                            c7Value = columns[11].trim();
                                            String c9Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c4Value);
                                            column4.setText(c5Value);
                                            column5.setText(c6Value);
                                            column6.setText(c7Value);
                                            column7.setText(c9Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shows the preview in the tab container; it is reached from the Game Stats tab of a game
     * without a state and from the Preview button. Team icons come from the cached game, the rest
     * from PreviewTask through getData.
     */
    private void initPreviewView() {
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.preview, null));
        // preview tab
        this.currentTab = Params.TAB_PREVIEW;

        mPreview_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
        mPreview_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
        mPreview_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
        mPreview_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
        mPreview_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
        mPreview_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
        mPreview_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
        mPreview_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
        mPreview_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);

        mPreview_FinalGameList = (LinearLayout)findViewById(R.id.Preview_FinalGameList);
        mPreview_UpcomingGameList = (LinearLayout)findViewById(R.id.Preview_UpcomingGameList);
        mPreview_FinalGameEmptyLabel = (TextView)findViewById(R.id.Preview_FinalGameEmptyLabel);
        mPreview_UpcomingGameEmptyLabel = (TextView)findViewById(R.id.Preview_UpcomingGameEmptyLabel);

        mPreview_PreviewLabel = (TextView)findViewById(R.id.Preview_PreviewLabel);
        mPreview_HeadLine = (TextView)findViewById(R.id.Preview_HeadLine);

        Team awayTeam = game.getAwayTeam();
        String awayTeamName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeTeamName = homeTeam.getName();
        // Icons are set from team names before any data arrives.
        mPreview_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamName));
        mPreview_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamName));

        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        eventParams.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show preview.", eventParams);
        }
        
        getData();
    }

    /**
     * Shows the recap in the preview layout, binding the mRecap_ fields to its Preview_ ids;
     * RecapTask fills it through getData.
     */
    private void initRecapView() {
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.preview, null));
        // recap tab
        this.currentTab = Params.TAB_RECAP;

        mRecap_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
        mRecap_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
        mRecap_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
        mRecap_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
        mRecap_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
        mRecap_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
        mRecap_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
        mRecap_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
        mRecap_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);

        mRecap_FinalGameList = (LinearLayout)findViewById(R.id.Preview_FinalGameList);
        mRecap_UpcomingGameList = (LinearLayout)findViewById(R.id.Preview_UpcomingGameList);
        mRecap_FinalGameEmptyLabel = (TextView)findViewById(R.id.Preview_FinalGameEmptyLabel);
        mRecap_UpcomingGameEmptyLabel = (TextView)findViewById(R.id.Preview_UpcomingGameEmptyLabel);

        mRecap_PreviewLabel = (TextView)findViewById(R.id.Preview_PreviewLabel);
        mRecap_HeadLine = (TextView)findViewById(R.id.Preview_HeadLine);

        Team awayTeam = game.getAwayTeam();
        String awayTeamName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeTeamName = homeTeam.getName();
        mRecap_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamName));
        mRecap_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamName));

        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        eventParams.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show recap.", eventParams);
        }

        getData();
    }

    /**
     * Fills the bottom of the game stats screen from preview2: a series label, the series text and
     * lists of earlier and later games between the two teams. A JSONException leaves whatever was
     * set before it.
     */
    private void updatePreview2View() {
        // Without data the series area shows the network message and hides both lists.
        if(preview2==null) {
            mGameStats_FinalGameText.setText("Network Error: Please make sure you have a valid network connection.");
            mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
            mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
            mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
            mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
        } else {
            try {
                String finalGameText = "";
                String finalGameLabel = "";

                // game type 3 is a playoff game
                if (this.game.getGameType() == Game.GAME_TYPE_PLAYOFF) {
                    // The label depends only on the game type; the text comes from "seriesInfo"
                    // and stays empty when that is missing or blank.
                    finalGameLabel = "PLAYOFFS SERIES:";
                } else {
                    finalGameLabel = "SEASON SERIES:";
                }

                if(preview2.has("seriesInfo")){
                    String seriesInfo = preview2.getString("seriesInfo");
                    if(seriesInfo!=null&&!seriesInfo.equalsIgnoreCase("")) {
                        finalGameText = seriesInfo;
                    }
                }

                mGameStats_FinalGameLabel.setText(finalGameLabel);
                mGameStats_FinalGameText.setText(finalGameText);

                // PreviewParser extracts both game lists from the same JSON.
                ArrayList<Game> final_games = PreviewParser.getFinalGames(preview2);

                ArrayList<Game> upcoming_games = PreviewParser.getUpcomingGames(preview2);

                // Both lists are emptied before refilling, so a second result does not append to
                // the first.
                mGameStats_FinalGameList.removeAllViews();
                mGameStats_UpcomingGameList.removeAllViews();

                // An empty list is removed from the layout and replaced by a message.
                if(final_games.size() == 0) {
                    mGameStats_FinalGameList.setVisibility(View.GONE);
                    mGameStats_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
                    mGameStats_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
                } else {
                    mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
                    mGameStats_FinalGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<final_games.size();index++) {
                        // This local game shadows the field, so each listener keeps its own list
                        // entry.
                        final Game game = final_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                // Tapping a game makes it the global game and rebuilds the
                                // activity through initTabsView, which reads GlobalData._game
                                // again.
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mGameStats_FinalGameList.addView(view);

                        // Separators go between entries only, not after the last.
                        if(index != final_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);

                            mGameStats_FinalGameList.addView(line);
                        }
                    }
                }

                if(upcoming_games.size() == 0) {
                    mGameStats_UpcomingGameList.setVisibility(View.GONE);
                    mGameStats_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
                    mGameStats_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
                } else {
                    mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
                    mGameStats_UpcomingGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<upcoming_games.size();index++) {
                        final Game game = upcoming_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mGameStats_UpcomingGameList.addView(view);

                        if(index != upcoming_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);

                            mGameStats_UpcomingGameList.addView(line);
                        }
                    }
                }
            }catch (JSONException e){
            }
        }
    }

    /**
     * Formats a list entry as the date, four spaces and the matchup. Only a state equal to
     * "Final", case ignored, adds goals: "10/12/2013    ABC 3 @ DEF 2"; any other state, including
     * "FINAL OT", gives "10/12/2013    ABC @ DEF".
     */
    private String getDisplayByGame(Game game) {
        StringBuffer displayName = new StringBuffer();

        Team awayTeam = game.getAwayTeam();
        Team homeTeam = game.getHomeTeam();

        String awayTeamAbbr = awayTeam.getTeamAbbreviation();
        String homeTeamAbbr = homeTeam.getTeamAbbreviation();

        String gameDate = game.getGameDate();
        displayName.append(gameDate);
        displayName.append("    ");

        if("Final".equalsIgnoreCase(game.getGameState())) {
            displayName.append(awayTeamAbbr);
            displayName.append(" ");
            displayName.append(awayTeam.getGoals());
            displayName.append(" ");
            displayName.append("@");
            displayName.append(" ");
            displayName.append(homeTeamAbbr);
            displayName.append(" ");
            displayName.append(homeTeam.getGoals());
        } else {
            displayName.append(awayTeamAbbr);
            displayName.append(" ");
            displayName.append("@");
            displayName.append(" ");
            displayName.append(homeTeamAbbr);
        }

        return displayName.toString();
    }

    /**
     * Fills the preview from preview: team records in brackets, the preview text after
     * CommonUtil.htmlFormat2, and the same earlier and later game lists as the game stats screen.
     * A JSONException leaves the fields set before it.
     */
    private void updatePreviewView() {
        if (preview == null) {
            mPreview_InfoText.setText("The game preview is not available. Please try again later.");
            mPreview_Loading.setVisibility(View.INVISIBLE);
            mPreview_InfoPanel.setVisibility(View.VISIBLE);
            mPreview_MainContent.setVisibility(View.GONE);
        } else {
            mPreview_InfoText.setText("");
            mPreview_Loading.setVisibility(View.INVISIBLE);
            mPreview_InfoPanel.setVisibility(View.GONE);
            mPreview_MainContent.setVisibility(View.VISIBLE);

            // The shared layout's label reads Preview here and Recap on the recap screen.
            mPreview_PreviewLabel.setText("Preview");
            // Only the recap shows a headline.
            mPreview_HeadLine.setVisibility(View.GONE);

            try {
                String awayText = "";
                // A record shows as "(" + record + ")"; without the key the text is empty.
                if(preview.has("awayRecord")) {
                    awayText = "(" + preview.getString("awayRecord") + ")";
                }
                mPreview_AwayText.setText(awayText);

                String homeText = "";
                if(preview.has("homeRecord")) {
                    homeText = "(" + preview.getString("homeRecord") + ")";
                }
                mPreview_HomeText.setText(homeText);

                String previewText = "The preview for this game is not yet available. Check back closer to game time.";
                if(preview.has("previewText")) {
                    previewText = preview.getString("previewText");

                    if(previewText != null) {                    
                        previewText = CommonUtil.htmlFormat2(previewText);
                    }
                    
                    // A null or blank text after formatting falls back to the not-yet-available
                    // message, as does a missing key.
                    if(previewText==null||previewText.equalsIgnoreCase("")) {
                        previewText = "The preview for this game is not yet available. Check back closer to game time.";
                    }
                }
                mPreview_PreviewText.setText(previewText);

                ArrayList<Game> final_games = PreviewParser.getFinalGames(preview);

                ArrayList<Game> upcoming_games = PreviewParser.getUpcomingGames(preview);
                
                // Both lists are emptied before refilling.
                mPreview_FinalGameList.removeAllViews();
                mPreview_UpcomingGameList.removeAllViews();
                
                if(final_games.size() == 0) {
                    mPreview_FinalGameList.setVisibility(View.GONE);
                    mPreview_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
                    mPreview_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
                } else {
                    mPreview_FinalGameEmptyLabel.setVisibility(View.GONE);
                    mPreview_FinalGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<final_games.size();index++) {
                        final Game game = final_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mPreview_FinalGameList.addView(view);

                        if(index != final_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);

                            mPreview_FinalGameList.addView(line);
                        } 
                    }
                }

                if(upcoming_games.size() == 0) {
                    mPreview_UpcomingGameList.setVisibility(View.GONE);
                    mPreview_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
                    mPreview_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
                } else {
                    mPreview_UpcomingGameEmptyLabel.setVisibility(View.GONE);
                    mPreview_UpcomingGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<upcoming_games.size();index++) {
                        final Game game = upcoming_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mPreview_UpcomingGameList.addView(view);

                        if(index != upcoming_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);
                            mPreview_UpcomingGameList.addView(line);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as updatePreviewView for the recap feed, with a headline from "recapHeadline";
     * without that key the headline view is left unchanged.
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
            try {
                String awayLabelText = "";
                if (recap.has("awayRecord")) {
                    awayLabelText = "(" + recap.getString("awayRecord") + ")";
                }
                mRecap_AwayText.setText(awayLabelText);

                String homeLabelText = "";
                if (recap.has("homeRecord")) {
                    homeLabelText = "(" + recap.getString("homeRecord") + ")";
                }
                mRecap_HomeText.setText(homeLabelText);

                String previewText = "Game Recap is not available, please try again shortly.";
                if (recap.has("recapText")) {
                    // A null or blank recap text keeps the not-available message.
                    String tempPreviewText = recap.getString("recapText");
                    if (tempPreviewText != null) {
                        tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
                    }
                    if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
                        previewText = tempPreviewText;
                    }
                }
                mRecap_PreviewText.setText(previewText);

                if (recap.has("recapHeadline")) {
                    String headlineString = recap.getString("recapHeadline");
                    mRecap_HeadLine.setText(headlineString);
                }

                // Game lists come from the recap JSON through PreviewParser, the same parser used
                // for the preview.
                ArrayList<Game> finalGames = PreviewParser.getFinalGames(recap);
                ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(recap);
                mRecap_FinalGameList.removeAllViews();
                mRecap_UpcomingGameList.removeAllViews();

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

    /**
     * Consumes the back key on press so onKeyUp alone decides what back does; other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Back from the preview or recap screen closes the activity rather than returning to game
     * stats. Volume keys go to the base class first and the slider is synced afterwards, so it
     * shows the volume after the key took effect.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back leaves a detail screen first, then closes the activity
            if (currentTab == Params.TAB_TEAM_PLAYER) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mTeamStats_Screen.setVisibility(View.VISIBLE);
                currentTab = Params.TAB_TEAM_STATS;
                mPlayer_Screen.setVisibility(View.GONE);
            } else if (currentTab == Params.TAB_PLAY_BY_PLAY) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mIceTracker_Screen.setVisibility(View.VISIBLE);
                currentTab = Params.TAB_ICE_TRACKER;
                mPlayByPlay_Screen.setVisibility(View.GONE);
            } else {
                // -3 is set only after audio was played or stopped here.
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
        // Every loop stops at its next run instead of rescheduling.
        getGlobalData()._isGameActive = false;
    }

    /**
     * Loads the game's photo list off the UI thread. Data ready shows the first photo, not found
     * shows the no-photos message, and parse or connection errors show the network message.
     */
    private class GalleryTask extends AsyncTask<Void, Void, Map<Integer, Photo[]>> {
        @Override
        protected void onPreExecute() {
            // Clearing photos keeps navigation from showing the previous list while loading.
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
                
                Photo[] photos = GalleryParser.parse(season, gameType, gameNumber);
                // Exactly one status key is put on each path, which onPostExecute tests with
                // containsKey.
                map.put(Params.STATUS_DATA_READY, photos);
            } catch(NotFoundException ex) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException ex) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException ex) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, Photo[]> result) {
            if(result.containsKey(Params.STATUS_DATA_READY)) {
                photos = result.get(Params.STATUS_DATA_READY);
                // Each new list starts at its first photo.
                index = 0;
                showPhotos();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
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
     * Background form of the geo-fencing request used by the game stats screen. The answer goes
     * under key 4, true only for the body "1"; failures put key 5 or 7. onPostExecute sets
     * mInMarket only for key 4, logs the result and posts loopLiveGameStatsTask in every case, so
     * a failed check still leads to live updates with mInMarket at -1.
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
                // Falls back to the geo server address when no in-market URL is configured.
                String geoUrl = config.getLocInMarket();
                if(geoUrl == null) {
                    geoUrl = config.getLocGeoServer();
                }

                String season = game.getSeason();
                int type = game.getGameType();
                int gameId = game.getGameNumber();
                String theDeviceUID = "an-" + mUid;
                
                // Without a fix the URL variant without coordinates is used.
                if(global._location == null) {
                    urlGeo = GameUrls.getGeoFencingUrl(geoUrl, season, type, gameId, theDeviceUID);
                    result_geo = HttpDataService.getRemoteData(urlGeo);
                } else {
                    double latitude = global._location.getLatitude();
                    double longitude = global._location.getLongitude();
                    // Coordinates keep at most four decimals and drop trailing zeros. For example,
                    // 43.651070 becomes "43.6511" and 45.5 stays "45.5", in any locale.
                    DecimalFormat decimalFormat = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
                    String lat = decimalFormat.format(latitude);
                    String lon = decimalFormat.format(longitude);
                    urlGeo = GameUrls.getGeoFencingUrl(geoUrl, season, type, gameId, lat, lon, theDeviceUID);
                    result_geo = HttpDataService.getRemoteData(urlGeo);
                }
                // the server answers "1" when the device is in market
                inMarket = new Boolean(false);
                if((result_geo != null) && (result_geo.trim().equalsIgnoreCase("1"))) {
                    inMarket = new Boolean(true);
                }
                // Key 4 holds a non-null Boolean whenever the request completed.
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
                // Analytics coordinates use the default locale, unlike the request above.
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
                // A failed request is logged as "Error" and mInMarket keeps its value.
                map.put("In Market", "Error");
            }
            if(flurryStarted) {
                FlurryAgent.onEvent("GameActivity: get geo fencing.", map);
            }
            // Starts the live loop after 100 ms whatever the answer.
            mHandler.postDelayed(loopLiveGameStatsTask, 100);
        }
    }

    /**
     * One live game stats refresh: reloads the schedule feed at GlobalData._gameInfoUrl to refresh
     * the game itself, then parses the plays for it. When several feed entries share the game
     * number the last one wins; when none matches the old game is kept. The favourite flag is
     * copied from the old game.
     */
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

                // The plays are fetched for the refreshed game's season, type and number.
                PlayByPlay[] playByPlay = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, playByPlay);
            } catch(NotFoundException ex) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException ex) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException ex) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if(result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                // Plays are cached before the scorer texts are drawn, since
                // showGameStatsPlayByPlays reads the cache.
                updatePlayByPlays(playByPlays, true);
                showGameStatsPlayByPlays();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND) || result.containsKey(Params.STATUS_CONNECTION_ERROR) || result.containsKey(Params.STATUS_DATA_PARSE_ERROR)) {
                mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
            }
            // The spinner is hidden whether the fetch worked or not.
            showGameStatsPlayByPlayLoading(false);
            
            // The summary is fetched after the plays so showGameSummary takes the current period
            // from fresh plays; it is started even when the play fetch failed.
            if(liveSummaryTask != null) {
                if(liveSummaryTask.getStatus().equals(Status.RUNNING)) {
                    liveSummaryTask.cancel(true);
                }
            }
            liveSummaryTask = new LiveSummaryTask();
            liveSummaryTask.execute((Void)null);
        }
    }

    /**
     * Same refresh as the game stats task, ending in an ice tracker redraw; any failure shows the
     * network message on the ice tracker.
     */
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
                result.put(Params.STATUS_DATA_READY, playByPlay);
            } catch(NotFoundException ex) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException ex) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException ex) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if(result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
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

    /**
     * Downloads one image for either the gallery or the player thumbnail. The target is chosen by
     * currentTab when the task starts and again when it ends, so a result arriving on another
     * screen is dropped.
     */
    private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
        private String _photo_url;

        public PhotoTask(String photo_url) {
            this._photo_url = photo_url;
        }

        @Override
        protected void onPreExecute() {
            switch (currentTab) {
                case Params.TAB_GALLERY:
                    GlobalData gl_data = GameActivity.this.getGlobalData();
                    // Cleared so GlobalData._photo does not hold the previous photo while this one
                    // loads.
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
            Map<Integer, Bitmap> result = new HashMap<Integer, Bitmap>();
            try {
                // Parse errors are not caught here, only not-found and connection failures.
                Bitmap photo = ImageFetch.getImageFromUrl(_photo_url);
                result.put(Params.STATUS_DATA_READY, photo);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Bitmap> result) {
            switch (currentTab) {
                case Params.TAB_GALLERY:
                    // A task whose URL no longer matches globalPhotoUrl changes nothing.
                    if (globalPhotoUrl.equalsIgnoreCase(_photo_url)) {
                        if (result.containsKey(Params.STATUS_DATA_READY)) {
                            Bitmap photo = result.get(Params.STATUS_DATA_READY);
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
                // No URL check on the player screen; a failure only shows a short toast.
                case Params.TAB_TEAM_PLAYER:
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        Bitmap photo = result.get(Params.STATUS_DATA_READY);
                        mPlayer_PlayerIcon.setImageBitmap(photo);
                    } else {
                        Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Loads the profile JSON for selectedPlayerId; while loading and after any failure the profile
     * panel shows the spinner or the network message.
     */
    private class PlayerProfileTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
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
                String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
                JSONObject player_profile = JSONParser.parse(url);
                result.put(Params.STATUS_DATA_READY, player_profile);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                playerProfile = result.get(Params.STATUS_DATA_READY);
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
     * Live roster refresh: refreshes the game from the schedule feed like the live play tasks,
     * then loads the roster of the side isAwayTeam names when the task runs.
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
                Game[] new_games = ScheduleParser.parse(gl_data._gameInfoUrl);

                Game new_game = null;
                int _game_number = game.getGameNumber();
                if (new_games != null) {
                    for (int i = 0; i < new_games.length; i++) {
                        Game temp = new_games[i];
                        int temp_n = temp.getGameNumber();
                        if (temp_n == _game_number) {
                            new_game = temp;
                        }
                    }
                }
                // The favourite flag is copied only when a matching game was found.
                if (new_game != null) {
                    new_game.setFavGame(game.isFavGame());
                    game = new_game;
                }

                String season = game.getSeason();
                int type = game.getGameType();
                int game_no = game.getGameNumber();

                TeamPlayers team_players = RosterParser.parse(isAwayTeam, season, type, game_no);
                result.put(Params.STATUS_DATA_READY, team_players);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            // Draws the roster; a failure shows the network message in place of the list.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                TeamPlayers team_players = result.get(Params.STATUS_DATA_READY);
                showTeamPlayers(team_players);
            } else {
                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One-shot play load for games that are not live. onPreExecute clears both caches and shows
     * the loading state of the current screen; onPostExecute routes the result by the screen
     * current when it finishes. On the play-by-play screen the plays are only cached, not drawn.
     */
    private class PlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
            playByPlays = null;
            videoPlayByPlays = null;
            switch (currentTab) {
                case Params.TAB_GAME_STATS:
                    mGameStats_ScorersText.setText("");
                    showGameStatsPlayByPlayLoading(true);
                    break;
                case Params.TAB_ICE_TRACKER:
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

                result.put(Params.STATUS_DATA_READY, play_by_plays);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            switch (currentTab) {
                case Params.TAB_GAME_STATS:
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        PlayByPlay[] play_by_plays = result.get(Params.STATUS_DATA_READY);
                        // Non-live overload, so the plays are tagged as not live.
                        updatePlayByPlays(play_by_plays);
                        showGameStatsPlayByPlays();
                    } else {
                        if (result.containsKey(Params.STATUS_DATA_NOT_FOUND) || result.containsKey(Params.STATUS_CONNECTION_ERROR) || result.containsKey(Params.STATUS_DATA_PARSE_ERROR))  {
                            mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
                        }
                    }
                    showGameStatsPlayByPlayLoading(false);
                    break;
                case Params.TAB_ICE_TRACKER:
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        PlayByPlay[] play_by_plays = result.get(Params.STATUS_DATA_READY);
                        updatePlayByPlays(play_by_plays);
                        updateIceTrackerView();
                    } else {
                        mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                        mIceTracker_Loading.setVisibility(View.INVISIBLE);
                        mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                        mIceTracker_MainContent.setVisibility(View.GONE);
                    }
                    break;
                case Params.TAB_PLAY_BY_PLAY:
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        PlayByPlay[] play_by_plays = result.get(Params.STATUS_DATA_READY);
                        updatePlayByPlays(play_by_plays);
                    } else {
                        Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Live refresh of the play-by-play screen, refreshing the game first like the other live
     * tasks.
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

                result.put(Params.STATUS_DATA_READY, play_by_plays);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] play_by_plays = result.get(Params.STATUS_DATA_READY);
                // Cached as live plays, then the list for the selected period is redrawn.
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
     * Live summary fetch. It has no onPreExecute work, so the table keeps its previous values
     * until the new summary replaces them; a failure shows a toast.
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

                result.put(Params.STATUS_DATA_READY, summary);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                Summary summary = result.get(Params.STATUS_DATA_READY);
                showGameSummary(summary);
            } else {
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
            }
            // The spinner hidden in getData's live path is removed here whether the fetch worked
            // or not.
            showSummaryLoading(false);
        }
    }

    /**
     * Loads the second preview feed for the game stats screen; onPreExecute blanks the series area
     * and hides both lists until the result arrives.
     */
    private class Preview2Task extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
            preview2 = null;
            mGameStats_FinalGameText.setText("");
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

                // GameUrls builds the URL from season, type and game number.
                String url = GameUrls.getGamePreview2Url(season, type, game_no);
                JSONObject preview2 = JSONParser.parse(url);
                result.put(Params.STATUS_DATA_READY, preview2);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        /**
         * Any failure key shows the network message in the series area.
         */
        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                preview2 = result.get(Params.STATUS_DATA_READY);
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
     * Fetches the preview JSON for the current game; not found shows the preview-unavailable
     * message, other failures the network message.
     */
    private class PreviewTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            GameActivity.this.preview = null;

            GameActivity.this.mPreview_InfoText.setText("");

            GameActivity.this.mPreview_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPreview_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPreview_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();

            try {
                String season = GameActivity.this.game.getSeason();
                int gameType = GameActivity.this.game.getGameType();
                int gameNumber = GameActivity.this.game.getGameNumber();
                String url = GameUrls.getGamePreviewUrl(season, gameType, gameNumber);
                JSONObject previewJson = JSONParser.parse(url);

                result.put(Params.STATUS_DATA_READY, previewJson);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                GameActivity.this.preview = result.get(Params.STATUS_DATA_READY);
                GameActivity.this.updatePreviewView();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
                GameActivity.this.mPreview_InfoText.setText("The game preview is not available. Please try again later.");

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
     * Fetches the recap JSON; not found shows the recap-unavailable message, other failures the
     * network message.
     */
    private class RecapTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            GameActivity.this.recap = null;

            GameActivity.this.mRecap_InfoText.setText("");

            GameActivity.this.mRecap_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mRecap_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mRecap_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();

            try {
                String season = GameActivity.this.game.getSeason();
                int gameType = GameActivity.this.game.getGameType();
                int gameNumber = GameActivity.this.game.getGameNumber();
                String url = GameUrls.getGameRecapUrl(season, gameType, gameNumber);
                JSONObject recapJson = JSONParser.parse(url);

                result.put(Params.STATUS_DATA_READY, recapJson);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                GameActivity.this.recap = result.get(Params.STATUS_DATA_READY);
                GameActivity.this.updateRecapView();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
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
     * Loads recent plays for selectedPlayerId through PlayerParser; any failure shows the network
     * message on the player screen.
     */
    private class RecentPlayTask extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

        @Override
        protected void onPreExecute() {
            GameActivity.this.recentPlay = null;

            GameActivity.this.mPlayer_InfoText.setText("");

            GameActivity.this.mPlayer_Loading.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPlayer_InfoPanel.setVisibility(ViewGroup.VISIBLE);
            GameActivity.this.mPlayer_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
            HashMap<Integer, RecentPlay> result = new HashMap<Integer, RecentPlay>();

            try {
                RecentPlay recentPlay = PlayerParser.parse(GameActivity.this.selectedPlayerId);

                result.put(Params.STATUS_DATA_READY, recentPlay);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, RecentPlay> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                GameActivity.this.recentPlay = result.get(Params.STATUS_DATA_READY);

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
     * One-shot summary for games that are not live; unlike the live task it blanks every cell, the
     * shot lines and the goalie text before loading.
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

            GameActivity.this.showSummaryLoading(true);
        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            HashMap<Integer, Summary> result = new HashMap<Integer, Summary>();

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

                result.put(Params.STATUS_DATA_READY, summary);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                Summary summary = result.get(Params.STATUS_DATA_READY);
                GameActivity.this.showGameSummary(summary);
            } else {
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network" + " connection.", Toast.LENGTH_SHORT).show();
            }

            GameActivity.this.showSummaryLoading(false);
        }
    }

    /**
     * One-shot roster fetch; getData already showed the loading state, so onPreExecute does
     * nothing.
     */
    private class TeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            HashMap<Integer, TeamPlayers> result = new HashMap<Integer, TeamPlayers>();

            try {
                String gameSeason = GameActivity.this.game.getSeason();
                int gameType = GameActivity.this.game.getGameType();
                int gameNum = GameActivity.this.game.getGameNumber();
                // isAwayTeam is read when the task runs, so a switch made before it starts is
                // honoured.
                TeamPlayers teamStats = RosterParser.parse(GameActivity.this.isAwayTeam, gameSeason, gameType, gameNum);

                result.put(Params.STATUS_DATA_READY, teamStats);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                TeamPlayers teamStats = result.get(Params.STATUS_DATA_READY);

                GameActivity.this.showTeamPlayers(teamStats);
            } else {
                GameActivity.this.mTeamStats_Loading.setVisibility(ViewGroup.INVISIBLE);
                GameActivity.this.mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network" + " connection.");
                GameActivity.this.mTeamStats_InfoPanel.setVisibility(ViewGroup.VISIBLE);
                GameActivity.this.mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }
}
