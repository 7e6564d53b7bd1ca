/*
 * Plays the video named by the "url" intent extra with a media controller and closes itself when
 * playback completes, when Back is released, or at once when the URL is missing or empty. Before
 * playback it stops the audio service and shows an animated loading image, which onPrepared hides
 * once the player is ready. When the config carries an analytics ID, events record creation and
 * the URL, and the session ends in onDestroy.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private VideoView mVideoView;
	private ImageView imageView;
	/**
	 * Frame animation taken from the loading image's background; AnimationRunnable starts it 100
	 * ms later, after onCreate has returned.
	 */
	private AnimationDrawable logoAnimation;
	private Handler handler = new Handler();
	private MediaController mc;
	
	private boolean flurryStarted;
	
	private static final String TAG = "VideoPlayerActivity";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
	    setContentView(R.layout.videoplayer);

		GlobalData appState = (GlobalData)getApplicationContext();
		if (appState != null && appState._config != null) {
			String flurryID = appState._config.getFlurryID();
			if (flurryID != null) {
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
				
				if (flurryStarted) {
					FlurryAgent.onEvent("VideoPlayerActivity created.");
				}
		    }
		}
		
		String url = getIntent().getStringExtra("url");
		Map<String, String> articleParams = new HashMap<String, String>();
		// Appending "" turns a null URL into the text "null", so the event always carries a string
		// value.
		articleParams.put("URL", url + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("VideoPlayerActivity: play video.",articleParams);
		}
		
		// A missing URL still logs the play event above before the activity finishes.
		if (url == null || url.equalsIgnoreCase("")) {
			finish();
		}
		else {
			// Stops the audio service, so it does not play over the video.
			AudioService.stop(this);
			
			mVideoView = (VideoView) findViewById(R.id.surface_view);
			imageView = (ImageView) findViewById(R.id.VideoPlayer_Loading);
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(R.anim.video_loading);
			logoAnimation = (AnimationDrawable)imageView.getBackground();
			handler.postDelayed(new AnimationRunnable(), 100);
			
			mVideoView.setVideoURI(Uri.parse(url));

			// The false argument leaves out the fast-forward and rewind buttons.
			mc = new MediaController(this, false);
			mVideoView.setMediaController(mc);

			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnPreparedListener(this);

			mVideoView.start();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Hides the loading image once the player is prepared; the animation itself is not
		// stopped.
		imageView.setVisibility(View.GONE);
	}
	
	/**
	 * Back is consumed on press, and onKeyUp closes the player on release.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			result = true;
		}
		else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
	}
	
	private class AnimationRunnable implements Runnable {
		@Override
		public void run() {
			logoAnimation.start();
		}
	}
	
	private void log(String msg) {
		Log.d(TAG, msg);
	}
}
