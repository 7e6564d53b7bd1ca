package com.garlavo.smartphone.nhl.android.live.game;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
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

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.component.RinkView;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import org.json.JSONObject;

/**
 * Game screen with several tabs. It also listens for location so that GlobalData._location holds
 * the latest fix for the geo-fencing check.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener
{
    private static final String TAG = "GameActivity";

    //Token number to determine if there's a new game.
    private int mToken;
    private boolean videoOn;    

    private Game game;
    private boolean displayScores;
    private int index;

    /**
     * -1 is also reassigned in onCreate, so every new instance begins from the same value.
     */
    private int mInMarket = -1;

    private int liveChannel;

    private int currentTab;

    //UI
    private FrameLayout mTabMainContent;
    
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
    
    private ImageButton mPlayByPlay_AllVideosButton;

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

    private String globalPhotoUrl;    
    /**
     * Poll count for loopGeoLocationTask, compared against the limit of 20.
     */
    private int geoLoopCounter;   
    private boolean audioOn;
    /**
     * Cleared in onCreate, so each new activity starts with no pending audio change.
     */
    private boolean audioChanged;
    private int audioChannel;
    private AudioManager mAudioManager;            

    //tabs
    private RadioGroup mTabs;
    private RadioButton mTab_IceTracker;
    private Button mTab_Gallery;
    private RadioButton mTab_GameStats;
    private RadioButton mTab_TeamStats;
    private ImageView mTabs_Ad;
    private LinearLayout mTabs_Container;
    
    private LinearLayout mTitlePanel;
    private Button mHomeButton;
    private Button mScheduleButton;
    private TextView mTitleText;
    
    //Photo Loop
    private String pos;
    private Photo[] photos;
    private PhotoTask photoTask;
    private GalleryTask galleryTask;
    
    //Play By Play
    private PlayByPlay[] playByPlays;
    private PlayByPlay[] videoPlayByPlays;
    private String pointType;
    private int selectedPeriod;
    private PlayByPlayTask playByPlayTask;
    
    //Player Profile
    private String selectedPlayerId;
    private PlayerProfileTask playerProfileTask;
    private JSONObject playerProfile;
    
    //Preview/Recap
    private JSONObject preview;
    private JSONObject preview2;
    private JSONObject recap;    
    private Preview2Task preview2Task;
    private RecapTask recapTask;
    private PreviewTask previewTask;
    
    //Recent Play
    private RecentPlay recentPlay;
    private RecentPlayTask recentPlayTask;

    //Summary
    private SummaryTask summaryTask;
    private LiveSummaryTask liveSummaryTask;
    
    //TeamStats
    private boolean isAwayTeam=true;
    private TeamStatsTask teamStatsTask;
    
    //GeoFencing
    private GeoFencingTask geoFencingTask;

    private LocationManager mLocationManager;
    private Location mLastKnownLocation;
    private String mBestProvider;
    private String mUid;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.Base_Tag = TAG;
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity created.");
            FlurryAgent.onEvent("created:ingame");
        }
        GlobalData globalData = getGlobalData();

        // Capture the token now. Every live loop below keeps rescheduling itself only while
        // GlobalData still holds this same token, so opening another game ends this activity's
        // loops.
        mToken = globalData._token;
        // Set before any loop runs, because each loop stops for good once it sees this flag false.
        globalData._isGameActive = true;

        audioChanged = false;
        // Both services must be ready before onResume, which uses mLocationManager and
        // mBestProvider. onCreate always runs before onResume.
        initAudioService();
        initGeoService();
        mInMarket = -1;

        initTabsView();

    }   


    private void initAudioService() {
        mAudioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initGeoService() {
        TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        // Needs the READ_PHONE_STATE permission and can be null on devices without telephony.
        this.mUid = tManager.getDeviceId();

        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // An empty Criteria sets no requirements on accuracy, power or cost.
        Criteria criteria = new Criteria();
        // With enabledOnly false, the chosen provider may be switched off, so its last fix can be
        // old or missing.
        mBestProvider = mLocationManager.getBestProvider(criteria, false);
        // Null when the provider has no cached fix. It is kept only as the fallback used by
        // loopGeoLocationTask.
        mLastKnownLocation = mLocationManager.getLastKnownLocation(mBestProvider);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for updates at most every 20000 ms and only after at least 1 m of movement. This is
        // paired with removeUpdates in onPause so that no fixes arrive while paused.
        mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocationManager.removeUpdates(this);
    }

    /////////////////////////////////////////////////////
    //"Game Stats": Fetch Geo-Fencing data 
    
    private Runnable loopGeoLocationTask = new Runnable() {
        
        @Override
        public void run() {            
            // Each run is one poll. With the 1000 ms re-post below, 20 polls is about 20 seconds.
            // The counter is not reset here, so a later start of this loop continues the same
            // count.
            geoLoopCounter++;
            
            GlobalData globalData = getGlobalData();
            // Wait up to 20 seconds for a location fix before falling back to the last known one
            if (globalData._location == null && geoLoopCounter <= 20) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Close the waiting dialog before the fetch, whether a fix arrived or the wait ran
                // out.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                
                // The fallback can still leave _location null if the provider had no cached fix.
                if (globalData._location == null) {
                    globalData._location = mLastKnownLocation;
                }
                
                // Runs once and does not re-post, so the geo check happens a single time per start
                // of this loop.
                fetchGeoFencing();
            }
        }
    };

    //////////////////////////////////////////////////
    //"Game Stats": Updates Scores, Summary and Play By Play.
    private LiveGameStatsPlayByPlayTask liveGameStatsPlayByPlayTask;
    /**
     * Self-rescheduling poll for the "Game Stats" tab. It stops only by not re-posting, which
     * happens once the token changes or the game is marked inactive.
     */
    private Runnable loopLiveGameStatsTask = new Runnable() {
        
        @Override
        public void run() {
            GlobalData globalData = getGlobalData();
            int token = globalData._token;
            boolean gameActive = globalData._isGameActive;
            if (mToken == token &&
                    gameActive)
            {
                if (gameActive) {
                    // Fetch only while tab 100 is shown. The loop keeps re-posting on other tabs,
                    // so fetching picks up again when that tab returns.
                    if (currentTab == 100) {
                        // Cancel a fetch that is still running so that at most one is in flight
                        // and an older result does not land after a newer one.
                        if (liveGameStatsPlayByPlayTask != null && liveGameStatsPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
                            liveGameStatsPlayByPlayTask.cancel(true);
                        }
                        liveGameStatsPlayByPlayTask = new LiveGameStatsPlayByPlayTask();
                        liveGameStatsPlayByPlayTask.execute((Void) null);
                        Log.i("LoopTask","Game Stats");
                    }
                }   
                
                Settings settings = globalData._settings;
                int updateFrequency = settings.getUpdateFrequency();
                // The frequency is in seconds. For example, 30 gives a 30000 ms delay. A value of
                // 0 re-posts with no delay.
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };
    
    //////////////////////////////////////////////////
    //"Team Stats": Updates Team Stats.     
    private LiveTeamStatsTask liveTeamStatsTask;
    /**
     * Same scheme as loopLiveGameStatsTask, for the "Team Stats" tabs 110 and 111.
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
                    if (currentTab == 110 || currentTab == 111) {
                        // Only a task in RUNNING state is cancelled. One still PENDING is left to
                        // run.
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
                // The next tick is scheduled even when neither team stats tab is showing, so the
                // loop survives tab switches.
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };

    //////////////////////////////////////////////////
    //"Ice Tracker": Updates Play By Play.    
    private LiveIceTrackerPlayByPlayTask liveIceTrackerPlayByPlayTask;
    /**
     * Same scheme as loopLiveGameStatsTask, for the "Ice Tracker" tab 120.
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
                    if (currentTab == 120) {
                        // Cancel the previous tracker fetch before starting a new one so that
                        // results stay in order.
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
                // The delay is read from settings on every tick, so a changed update frequency
                // takes effect on the next run.
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };
    
    //////////////////////////////////////////////////
    //"Play By Play": Updates Play By Play.     
    private LivePlayByPlayTask livePlayByPlayTask;
    /**
     * Same scheme as loopLiveGameStatsTask, for the "Play By Play" tab 121.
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
                    if (currentTab == 121) {
                        // Cancel the previous play-by-play fetch before starting a new one so that
                        // results stay in order.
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
                // Keeps polling while another tab is shown, as long as the token and the active
                // flag still match.
                mHandler.postDelayed(this, updateFrequency * 1000);
            }
        }
    };

    /**
     * Stores each new fix where loopGeoLocationTask polls for it. A later fix replaces an earlier
     * one or the last-known fallback.
     */
    @Override
    public void onLocationChanged(Location location) {
        GlobalData globalData = getGlobalData();
        // Guard so that a fix arriving when no GlobalData is available is dropped rather than
        // dereferenced.
        if (globalData != null) {
            globalData._location = location;
        }
    }

    /**
     * Required by LocationListener. Provider status changes are ignored, and only fixes matter
     * here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    /**
     * Required by LocationListener. Enabling a provider is ignored, so updates come only from the
     * provider chosen at creation.
     */
    @Override
    public void onProviderEnabled(String provider) {
        
    }

    /**
     * Required by LocationListener. Disabling a provider is ignored, and the geo loop falls back
     * to the last known location instead.
     */
    @Override
    public void onProviderDisabled(String provider) {
        
    }
}
