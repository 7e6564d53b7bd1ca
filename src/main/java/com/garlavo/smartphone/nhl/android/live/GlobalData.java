/*
 * Holds state shared across the app's screens and its audio service, as public fields on the
 * Application object. Components reach these fields by casting their application context to this
 * class. In the code here, GalleryActivity reads _galleryType and _game, and AudioService reads
 * and writes _currentAudioUrl. The static flags fix this build's edition and feature switches at
 * compile time.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Location;

import com.garlavo.android.base.bean.News;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.events.NewsItem;
import com.garlavo.android.nhl.bean.events.Video;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.bean.players.Player;
import com.garlavo.android.nhl.bean.schedule.Game;

import java.util.ArrayList;
import java.util.Calendar;

public class GlobalData extends Application {

	public static final int PREMIUM_VERSION = 1;

	public static final int LIVE_VERSION = 2;

	public static final int FREE_VERSION = 0;

	/**
	 * The version of the application.
	 * 
	 * @see GlobalData#FREE_VERSION
	 * @see GlobalData#LIVE_VERSION
	 * @see GlobalData#PREMIUM_VERSION
	 */
	public static final int version = LIVE_VERSION;

	/**
	 * Indicates whether the season is over.
	 */
	public static final boolean seasonOver = false;

	/**
	 * Show the upgrade dialog if it is true.
	 */
	public static final boolean showUpgrade = true;

	/**
	 * Used as case labels in GalleryActivity's task, so the values must stay distinct compile-time
	 * constants.
	 */
	public static final byte GALLERY_FOR_GAME = 0;

	public static final byte GALLERY_FOR_WC = 1;

	public static final byte GALLERY_FOR_AS = 2;

	public static final byte GALLERY_FOR_HC = 3;

	public static final byte GALLERY_FOR_PLAYOFF = 4;

	/**
	 * GalleryActivity reads this once when it has no saved type and then resets it to
	 * GALLERY_FOR_GAME.
	 */
	public byte _galleryType = GALLERY_FOR_GAME;

	public News[] _news;

	public Bitmap _photo;

	public Video _wcVideo;

	public NewsItem _wcNewsItem;

	public VideoItem _wcHBOItem;

	public ArrayList<VideoItem> _wcHighlights;

	public String _gameInfoUrl;

	public Calendar _calendar;

	public Calendar _favCalendar;

	public Player[] _players;

	public Player _player;

	public Game _game;

	public int _askOnStartup = -1;

	public int _autoVideoQuality = 0;

	public int _newsIndex;

	public int _clickedNewsIndex;

	public int _token;

	public int _volume = 50;

	public Settings _settings = new Settings();

	public boolean _isVerizon;

	public boolean _isGameActive;

	public boolean _isIceTimeActive;

	public boolean _playersLoaded;

	public boolean _configLoaded;

	public Location _location;

	public Config _config;

	public boolean _fromSearchResults;

	public boolean _fromNewsWidget;

	/**
	 * Null while nothing is loaded. AudioService compares a new URL with it, ignoring case, to
	 * decide between resuming the current player and loading a new one.
	 */
	public String _currentAudioUrl;

}
