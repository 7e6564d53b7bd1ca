package com.garlavo.android.base.liveaudio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays at most one stream. play() and pause() only record the wanted URL, and run() polls it to
 * start, switch or stop the player.
 */
public class LiveAudioThread extends Thread {
	private MediaPlayer player;
	private String _currentUrl;
	private volatile String _url;
	private int _currentVolume = -1;

	private int _volume = 50;

	private static final int TIMEOUT = 500;

	public LiveAudioThread() {
		player = new MediaPlayer();
	}

	public void play(String url) {
		_url = url;
	}

	public void pause() {
		_url = null;
	}

	public String getCurrentUrl() {
		return _currentUrl;
	}

	public String getUrl() {
		return _url;
	}

	public int getCurrentVolume() {
		return _currentVolume;
	}
	
	public int getVolume() {
		return _volume;
	}

	public void setVolume(int volume) {
		if (volume < 0) {
			volume = 0;
		}
		_volume = volume > 100 ? 100 : volume;
	}

	@Override
	public void run() {
		// Checks every TIMEOUT ms. URLs are compared ignoring case. _currentUrl changes only after
		// start() succeeds, so a URL that fails to open is tried again on each pass.
		while (true) {
			// play() and pause() run on another thread, so each pass works on one reading of _url.
			String url = _url;
			if ( (_currentUrl != null || url !=null) && (_currentUrl == null || url == null || !_currentUrl.equalsIgnoreCase(url)) ) {		
				if ((_currentUrl == null && url != null)
						|| (_currentUrl != null && url != null && !_currentUrl.equalsIgnoreCase(url))) {
					// from null to stream url, or from stream to another stream
					try {
						// The old player is released before a new one is built, so two streams
						// never play together.
						player.release();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					try {
						player = new MediaPlayer();
						player.setDataSource(url);
						player.prepare();
						player.start();
						_currentUrl = url;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}				
				} else if (_currentUrl != null && url == null) {
					// from stream url to null
					_currentVolume = -1;
					try {
						player.release();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					_currentUrl = url;
				} 
			}
			try {
				sleep(TIMEOUT);
			} catch (InterruptedException e) {
				System.err.println(e.toString());
				// An interrupt ends the thread, so its player is released.
				player.release();
				return;
			}
		}
	}
}
