/*
 * Lists videos parsed from the watch URL in the shared tab layout, each row showing a thumbnail,
 * title and description and opening a player when clicked. onCreate sets the layout and
 * initTabsView binds the home and ad controls, then initWatchView inflates the watch layout, binds
 * its views and calls getData to start a WatchTask. On success the task replaces videos and calls
 * showVideos, which builds the rows and starts one PhotoFetchTask per row to fill in its
 * thumbnail. Back finishes the activity on key release.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Video;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.service.VideoParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchActivity extends NHLBaseActivity {
	
	private static final String TAG = WatchActivity.class.getSimpleName();
	
	private Button mTabs_HomeButton;	
	private FrameLayout mTabs_MainContent;
	private ImageView mTabs_Ad;
	
	private View watchView;
	private FrameLayout watch_InfoPanel;
	private TextView watch_InfoText;
	private ProgressBar watch_Loading;
	private LinearLayout watch_MainContent;
	
	/**
	 * Cleared in WatchTask.onPreExecute and replaced outright in onPostExecute, both on the UI
	 * thread.
	 */
	private ArrayList<Video> videos = new ArrayList<Video>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		Base_Tag = TAG;
		
		// The event is sent only when the base activity marks the Flurry session as started.
		if (flurryStarted) {
			FlurryAgent.onEvent("WatchActivity created.");
		}
		
		setContentView(R.layout.game_center_tabs);
		
		initTabsView();
	}	
	
	
	private void initTabsView() 
	{
		mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
		mTabs_MainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
		mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
		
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
		
		mTabs_Ad.setVisibility(View.GONE);
		
		initWatchView();
	}
	
	private void initWatchView()
	{		
		// The views are looked up inside watchView only, and they must be bound before getData
		// because WatchTask.onPreExecute uses them at once.
		watchView = mInflater.inflate(R.layout.watch, null);
		mTabs_MainContent.removeAllViews();
		mTabs_MainContent.addView(watchView);
		mTabs_MainContent.bringChildToFront(watchView);
		
		watch_InfoPanel = (FrameLayout)watchView.findViewById(R.id.Watch_InfoPanel);
		watch_InfoText = (TextView)watchView.findViewById(R.id.Watch_InfoText);
		watch_Loading = (ProgressBar)watchView.findViewById(R.id.Watch_Loading);
		watch_MainContent = (LinearLayout)watchView.findViewById(R.id.Watch_MainContent);
		
		getData();
	}
	
	private void getData()
	{		
	    // AsyncTask instances run once, so each call makes a new task; cancelling a running one
	    // with interruption keeps its onPostExecute from replacing videos.
	    if ( watchTask != null && watchTask.getStatus() == AsyncTask.Status.RUNNING )
	    { watchTask.cancel( true );}
	    watchTask = new WatchTask( );
	    watchTask.execute( new Void[] { null } );
	}
	
	private void showVideos() 
	{		
		// Only the info text and spinner are hidden here; the info panel and row container keep
		// whatever visibility they already had.
		watch_InfoText.setVisibility( View.GONE );
		watch_Loading.setVisibility( View.GONE );
		watch_MainContent.removeAllViews();
		
		for (int i=0; i < videos.size(); i++) {
			Video video = videos.get(i);
	
			String title = video.getTitle();
			String description = video.getDescription();
			String thumbnail = video.getThumbnail();
			// Declared final so the anonymous click listener below can capture this row's own
			// clip.
			final String videoclip = video.getVideoClip();
	
			View watch_row = mInflater.inflate(R.layout.watch_row, null);
			ImageView imageView = (ImageView)watch_row.findViewById(R.id.Watch_WatchIcon) ;
			TextView titleText = (TextView)watch_row.findViewById(R.id.Watch_WatchTitle);
			TextView descText = (TextView)watch_row.findViewById(R.id.Watch_WatchContent);
	
			titleText.setText(title);
			descText.setText(description);
			watch_row.setBackgroundResource(android.R.drawable.list_selector_background);
			
			// Each row starts its own fetch, so thumbnails appear independently as they arrive;
			// ten rows queue ten tasks.
			PhotoFetchTask photoTask = new PhotoFetchTask( thumbnail, imageView );
			photoTask.execute( new Void[] { null } );
	
			watch_row.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					openVideoPlayer(videoclip);				
				}			
			});			
			watch_MainContent.addView(watch_row);
			
			// The same divider that getSeparator builds, one pixel tall and 20%-opacity white, is
			// made inline here.
			View separator = new View(this);
			separator.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					1));
			separator.setBackgroundColor(0x33FFFFFF);
			watch_MainContent.addView(separator);
		}
	}
	
	
	@Override
	public View getSeparator() {
		View separator = new View(this);
		separator.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				1));
		separator.setBackgroundColor(0x33FFFFFF);
		
		return separator;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{    	
		// BACK is consumed on press so onKeyUp alone finishes the activity on release.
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
	 * Declared after its first use in getData, which Java allows for fields.
	 */
	private WatchTask watchTask;	
	/**
	 * Loads the video list in the background and returns a one-entry map keyed by outcome status.
	 */
	private class WatchTask extends AsyncTask<Void, Void, Map<Integer, ArrayList<Video>>>
	{
		@Override
		protected void onPreExecute()
		{
			// Old videos and rows are dropped before the spinner shows, so a failed fetch leaves
			// an empty list.
			videos.clear();
			watch_MainContent.removeAllViews();
			
			watch_InfoPanel.setVisibility( View.VISIBLE );
			watch_InfoText.setVisibility( View.GONE );
			watch_Loading.setVisibility( View.VISIBLE );
		}
		
		@Override
		protected Map<Integer, ArrayList<Video>> doInBackground(Void... params)
		{
			// result codes: 4 = success, 7 = connection failed
			Map<Integer, ArrayList<Video>> watchResult = new HashMap<Integer, ArrayList<Video>>();
			try{	
				ArrayList<Video> tempList = VideoParser.parse(GameUrls.getWatchUrl());
				watchResult.put(Params.STATUS_DATA_READY, tempList);
			}catch(Exception e){
				watchResult.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return watchResult;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, ArrayList<Video>> result)
		{
			if(result.containsKey(Params.STATUS_DATA_READY)){
				// The list returned by VideoParser becomes the activity's list outright rather
				// than being merged.
				videos = result.get(Params.STATUS_DATA_READY);
				showVideos();
			}else{
				watch_InfoText.setText("Network Error: " +
						"Please make sure you have a valid network connection.");
				watch_InfoText.setVisibility( View.VISIBLE );
				watch_Loading.setVisibility( View.INVISIBLE );
				watch_InfoPanel.setVisibility( View.VISIBLE );
				watch_MainContent.setVisibility( View.GONE );
			}
		}
	}
	
	/**
	 * Loads one thumbnail into the ImageView it was given and holds that view until the task
	 * finishes.
	 */
	private class PhotoFetchTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>>
	{
		private String photoUrl;
		private ImageView imageView;
		
		public PhotoFetchTask( String photoUrl, ImageView imageView )
		{
			this.photoUrl = photoUrl;
			this.imageView = imageView;
		}
		
		@Override
		protected void onPreExecute()
		{
			
		}
		
		@Override
		protected Map<Integer, Bitmap> doInBackground(Void... params)
		{
			// result codes: 4 = success, 5 = not found, 7 = connection failed
			Map<Integer, Bitmap> bitmapResult = new HashMap<Integer, Bitmap>();

			try{
				// Not-found and connection failures each get their own key; no other exception
				// types are caught here.
				Bitmap image = ImageFetch.getImageFromUrl(photoUrl);			
				bitmapResult.put(Params.STATUS_DATA_READY, image);
			}catch(NotFoundException e){
				bitmapResult.put(Params.STATUS_DATA_NOT_FOUND, null);
			}catch(ConnectionException e){
				bitmapResult.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return bitmapResult;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, Bitmap> result)
		{
			// Either failure key raises a short toast, so several failing thumbnails show one
			// toast each.
			if(result.containsKey(Params.STATUS_DATA_READY)){
				Bitmap image = result.get(Params.STATUS_DATA_READY);
				imageView.setImageBitmap(image);
				imageView.setVisibility( View.VISIBLE );				
			}else{
				Toast.makeText(WatchActivity.this,
						"Network Error: " +
						"Please make sure you have a valid network connection.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
