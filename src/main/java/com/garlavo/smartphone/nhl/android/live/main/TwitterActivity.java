/*
 * Lists short posts from NewsParser inside the shared tab layout, one row per item with its
 * posting time and text. onCreate sets the tab layout, initTabsView binds the home and ad
 * controls, and initTwitterView inflates the list layout and binds its views before getData starts
 * a TwitterTask. The task's onPostExecute stores the fetched array in twitters and calls
 * showTwitters, which rebuilds the rows. The info panel, holding the spinner or error text, and
 * the row container are shown in turn, never together; Back finishes the activity on key release.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.News;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.service.NewsParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class TwitterActivity extends NHLBaseActivity {
	
	/**
	 * Assigned to Base_Tag in onCreate so the base activity reports under this class's name.
	 */
	private static final String TAG = TwitterActivity.class.getSimpleName();
	
	private Button mTabs_HomeButton;
	private ImageView mTabs_Ad;
	private FrameLayout mTabMainContent;
	private FrameLayout mTwitter_InfoPanel;
	private TextView mTwitter_InfoText;
	private ProgressBar mTwitter_Loading;
	private LinearLayout mTwitter_MainContent;
	
	/**
	 * Kept so a later getData call can cancel a fetch that is still running before starting
	 * another.
	 */
	private TwitterTask twitterTask;
	
	/**
	 * Set only on the UI thread by TwitterTask.onPostExecute and read by showTwitters; null until
	 * the first successful fetch.
	 */
	private News[] twitters;	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Base_Tag = TAG;
		// Flurry events are sent only when the base activity marks its session as started.
		if (flurryStarted) {
			FlurryAgent.onEvent("TwitterActivity created.");
			FlurryAgent.onEvent("created:twitter");
		}
		
		setContentView(R.layout.game_center_tabs);
		
		initTabsView();		
	}	
	
	private void initTabsView() 
	{
		mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
		mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
		mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
		
		// handle click
		mTabs_Ad.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				adClicked();				
			}			
		});
		
		mTabs_HomeButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();				
			}			
		});
		
		// The ad keeps its click listener but is hidden at this point.
		mTabs_Ad.setVisibility(View.GONE);
		
		initTwitterView();  
	}
	
	private void getData()
	{		
	    // An AsyncTask instance can run only once, so each call builds a new one; a running one is
	    // cancelled with interruption, and a cancelled task skips onPostExecute, so it cannot
	    // overwrite twitters or the views.
	    if ( twitterTask != null && twitterTask.getStatus() == AsyncTask.Status.RUNNING )
	    { twitterTask.cancel( true );}
	    twitterTask = new TwitterTask( );
	    twitterTask.execute( new Void[] { null } );
	}
	
	private void initTwitterView()
	{				
		// Clearing first keeps a single list layout in the tab area; the views below can then be
		// found through the activity because the inflated layout is attached to its content. They
		// must be bound before getData, since onPreExecute writes to them at once.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.twitter, null));
		
		mTwitter_InfoPanel = (FrameLayout)findViewById(R.id.Twitter_InfoPanel);
		mTwitter_InfoText = (TextView)findViewById(R.id.Twitter_InfoText);
		mTwitter_Loading = (ProgressBar)findViewById(R.id.Twitter_Loading);
		mTwitter_MainContent = (LinearLayout)findViewById(R.id.Twitter_MainContent);
		
		getData();	
	}
	
	private void showTwitters() 
	{
		mTwitter_MainContent.removeAllViews();
		
		// A null array and an empty result end in the same network-error message, with the spinner
		// hidden and the rows removed.
		if(twitters == null || twitters.length == 0){
			mTwitter_InfoText.setText("Network Error: " +
					"Please make sure you have a valid network connection.");
			mTwitter_Loading.setVisibility(View.INVISIBLE);
			mTwitter_InfoPanel.setVisibility(View.VISIBLE);
			mTwitter_MainContent.setVisibility(View.GONE);
			return;
		}
		
		GlobalData globalData = getGlobalData();
		mTwitter_InfoText.setText("");
		mTwitter_Loading.setVisibility(View.INVISIBLE);
		mTwitter_InfoPanel.setVisibility(View.GONE);
		mTwitter_MainContent.setVisibility(View.VISIBLE);

		for (int i=0; i < twitters.length; i++) {
			News newsItem = twitters[i];

			View v = mInflater.inflate(R.layout.twitter_row, null);

			TextView twitterDateText = ((TextView)v.findViewById(R.id.News_TwitterDate));
			String pubDateStr = newsItem.getPubDate();
			try {
				// DateUtils from Apache HttpClient accepts the standard HTTP date formats; on a
				// parse failure the trace is only printed and the raw feed string is shown.
				// Missing settings, or a setting other than 0 or 1, also leave the raw string.
				Date pubDate = DateUtils.parseDate(pubDateStr);
				// time zone setting: 1 = local time, 0 = Eastern time
				if (globalData != null && globalData._settings != null
						&& globalData._settings.getTimeZone() == 1) {
					pubDateStr = CommonUtil.formatLocalTime(pubDate) + " Local";
				} else if (globalData != null && globalData._settings != null
						&& globalData._settings.getTimeZone() == 0) {
					pubDateStr = CommonUtil.formatEDTTime(pubDate) + " ET";
				}
			} catch (DateParseException e) {
				e.printStackTrace();
			}

			// For example, a time-zone setting of 0 gives "Posted: " followed by the
			// Eastern-formatted time and " ET".
			twitterDateText.setText("Posted: " + pubDateStr);

			((TextView)v.findViewById(R.id.News_TwitterContent)).setText(newsItem.getTitle());

			mTwitter_MainContent.addView(v);

			// Each row is followed by a full-width divider one pixel tall; 0x33FFFFFF is white at
			// alpha 0x33, about 20% opacity.
			View separator = new View(this);
			separator.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					1));
			separator.setBackgroundColor(0x33FFFFFF);
			mTwitter_MainContent.addView(separator);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{    	
		// BACK is consumed on press so that onKeyUp alone handles it, finishing the activity when
		// the key is released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{    	
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			finish();
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		
		return result;
	}
	
	/**
	 * Fetches off the UI thread and returns a one-entry map whose key is the outcome status and
	 * whose value is the array, or null on failure.
	 */
	private class TwitterTask extends AsyncTask<Void, Void, Map<Integer, News[]>>
	{
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the fetch: shows the spinner inside the info panel and
			// hides the rows.
			mTwitter_InfoText.setText( "" );
			mTwitter_Loading.setVisibility( View.VISIBLE );
			mTwitter_InfoPanel.setVisibility( View.VISIBLE );
			mTwitter_MainContent.setVisibility( View.GONE );
		}
		
		@Override
		protected Map<Integer, News[]> doInBackground(Void... params)
		{
			// result codes: 4 = success, 5 = not found, 6 = parser error, 7 = connection failed
			Map<Integer, News[]> twitterResult = new HashMap<Integer, News[]>();
			try{
				
				// This local array shadows the activity field, which is set only later on the UI
				// thread; each caught exception type maps to its own status key.
				News[] twitters = NewsParser.parse(false);
				twitterResult.put(Params.STATUS_DATA_READY, twitters);
			}catch(NotFoundException e){
				twitterResult.put(Params.STATUS_DATA_NOT_FOUND, null);
			}catch(ParserException e){
				twitterResult.put(Params.STATUS_DATA_PARSE_ERROR, null);
			}catch(ConnectionException e){
				twitterResult.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return twitterResult;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, News[]> result)
		{
			// Any key other than success gets the same network-error message, whichever failure it
			// was.
			if(result.containsKey(Params.STATUS_DATA_READY)){
				twitters = result.get(Params.STATUS_DATA_READY);
				showTwitters();
			}else{
				mTwitter_InfoText.setText("Network Error: " +
				"Please make sure you have a valid network connection.");
				mTwitter_Loading.setVisibility( View.INVISIBLE );
				mTwitter_InfoPanel.setVisibility( View.VISIBLE );
				mTwitter_MainContent.setVisibility( View.GONE );
			}
		}
	}
}
