/*
 * Shows one playoff series: it reads the two team names, round and series number from the
 * launching intent, then repeatedly fetches the series summary in the background and rebuilds a
 * menu (featured game, Games, News, Photos) and a list of the series' games. The fetch loop runs
 * on mHandler through loopSummaryTask and reposts itself. It stops once the global token differs
 * from the one captured at creation, the activity is destroyed, or the last summary has no game in
 * states 1–4. Tapping a game or its watch button starts a GameTask. That task builds or looks up a
 * Game, then opens the game screen or the live video. Result code -2 from a child closes this
 * screen and passes -2 upward, and -3 reloads the summary.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playoffs.POGame;
import com.garlavo.android.nhl.bean.playoffs.POMatchup;
import com.garlavo.android.nhl.bean.playoffs.POSeed;
import com.garlavo.android.nhl.bean.playoffs.POSeries;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.schedule.Schedule;
import com.garlavo.android.nhl.builders.PlayoffBuilder;
import com.garlavo.android.nhl.service.POSummaryParser;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class POSummaryActivity extends NHLBaseActivity
{
	private static final String TAG = "POSummaryActivity";
	
	/**
	 * Request code shared by every child screen started here (news, gallery, game), so
	 * onActivityResult treats their results the same way.
	 */
	public static final int VIEW_GAME_REQUEST = 0;
	/**
	 * Intent extra holding a four-entry string array: top seed name, bottom seed name, round
	 * number, series number, in the order generateSeriesInfo builds it.
	 */
	public static final String KEY_SERIES_INFO = "KEY_SERIES_INFO";
	
	private ImageView mTabs_Ad;
	private Button mTabsHomeButton;
	private FrameLayout mTabMainContent;

	private TextView mSeriesHeaderText;

	private TextView mSeriesLoadingInfoText;
	private FrameLayout mSeriesLoadingPanel;
	private ProgressBar mSeriesLoadingBar;
	
	private LinearLayout mSeriesMenuList;
	private LinearLayout mSeriesMainView;
	private TextView mSeriesGamesTitle;
    private LinearLayout mSeriesGamesView;
    private LinearLayout mSeriesGamesList;
    private ScrollView mSeriesGamesScroll;

    /**
     * Child index in mSeriesGamesList to scroll to when Games is opened; each game adds an item
     * and a separator, so game k sits at index 2k.
     */
    private int mScrollIndex;
    
	/**
	 * Global token captured at creation; the polling loop stops once the global token no longer
	 * matches it.
	 */
	private int mToken;
	private boolean mFinished;
	/**
	 * Forced to true before each load so the loop starts; showSeries sets it false when no game is
	 * in states 1–4, which ends polling.
	 */
	private boolean mHasUpcomingOrLiveGames;
	/**
	 * Once any summary has loaded, later failed fetches leave the shown data in place instead of
	 * switching to the error panel.
	 */
	private boolean mSuccess;
	
	private String mTitle;
	private String mRoundNo;
	private String mSeriesNo;
	
	private SummaryTask mSummaryTask;
	private GameTask mGameTask;
	
	/**
	 * Packs a matchup into the KEY_SERIES_INFO array, e.g. round 2 and series 5 give {topName,
	 * bottomName, "2", "5"}; the numbers become mRoundNo and mSeriesNo for POSummaryParser.
	 */
	public static String[] generateSeriesInfo(int roundNo, POMatchup matchup)
	{
		POSeed topSeed = matchup.getPoTopSeed();
		POSeed bottomSeed = matchup.getPoBottomSeed();
		
		return new String[]{ topSeed.getName(), bottomSeed.getName(), String.valueOf(roundNo), String.valueOf(matchup.getSeriesNo()) };
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Base_Tag = TAG;
        
        GlobalData globalData = getGlobalData();
        // Snapshot compared against the live global token on every loop run.
        mToken = globalData._token;
        mFinished = false;
        
        setContentView(R.layout.playoff_center_tabs);
        initTabsView();
	}
	
	private void initTabsView()
	{
        mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
        mTabsHomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);

        mTabsHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -2 tells the caller to close as well; onActivityResult below handles a -2 from
				// its own children the same way.
				POSummaryActivity.this.setResult(-2);
				POSummaryActivity.this.finish();
			}
		});
        
        mTabs_Ad.setVisibility(View.GONE);
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adClicked();
			}
		});
        
        initSummaryView();
	}
	
	private void initSummaryView()
	{

        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.summary, null));
        
        mSeriesHeaderText = (TextView)findViewById(R.id.Summary_Header_Text);
        
        mSeriesLoadingInfoText = (TextView)findViewById(R.id.LoadingInfoText);
        mSeriesLoadingPanel = (FrameLayout)findViewById(R.id.LoadingPanel);
        mSeriesLoadingBar = (ProgressBar)findViewById(R.id.LoadingBar);
        mSeriesMenuList = (LinearLayout)findViewById(R.id.Series_MenuList);
        mSeriesMainView = (LinearLayout)findViewById(R.id.Series_MainView);
        
        mSeriesGamesTitle = (TextView)findViewById(R.id.Series_GamesTitle);
        mSeriesGamesView = (LinearLayout)findViewById(R.id.Series_GamesView);
        mSeriesGamesList = (LinearLayout)findViewById(R.id.Series_GamesList);
        mSeriesGamesScroll = (ScrollView)findViewById(R.id.Series_GamesScroll);
        
        // Precondition: the extra must hold at least four entries, or the indexing below fails.
        String[] infos = getIntent().getStringArrayExtra(KEY_SERIES_INFO);

        mTitle = infos[0] + " vs. " + infos[1]; 
        mRoundNo = infos[2];
        mSeriesNo = infos[3];
  
        mSeriesHeaderText.setText(infos[0] + " vs. " + infos[1]);
    
        getData();
	}
	
	/**
	 * Resets the screen to its loading state and restarts polling; it is called on creation and
	 * again when a child returns -3.
	 */
	private void getData()
	{
		mSeriesLoadingInfoText.setText("");
		mSeriesLoadingPanel.setVisibility(View.VISIBLE);
		mSeriesLoadingBar.setVisibility(View.VISIBLE);
		mSeriesMenuList.setVisibility(View.GONE);
		// Dropping any pending run first keeps a single self-reposting loop alive instead of two
		// in parallel.
		mHandler.removeCallbacks(loopSummaryTask);
		// Reset so the loop condition passes even if the previous summary had ended polling.
		mHasUpcomingOrLiveGames = true;
		mSuccess = false;
		// First fetch runs after 100 ms; later ones follow the configured frequency.
		mHandler.postDelayed(loopSummaryTask, 100);
	}
	
    /**
     * One polling step: cancels a fetch still running, starts a new one, and reschedules itself
     * only while its conditions hold.
     */
    private Runnable loopSummaryTask = new Runnable() {

		public void run() {
			
        	GlobalData globalData = getGlobalData();
            int token = globalData._token;
            
            // cancel(true) may interrupt the running fetch, so at most one SummaryTask is in
            // flight.
            if(mSummaryTask != null && mSummaryTask.getStatus() == AsyncTask.Status.RUNNING)
            	mSummaryTask.cancel(true);
            
            // When any condition fails the runnable neither fetches nor reposts, so the loop ends
            // here.
            if(mToken == token && !mFinished && mHasUpcomingOrLiveGames)
            {
            	mSummaryTask = new SummaryTask();
	        	mSummaryTask.execute();
	        	
				Log.i("LoopTask", "Summary");
				
				// The update frequency is in seconds, e.g. 30 reposts this runnable after 30000
				// ms.
				Settings settings = globalData._settings;
				
				// run again after the configured update frequency
				mHandler.postDelayed(this, settings.getUpdateFrequency() * 1000);
            }
		}
	};
    
    /**
     * Rebuilds the whole menu and games list from a freshly parsed series; it runs on every
     * successful fetch, so each view list is cleared first.
     */
    private void showSeries(final POSeries series)
    {
		// clear previous one
		mSeriesMenuList.removeAllViews();
		
		mSeriesLoadingInfoText.setText("");
		mSeriesLoadingBar.setVisibility(View.INVISIBLE);
		mSeriesLoadingPanel.setVisibility(View.GONE);
		mSeriesMenuList.setVisibility(View.VISIBLE);
		
		final GlobalData globalData = getGlobalData();
		Settings settings = globalData._settings;
		// Read here and used for both builders below.
		int display = settings.getDisplayScores();

		POGame[] games = series.getPoGame();
		POSeed seed1 = series.getPoTopSeed();
		POSeed seed2 = series.getPoBottomSeed();
		
		final String seriesStatus = series.getSeriesStatus();
		// The featured game is the series game whose id equals this value; a null or blank id
		// shows no featured section.
		String lastGameId = series.getLastGameId();
		
		// show Featured Game
		if(lastGameId != null && lastGameId.trim().length() != 0)
		{
			POGame featuredGame = null;
			for(POGame game : games)
			{
				if(lastGameId.equals(game.getGameId()))
				{
					featuredGame = game;
					break;
				}
			}
			
			if(featuredGame != null)
			{
				// add item
				PlayoffBuilder builder = new PlayoffBuilder(mInflater);
				builder.setTimeZone(settings.getTimeZone());
				builder.setShowWatchLive(globalData._config.isShowWatchLive());
				// && binds tighter than ||, so scores show when display is 1, or when display is
				// -1 and _askOnStartup is 1; display 0 hides them.
				builder.setDisplayScores(display == 1 || display == -1 && globalData._askOnStartup == 1 ? true : false);
				// This overload also receives the series status, unlike the per-game items built
				// below.
				builder.setMatchup(seriesStatus, seed1, seed2, featuredGame);
				View item = builder.createItem();
				
				// A null item skips the sub-label and separator, so the featured section only
				// appears together with its item.
				if(item != null)
				{
					// add sub-label
					mInflater.inflate(R.layout.po_sublabel, mSeriesMenuList);
					
					mSeriesMenuList.addView(item);
					mSeriesMenuList.addView(getSeparator());
					
					// The watch button is absent on some items, hence the null check before wiring
					// it.
					Button watchButton = builder.getWatchButton(item);
					if(watchButton != null)
						watchButton.setOnClickListener(getWatchClickListener(featuredGame, seed1, seed2));
					
					item.setOnClickListener(getClickListener(featuredGame, seed1, seed2));
				}
			}
		}
			
		// add menu item Games
		View gamesItem = createItem("Games");
		gamesItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted)
					FlurryAgent.onEvent("button clicked:games:series:playoffs");
				
	        	mSeriesMainView.setVisibility(View.GONE);
	        	mSeriesGamesView.setVisibility(View.VISIBLE);
	        	
	        	// Index 0 is already at the top, so only a positive index needs scrolling.
	        	if(mScrollIndex > 0 && mSeriesGamesScroll != null)
	        	{
	        		final View view = mSeriesGamesList.getChildAt(mScrollIndex);
	        		if(view != null)
	        		{
	        			// Posted so the scroll happens after the list has been laid out as
	        			// visible, when getTop holds the child's real offset.
	        			mSeriesGamesScroll.post(new Runnable() {
	        				
	        				@Override
	        				public void run() {
	        					mSeriesGamesScroll.scrollTo(0, view.getTop());
	        				}
	        			});
	        		}
	        	}
			}
		});
		mSeriesMenuList.addView(gamesItem);
		mSeriesMenuList.addView(getSeparator());
		
		// add menu item News
		View newsItem = createItem("News");
		newsItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted)
					FlurryAgent.onEvent("button clicked:news:series:playoffs");
				
				Intent intent = new Intent(POSummaryActivity.this, PONewsActivity.class);
				intent.putExtra(PONewsActivity.KEY_NEWS_SECTION, series.getNewsSection());
				intent.putExtra(PONewsActivity.KEY_NEWS_TITLE, mTitle);
				startActivityForResult(intent, VIEW_GAME_REQUEST);
			}
		});
		mSeriesMenuList.addView(newsItem);
		mSeriesMenuList.addView(getSeparator());
		
		// add menu item Photos
		View photosItem = createItem("Photos");
		photosItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A null gallery id makes the tap do nothing.
				String galleryId = series.getGalleryGameId();
				if(galleryId != null) {
					if(flurryStarted)
						FlurryAgent.onEvent("button clicked:photos:series:playoffs");
					
					galleryId = galleryId.trim();

					// Expected layout is a 4-digit season, a 2-digit type and a 4-digit number,
					// e.g. "2011030123" gives season "2011", type 3, number 123. Any other length,
					// or a non-numeric part, returns without opening the gallery.
					if(galleryId.length() == 10) {
						String season = galleryId.substring(0, 4);
						int type = 0, number = 0;
						try { type = Integer.parseInt(galleryId.substring(4, 6)); } catch(NumberFormatException e) { return; }
						try { number = Integer.parseInt(galleryId.substring(6, 10)); } catch(NumberFormatException e) { return; }
						
						// Set before launch so the gallery knows it was opened for playoffs.
						globalData._galleryType = GlobalData.GALLERY_FOR_PLAYOFF;
	
						Intent intent = new Intent(POSummaryActivity.this, GalleryActivity.class);
						intent.putExtra(GalleryActivity.KEY_GALLERY_GAME_SEASON, season);
						intent.putExtra(GalleryActivity.KEY_GALLERY_GAME_TYPE, type);
						intent.putExtra(GalleryActivity.KEY_GALLERY_GAME_NUMBER, number);
						startActivityForResult(intent, VIEW_GAME_REQUEST);
					}
				}
			}
		});
		mSeriesMenuList.addView(photosItem);
		mSeriesMenuList.addView(getSeparator());

		// add titles
		mSeriesGamesTitle.setText(seriesStatus);
		
		// add games
        boolean hasUpcomingOrLiveGames = false;
		// scrollIndex is the chosen scroll target; index tracks the child position of the current
		// game (two views per game).
		int scrollIndex = 0, index = 0;
		boolean hasLiveGame = false;
		// Cleared on each refresh, since showSeries runs again on every poll.
		mSeriesGamesList.removeAllViews();
		PlayoffBuilder builder = new PlayoffBuilder(mInflater);
		builder.setTimeZone(settings.getTimeZone());
		builder.setShowWatchLive(globalData._config.isShowWatchLive());
		builder.setDisplayScores(display == 1 || display == -1 && globalData._askOnStartup == 1 ? true : false);

		for(POGame game : games)
		{
			// States 1–4 count as upcoming or live and keep the polling loop running.
			int gameState = game.getGameState();
			switch(gameState)
			{
				case 1:
				case 2:
				case 3:
				case 4:
	            	hasUpcomingOrLiveGames = true;
	                break;
	            default:
	                break;
			}
			
			builder.setMatchup(seed1, seed2, game);
			View item = builder.createItem();
			
			if(item != null)
			{
				mSeriesGamesList.addView(item);
            	mSeriesGamesList.addView(getSeparator());
            	
            	// scroll to the first live game, otherwise to the last upcoming one before it
            	if(!hasLiveGame)
            	{
            		// States 3 and 4 set hasLiveGame, take this index and fall through, which
            		// freezes the target. States 1 and 2 keep moving it forward. E.g. states
            		// [5,1,3,1] give children 0,2,4,6 and a target of 4; states [5,1,2] give a
            		// target of 4.
            		switch(gameState)
        			{
	    	            case 3:
	    	            case 4:
	    	            	hasLiveGame = true;
	    	            	// fall through
	    	            case 1:
	    	            case 2:
	    		        	scrollIndex = index;
	    	                break;
	    	            default:
	    	                break;
        			}
            		
            		// Only advanced while no live game has been found; after that the index is no
            		// longer read.
            		index += 2;
            	}
            	
            	Button watchButton = builder.getWatchButton(item);
            	if(watchButton != null)
            		watchButton.setOnClickListener(getWatchClickListener(game, seed1, seed2));
            	
            	item.setOnClickListener(getClickListener(game, seed1, seed2));
			}
		}
		
		// Stored for the Games click handler, which reads it on its next tap.
		mScrollIndex = scrollIndex;
		mHasUpcomingOrLiveGames = hasUpcomingOrLiveGames;
    }
    
    /**
     * Opens game details: it cancels any earlier GameTask and its dialog, then runs a new one with
     * isWatch false.
     */
    private View.OnClickListener getClickListener(final POGame poGame, final POSeed seed1, final POSeed seed2)
    {
    	return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(flurryStarted)
					FlurryAgent.onEvent("button clicked:game detail:series:playoffs");
				
				closeLastGameTask();
				
				mGameTask = new GameTask(poGame, seed1, seed2, false);
	        	mGameTask.execute();
			}
		};
    }
    
    /**
     * Same as getClickListener but with isWatch true, so GameTask opens the live video instead of
     * the game screen.
     */
    private View.OnClickListener getWatchClickListener(final POGame poGame, final POSeed seed1, final POSeed seed2)
    {
    	return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(flurryStarted)
					FlurryAgent.onEvent("button clicked:watch live:playoffs");
				
				closeLastGameTask();
				
				mGameTask = new GameTask(poGame, seed1, seed2, true);
	        	mGameTask.execute();
			}
		};
    }
    
    /**
     * Stops a running GameTask and hides its progress dialog. Since GameTask checks whether the
     * dialog is showing, a dismissed dialog also makes a late task return without acting.
     */
    private void closeLastGameTask()
    {
		if(mGameTask != null && mGameTask.getStatus() == AsyncTask.Status.RUNNING)
			mGameTask.cancel(true);
		
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
    }
    
    /**
     * Inflates a plain menu row with the given label; its play icon is hidden.
     */
    private View createItem(String itemLabel)
	{
		View menuItem = mInflater.inflate(R.layout.wc_menuitem, null);
		TextView label = (TextView)menuItem.findViewById(R.id.WC_MenuItemText);
		ImageView playButton = (ImageView)menuItem.findViewById(R.id.WC_MenuItemPlayButton);
		playButton.setVisibility(View.GONE);
		label.setText(itemLabel);

		return menuItem;
	}
    
    /**
     * -2 closes this screen and passes -2 up the chain; -3 reloads the series; other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		if (requestCode == VIEW_GAME_REQUEST) {
  			if(resultCode == -2) {
  				setResult(-2);
  				finish();
  			}
  			else if(resultCode == -3)
  				getData();
  		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed on key down and handled in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;

		return super.onKeyDown(keyCode, event);
	}    
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			boolean gamesShown = false;

			// With the games list open, back returns to the main menu; otherwise it closes the
			// screen.
			gamesShown = mSeriesGamesView.getVisibility() == View.VISIBLE ? true : false;

			if (gamesShown) {
				mSeriesGamesView.setVisibility(View.GONE);
	        	mSeriesMainView.setVisibility(View.VISIBLE);
				handled = true;
			} else {
				finish();
				handled = true;
			}
		}

		if (handled) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The next loop run sees this flag and does not fetch or repost.
    	mFinished = true;
    }
	
	/**
	 * Fetches one series summary off the main thread. The result map holds a single entry whose
	 * key is the status: data on success, otherwise a null value under the error status.
	 */
	private class SummaryTask extends AsyncTask<Void, Void, Map<Integer, POSeries>>
	{
		@Override
		protected void onPreExecute()
		{

		}
		
		@Override
		protected Map<Integer, POSeries> doInBackground(Void... params)
		{
	        Map<Integer, POSeries> result = new HashMap<Integer, POSeries>();
        	try
    		{
        		// mRoundNo and mSeriesNo come from the intent extras read in initSummaryView.
        		POSeries data = POSummaryParser.parse(mRoundNo, mSeriesNo);
            	result.put(Params.STATUS_DATA_READY, data);
    		}
    		catch(NotFoundException e)
    		{
    			result.put(Params.STATUS_DATA_NOT_FOUND, null);
    		}
            catch(ParserException e)
            {
            	result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            }
            catch(ConnectionException e)
            {
            	result.put(Params.STATUS_CONNECTION_ERROR, null);
            }

	        return result;
		}
		
		@Override
        protected void onPostExecute(Map<Integer, POSeries> result) {
			
			// Only a STATUS_DATA_READY entry carries data; every error entry maps to null.
			POSeries data = result.get(Params.STATUS_DATA_READY);
			
			// With null data after an earlier success, nothing changes and the last shown series
			// stays.
			if(data != null)
			{
				mSuccess = true;
				showSeries(data);
			}
			else if(!mSuccess)
        	{
        		// Connection or parse errors and other failures (e.g. not found) show the same
        		// network message and hide the menu.
        		if(result.containsKey(Params.STATUS_CONNECTION_ERROR) || result.containsKey(Params.STATUS_DATA_PARSE_ERROR))
	    		{
        			mSeriesLoadingInfoText.setText("Network Error: Please make sure you have a valid network connection.");
	        		mSeriesLoadingBar.setVisibility(View.INVISIBLE);
	        		mSeriesLoadingPanel.setVisibility(View.VISIBLE);
	        		mSeriesMenuList.setVisibility(View.GONE);
	    		}
        		else
        		{
        			mSeriesLoadingInfoText.setText("Network Error: Please make sure you have a valid network connection.");
	        		mSeriesLoadingBar.setVisibility(View.INVISIBLE);
	        		mSeriesLoadingPanel.setVisibility(View.VISIBLE);
	        		mSeriesMenuList.setVisibility(View.GONE);
        		}
        	}
		}
	}
	
	/**
	 * Resolves a tapped playoff game into a full Game. A placeholder start time builds the Game
	 * from the series data; otherwise the game is found in the schedule for its date. It then
	 * opens the video or the game screen.
	 */
	private class GameTask extends AsyncTask<Void, Void, Map<Integer, Game>>
	{
		private POGame mPoGame;
		private POSeed mTopSeed;
		private POSeed mBottomSeed;
		private boolean mIsWatch;
		
		/**
		 * Schedule URL for the game's date, built in onPreExecute; it stays null when assembling
		 * or when the date can't be parsed.
		 */
		private String mURL;
		/**
		 * True when the start time is a placeholder, so the Game is built locally rather than
		 * looked up.
		 */
		private boolean mAssembling;
		
		public GameTask(POGame poGame, POSeed seed1, POSeed seed2, boolean isWatch)
		{
			mPoGame = poGame;
			mTopSeed = seed1;
			mBottomSeed = seed2;
			
			mIsWatch = isWatch;
		}
		
		@Override
		protected void onPreExecute()
		{
			// The dialog is cancelable; once it is no longer showing, doInBackground and
			// onPostExecute return without acting.
			mProgressDialog = ProgressDialog.show(POSummaryActivity.this, "", "Loading game information. Please wait...", true, true);
			
			String startTime = mPoGame.getEasternStartTime();
			// Start times equal to these values skip the date parse and schedule lookup.
			String[] placeholderTimes = new String[]{ "0:00:00", "1:00:00" };
			for(String time : placeholderTimes)
			{
				if(time.equals(startTime))
				{
					mAssembling = true;
					return;
				}
			}
			
			GlobalData globalData = getGlobalData();
			
			int[] date = null;
			try
			{
				// The first space-separated token is split on "/" into {month, day, year}; any
				// failure leaves date null.
				String[] tempArray = startTime.split(" ")[0].split("/");//eastern time
				date = new int[]{ Integer.parseInt(tempArray[0]), Integer.parseInt(tempArray[1]), Integer.parseInt(tempArray[2]) };
			}
			catch (Exception e)
			{
				
			}

			if(date != null)
			{
				// Built in year, month, day order from the padded parts; the URL is also stored
				// globally in _gameInfoUrl.
				String dateStr = new StringBuilder().append(CommonUtil.pad(date[2], "0000")).append(CommonUtil.pad(date[0], "00")).append(CommonUtil.pad(date[1], "00")).toString();
				mURL = GameUrls.getGameInfoUrl(globalData._config, dateStr);
				globalData._gameInfoUrl = mURL;
			}
		}
		
		@Override
		protected Map<Integer, Game> doInBackground(Void... params)
		{
			// A dialog already dismissed (cancelled, or closed by closeLastGameTask) yields null,
			// which onPostExecute ignores.
			if(!mProgressDialog.isShowing())
				return null;
			
			Map<Integer, Game> result = new HashMap<Integer, Game>();
    		
			if(mAssembling)
			{
				try
				{
					String homeAbbr = mPoGame.getHomeTeamAbbr();
					String awayAbbr = mPoGame.getAwayTeamAbbr();
					
					// Starts with the top seed as away; if its abbreviation doesn't match the away
					// team's (case-insensitive), the seeds swap.
					POSeed homeSeed = mBottomSeed;
					POSeed awaySeed = mTopSeed;
					
					if(!mTopSeed.getAbbr().equalsIgnoreCase(awayAbbr))
					{
						homeSeed = mTopSeed;
						awaySeed = mBottomSeed;
					}
					
					Team homeTeam = new Team();
					homeTeam.setGoals(mPoGame.getHomeScore());
					homeTeam.setRank(homeSeed.getRank());
					homeTeam.setName(homeSeed.getName());
					homeTeam.setCity(homeSeed.getCity());
					homeTeam.setTeamAbbreviation(homeAbbr);
					
					Team awayTeam = new Team();
					awayTeam.setGoals(mPoGame.getAwayScore());
					awayTeam.setRank(awaySeed.getRank());
					awayTeam.setName(awaySeed.getName());
					awayTeam.setCity(awaySeed.getCity());
					awayTeam.setTeamAbbreviation(awayAbbr);
					
					Game game = new Game();
					String id = mPoGame.getGameId();
					// The game id is split like the gallery id, e.g. "2011030123" gives season
					// "2011", type 3, number 123. A short or non-numeric id throws and is caught
					// below as a parse error.
					game.setSeason(id.substring(0, 4));
					game.setGameType(Integer.parseInt(id.substring(4, 6)));
					game.setGameNumber(Integer.parseInt(id.substring(6, 10)));
					game.setHomeTeam(homeTeam);
					game.setAwayTeam(awayTeam);
					game.setProgressTime(mPoGame.getTimeRemaining());
					game.setTvInfo(mPoGame.getTvInfo());
					
					result.put(Params.STATUS_DATA_READY, game);
				}
	    		catch(Exception e)
	    		{
	    			result.put(Params.STATUS_DATA_PARSE_ERROR, null);
	    		}
			}
			else
			{
	    		try
	    		{
	    			Schedule schedule = ScheduleParser.parseSchedule(mURL);
	                
	    			Game targetGame = null;
	        		if(schedule != null)
	        		{
	        			Game games[] = schedule.getGames();
	                    if( games != null )
	                    {
	                        for(Game game : games)
	                        {
	                        	// Rebuilds each schedule game's id to compare with the playoff id:
	                        	// the first four season characters, the type padded to two digits
	                        	// and the number to four, e.g. type 3 and number 123 give
	                        	// "...030123".
	                        	String season = game.getSeason().substring( 0, 4 );
	                    		DecimalFormat df = new DecimalFormat("00");
	                    		String typeStr = df.format(game.getGameType());
	                    		df = new DecimalFormat("0000");
	                    		String numberStr = df.format(game.getGameNumber());
	                    		String id = new StringBuilder().append(season).append(typeStr).append(numberStr).toString();  
	                    		
	                    		if(id.equals(mPoGame.getGameId()))
	                    		{
	                    			targetGame = game;
	                        		break;
	                    		}
	                        }
	                    }
	        		}
	    			
	                // A schedule without the game, or with no games, reports not found.
	                if(targetGame != null)
	                	result.put(Params.STATUS_DATA_READY, targetGame);
	                else
	                	result.put(Params.STATUS_DATA_NOT_FOUND, null);
	    		}
	    		catch(NotFoundException e)
	    		{
	    			result.put(Params.STATUS_DATA_NOT_FOUND, null);
	    		}
	            catch(ParserException e)
	            {
	            	result.put(Params.STATUS_DATA_PARSE_ERROR, null);
	            }
	            catch(ConnectionException e)
	            {
	            	result.put(Params.STATUS_CONNECTION_ERROR, null);
	            }
			}

	        return result;
		}
		
		@Override
        protected void onPostExecute(Map<Integer, Game> result) {
			
			// Skips all UI work if the dialog was dismissed while the task ran.
			if(result == null || !mProgressDialog.isShowing())
				return;
			
			mProgressDialog.dismiss();
			
			Game game = result.get(Params.STATUS_DATA_READY);
			if(game != null)
			{				
				if(mIsWatch)
				{
					// The watch path plays the game's live feed directly without opening the game
					// screen.
					openVideoPlayerDirectly(game.getLiveFeed());
				}
				else
				{
					GlobalData globalData = getGlobalData();
					
					// The game is passed to GameActivity through the global data rather than the
					// intent.
					globalData._game = game;
		        	Intent intent = new Intent(POSummaryActivity.this, GameActivity.class);
		        	startActivityForResult(intent, VIEW_GAME_REQUEST);
				}
			}
			else
			{
				// Every failure status, or a missing game, ends in this one alert.
				new AlertDialog.Builder(POSummaryActivity.this)
				.setMessage("Failed to get the game information.")
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) { }
				}).show();
			}
		}
	}
}
