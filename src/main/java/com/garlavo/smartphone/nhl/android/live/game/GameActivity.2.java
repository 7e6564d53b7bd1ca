package com.garlavo.smartphone.nhl.android.live.game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

/**
 * Game screen with tabs; currentTab holds a numeric code (100 game stats, 101 preview, 110 team
 * stats, 120 ice tracker, 130 gallery), and getData() also handles 102, 111 and 121.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

	private int currentTab;
	/**
	 * -1 means the in-market check has not resolved yet; getData() uses it to decide whether the
	 * geo lookup still has to run.
	 */
	private int mInMarket = -1;
	private Game game;
	private int geoLoopCounter;

	private LinearLayout mTitlePanel;
	private TextView mTitleText;
	private Button mScheduleButton;
	private ImageView mTabs_Ad;
	private LinearLayout mTabs_Container;
	private RadioGroup mTabs;
	private Button mHomeButton;
	private RadioButton mTab_GameStats;
	private RadioButton mTab_TeamStats;
	private RadioButton mTab_IceTracker;
	private Button mTab_Gallery;
	private FrameLayout mTabMainContent;

	private TextView mGameStats_LabelCell1, mGameStats_LabelCell2, mGameStats_LabelCell3, mGameStats_LabelCell4, mGameStats_LabelCell5, mGameStats_LabelCell6;
	private TextView mGameStats_AwayCell1, mGameStats_AwayCell2, mGameStats_AwayCell3, mGameStats_AwayCell4, mGameStats_AwayCell5, mGameStats_AwayCell6;
	private TextView mGameStats_HomeCell1, mGameStats_HomeCell2, mGameStats_HomeCell3, mGameStats_HomeCell4, mGameStats_HomeCell5, mGameStats_HomeCell6;

	private TextView mGameStats_ScorersText;
	private TextView mGameStats_PenaltiesText;

	private FrameLayout mTeamStats_InfoPanel;
	private TextView mTeamStats_InfoText;
	private ProgressBar mTeamStats_Loading;
	private LinearLayout mTeamStats_MainContent;

	private FrameLayout mIceTracker_InfoPanel;
	private TextView mIceTracker_InfoText;
	private ProgressBar mIceTracker_Loading;
	private LinearLayout mIceTracker_MainContent;

	private FrameLayout mPlayByPlay_InfoPanel;
	private TextView mPlayByPlay_InfoText;
	private ProgressBar mPlayByPlay_Loading;
	private LinearLayout mPlayByPlay_MainContent;

	private SummaryTask summaryTask;

	private Preview2Task preview2Task;
	private PlayByPlayTask playByPlayTask;
	private PlayByPlay[] playByPlays;

	private PreviewTask previewTask;
	private RecapTask recapTask;

	private GalleryTask galleryTask;

	private TeamStatsTask teamStatsTask;
	private RecentPlayTask recentPlayTask;
	private PlayerProfileTask playerProfileTask;

	private PlayByPlay[] videoPlayByPlays;

	private boolean audioChanged;

	private void initTabsView() {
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

		this.mScheduleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					if (GameActivity.this.currentTab == 100) {
						FlurryAgent.onEvent("schedule:game stats:ingame");
					} else if (GameActivity.this.currentTab == 110) {
						FlurryAgent.onEvent("schedule:team stats:ingame");
					} else if (GameActivity.this.currentTab == 120) {
						FlurryAgent.onEvent("schedule:ice tracker:ingame");
					} else if (GameActivity.this.currentTab == 130) {
						FlurryAgent.onEvent("schedule:gallery:ingame");
					}
				}

				if (GameActivity.this.audioChanged) {
					// -3 is set only when audioChanged; otherwise this button sets no result.
					GameActivity.this.setResult(-3);
				}
				finish();
			}
		});

		this.mHomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(-2);
				finish();
			}
		});

		this.mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 0 is View.VISIBLE; every tab switch makes the title panel visible again.
				mTitlePanel.setVisibility(0);

				switch (checkedId) {
					case R.id.Tabs_GameStats:
						// Code 101 is only set in initTabsView for a game with no state, so this
						// tab then shows the preview.
						if (GameActivity.this.currentTab == 101) {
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

		this.mTab_Gallery.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(GameActivity.this, GalleryActivity.class);
				startActivity(intent);
			}
		});

		GlobalData globalData = getGlobalData();
		this.game = globalData._game;

		String gameState = this.game.getGameState();

		Team awayTeam = this.game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = this.game.getHomeTeam();
		String homeName = homeTeam.getName();

		this.mTitleText.setText(new StringBuilder(String.valueOf(awayName)).append(" vs. ").append(homeName).toString());

		// The ad is always hidden here even though its click listener is attached above.
		this.mTabs_Ad.setVisibility(View.GONE);

		// A null or empty state means no state yet, so the tabs are hidden and the preview is
		// shown instead of stats.
		if ((gameState == null) || (gameState.equalsIgnoreCase(""))) {
			this.mTabs_Container.setVisibility(View.GONE);
			this.currentTab = 101;
		} else {
			this.mTabs_Container.setVisibility(View.VISIBLE);
			this.currentTab = 100;
		}

		// currentTab must be set before this line: when the check changes the selection, the
		// listener reads it to pick preview (101) or game stats.
		this.mTab_GameStats.setChecked(true);
	}

	private void getData() {
		String gameState = this.game.getGameState();

		switch (this.currentTab) {
			case 100:
				// A pending live loop is dropped first so repeated calls never stack two loops.
				this.mHandler.removeCallbacks(this.loopLiveGameStatsTask);

				// Anything but "LIVE" (case-insensitive), including null, is fetched once; a live
				// game instead goes through the geo check and a repeating loop.
				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					// Only a running task is cancelled; with cancel(true), AsyncTask calls
					// onCancelled instead of onPostExecute, so the old result does not overwrite
					// the new one.
					if ((this.summaryTask != null) && (this.summaryTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.summaryTask.cancel(true);
					}
					this.summaryTask = new SummaryTask();
					// Passes one null Void argument; the task takes no real input.
					this.summaryTask.execute(new Void[]{null});

					if ((this.playByPlayTask != null) && (this.playByPlayTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.playByPlayTask.cancel(true);
					}
					this.playByPlayTask = new PlayByPlayTask();
					this.playByPlayTask.execute(new Void[]{null});
				} else {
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

					showSummaryLoading(true);

					// Cached plays are cleared so the live loop refills them; a later non-live
					// visit to the ice tracker then refetches.
					this.playByPlays = null;
					this.videoPlayByPlays = null;
					this.mGameStats_ScorersText.setText("");
					this.mGameStats_PenaltiesText.setText("");

					showGameStatsPlayByPlayLoading(true);

					GlobalData globalData = getGlobalData();
					// With no stored location and no in-market answer, a progress dialog is shown
					// and location polling starts 100 ms later, with its counter reset.
					if ((globalData._location == null) && (this.mInMarket == -1)) {
						this.mProgressDialog = ProgressDialog.show(this, "", "Obtaining GPS location. Please wait...", true);

						this.geoLoopCounter = 0;
						this.mHandler.postDelayed(this.loopGeoLocationTask, 100L);

						if (flurryStarted)
							FlurryAgent.onEvent("get geo location:system");
					}
					else if ((globalData._location != null) && (this.mInMarket == -1)) {
						fetchGeoFencing();
					} else {
						// Market already resolved: start the live stats loop directly.
						this.mHandler.postDelayed(this.loopLiveGameStatsTask, 100L);
					}
				}

				// The second preview task runs for tab 100 whether or not the game is live.
				if ((this.preview2Task != null) && (this.preview2Task.getStatus() == AsyncTask.Status.RUNNING)) {
					this.preview2Task.cancel(true);
				}
				this.preview2Task = new Preview2Task();
				this.preview2Task.execute(new Void[]{null});

				break;

			case 101:
				if ((this.previewTask != null) && (this.previewTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.previewTask.cancel(true);
				}
				this.previewTask = new PreviewTask();
				this.previewTask.execute(new Void[]{null});

				break;

			case 102:
				if ((this.recapTask != null) && (this.recapTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.recapTask.cancel(true);
				}
				this.recapTask = new RecapTask();
				this.recapTask.execute(new Void[]{null});

				break;

			case 130:
				if ((this.galleryTask != null) && (this.galleryTask.getStatus() == AsyncTask.Status.RUNNING)) {
					this.galleryTask.cancel(true);
				}
				this.galleryTask = new GalleryTask();
				this.galleryTask.execute(new Void[]{null});

				break;

			case 110:
				this.mTeamStats_InfoText.setText("");
				this.mTeamStats_Loading.setVisibility(View.VISIBLE);
				this.mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
				this.mTeamStats_MainContent.setVisibility(View.GONE);

				this.mHandler.removeCallbacks(this.loopLiveGameStatsTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					if ((this.teamStatsTask != null) && (this.teamStatsTask.getStatus() == AsyncTask.Status.RUNNING)) {
						this.teamStatsTask.cancel(true);
					}
					this.teamStatsTask = new TeamStatsTask();
					this.teamStatsTask.execute(new Void[]{null});
				} else {
					this.mHandler.postDelayed(this.loopLiveTeamStatsTask, 100L);
				}
				break;

			case 111:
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

			case 120:
				this.mHandler.removeCallbacks(this.loopLiveIceTrackerTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					// For a finished or pending game the plays cached by game stats are reused,
					// and they are fetched only when missing or empty.
					if ((this.playByPlays == null) || (this.playByPlays.length == 0)) {
						if ((this.playByPlayTask != null) && (this.playByPlayTask.getStatus() == AsyncTask.Status.RUNNING)) {
							this.playByPlayTask.cancel(true);
						}
						this.playByPlayTask = new PlayByPlayTask();
						this.playByPlayTask.execute(new Void[]{null});
					} else {
						updateIceTrackerView();
					}
					// This break only applies to the non-live path; a live game continues below.
					break;
				}

				// Live data goes stale, so the cache is dropped and the view shows loading until
				// the live loop fills it.
				this.playByPlays = null;
				this.videoPlayByPlays = null;

				this.mIceTracker_Loading.setVisibility(View.VISIBLE);
				this.mIceTracker_InfoText.setText("");
				this.mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
				this.mIceTracker_MainContent.setVisibility(View.GONE);

				this.mHandler.postDelayed(this.loopLiveIceTrackerTask, 100L);

				break;

			case 121:
				this.mHandler.removeCallbacks(this.loopLivePlayByPlayTask);

				if ((gameState == null) || (!gameState.equalsIgnoreCase("LIVE"))) {
					// Not live: plays are shown from what is already cached, with no fetch here.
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
}
