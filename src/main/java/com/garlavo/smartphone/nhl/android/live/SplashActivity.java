/*
 * Splash screen that fills the shared GlobalData application object, fetches the remote config in
 * the background and then opens the home screen. onCreate records the carrier flag, the
 * news-widget origin, saved settings, a random token and calendar dates, then either jumps
 * straight to the home screen or starts ConfigTask. The task's result goes to updateConfig, which
 * stores the config and asks for terms-of-service acceptance unless the current version name was
 * already accepted. checkConfig then applies the location server and shows any invalid or alert
 * message before gotoHomeScreenActivity posts a delayed launch. onDestroy removes that pending
 * launch and cancels the task.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.service.ConfigParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SplashActivity extends Activity {
	/**
	 * Main-thread handler used only to post the delayed home-screen launch, so onDestroy can
	 * remove it by reference.
	 */
	private Handler mHandler = new Handler();
	private Runnable homeScreenRunnable = new HomeScreenRunnable();
	private ImageView mSplash_Image;
	
	private ConfigTask configTask;
	/**
	 * Set when the user opens the full terms page, so onResume shows the agreement dialog again on
	 * return; cleared each time the dialog is shown.
	 */
	private boolean showAcceptTosDialog;
	
	/**
	 * Records whether an analytics session was opened, so onDestroy ends only a session that was
	 * started.
	 */
	private boolean flurryStarted;
	
	/**
	 * Minimum time the splash stays visible, in milliseconds, measured from startTime.
	 */
	private static final long DELAY = 2*1000; 
	private long startTime;
	
	private static final String TAG = "SplashActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// saveNewsWidgetParams must run before the check below, which reads the _fromNewsWidget
		// flag it sets.
		initSplashView();
		
		saveNewsWidgetParams();
		
		/*
		 * read settings 
		 * */
        readSettings();
        
        /*
		 * init activity status
		 * */
		initActivityStatus();
		
		/*
		 * init calendar-related parameters
		 * */		
		initCalendarParams();
		
		// A launch from the news widget after a config has already loaded skips the fetch and the
		// terms check and opens the home screen at once, without the splash delay.
		GlobalData appState = (GlobalData)getApplicationContext();
		if (appState != null && appState._config != null) {
			if (appState._fromNewsWidget && appState._configLoaded) {
				doGotoHomeScreenActivity();
				return;
			}
		}
		
		// Start of the visible splash period; gotoHomeScreenActivity subtracts the time since this
		// point from DELAY.
		startTime = System.currentTimeMillis();
		getConfig();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Choosing "View TOS" dismisses the dialog, so it is shown again when the user comes back
		// from the terms page.
		if (showAcceptTosDialog) {
			showTosDialog();
		}
	}
	
	/**
	 * The carrier flag is reset to false first, so a value left from an earlier launch does not
	 * persist. The splash image is replaced only when the SIM operator name contains a fixed
	 * substring, ignoring case.
	 */
	private void initSplashView() {
		setContentView(R.layout.splash);
        
		mSplash_Image = (ImageView) findViewById(R.id.Splash_Image);
        GlobalData appState = (GlobalData)getApplicationContext();
        appState._isVerizon = false;
        String carrierName = getCarrierName();
        if ((carrierName != null) && (carrierName.toLowerCase().indexOf("verizon") != -1)) {
        	appState._isVerizon = true;
        }
        if (appState._isVerizon) {
        	mSplash_Image.setImageResource(R.drawable.splash_verizon);
        }
	}
	
	/**
	 * Three cases count as a news-widget launch: a matching custom action, a true "fromNewsWidget"
	 * extra, or an intent with no flags. The current _newsIndex is copied into _clickedNewsIndex
	 * before the flag is decided.
	 */
	private void saveNewsWidgetParams() {
		GlobalData appState = (GlobalData)getApplicationContext();
		appState._clickedNewsIndex = appState._newsIndex;
		appState._fromNewsWidget = false;
		Intent it = getIntent();
		String action = it.getAction();
		if (action != null && action.equalsIgnoreCase("com.garlavo.smartphone.nhl.android.intent.action.VIEW_NEWS")) {
			appState._fromNewsWidget = true;
		}
		else {
			boolean fromNewsWidget = it.getBooleanExtra("fromNewsWidget", false);
	        if (fromNewsWidget) {
	        	appState._fromNewsWidget = true;
	        }
	        else {
		        
		        /*
		         * an intent without flags is treated as opened from the news widget
		         * */
		        int flags = it.getFlags();
				if (flags == 0) {
					appState._fromNewsWidget = true;
				}
				else {
					appState._fromNewsWidget = false;
				}
			}
		}
	}
	
	/**
	 * Copies saved preferences into the shared settings object and uses defaults for keys that
	 * were never saved, e.g. favorite team "None", update frequency 60 and time zone 1.
	 * _askOnStartup is reset to -1 on every launch rather than read from storage.
	 */
	private void readSettings() {
		GlobalData appState = (GlobalData)getApplicationContext();
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        
        String favoriteTeam = settings.getString("favoriteTeam", "None");
        appState._settings.setFavoriteTeam(favoriteTeam);
        
        int updateFrequency = settings.getInt("updateFrequency", 60);
        appState._settings.setUpdateFrequency(updateFrequency);
        
        int displayScores = settings.getInt("displayScores", 1);
        appState._settings.setDisplayScores(displayScores);
        
        appState._askOnStartup = -1;
        
        int nhlcomSite = settings.getInt("nhlcomSite", 0);
        appState._settings.setNhlcomSite(nhlcomSite);
        
        int videoQuality = settings.getInt("videoQuality", 0);
        appState._settings.setVideoQuality(videoQuality);
        
        // Automatic video quality is 1 when a Wi-Fi network is connected right now. It is 0
        // otherwise, including when the connectivity service is unavailable.
        int autoVideoQuality = 0;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo nw = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (nw != null && nw.isConnected() ) {
				autoVideoQuality = 1;
			}
		}
        appState._autoVideoQuality = autoVideoQuality;
        
        int timeZone = settings.getInt("timeZone", 1);
        appState._settings.setTimeZone(timeZone);
        
        // Holds the version name that was last accepted; updateConfig compares it with the
        // installed version name.
        String acceptTos = settings.getString("acceptTos", "0.0000");
        appState._settings.setAcceptTos(acceptTos);
	}
	
	/**
	 * Returns the SIM operator name, or null when the telephony service is unavailable; the caller
	 * checks for null.
	 */
	private String getCarrierName() {
        String carrierName = null;
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            carrierName = telephonyManager.getSimOperatorName();
        }
        return carrierName;
    }
	
	/**
	 * Each splash launch gets a fresh random token and clears both live-activity flags, so state
	 * left from a previous run is not reused.
	 */
	private void initActivityStatus() {
		GlobalData appState = (GlobalData)getApplicationContext();
		
		Random rand = new Random();
        appState._token = rand.nextInt();
        
        appState._isIceTimeActive = false;
        appState._isGameActive = false;
	}
	
	/**
	 * Before noon both calendars are moved back one day, so a morning launch starts on the
	 * previous date. For example, opening at 09:00 on the 15th sets both to 09:00 on the 14th,
	 * while 13:00 on the 15th leaves them on the 15th.
	 */
	private void initCalendarParams() {
		GlobalData appState = (GlobalData)getApplicationContext();
		
		appState._calendar = Calendar.getInstance();
		appState._favCalendar = Calendar.getInstance();
        int ampm = appState._calendar.get(Calendar.AM_PM);
        if (ampm == Calendar.AM) {
        	long prevDate = appState._calendar.getTime().getTime() - CommonUtil.MILLIS_IN_DAY;
        	Date temp = new Date();
        	temp.setTime(prevDate);
    		appState._calendar.setTime(temp);
    		
    		temp = new Date();
        	temp.setTime(prevDate);
    		appState._favCalendar.setTime(temp);
        }
	}
	
	/**
	 * A fetch still in RUNNING state is cancelled before a new one starts. A cancelled AsyncTask
	 * skips onPostExecute, so its result never reaches this activity.
	 */
	private void getConfig() {
		if (configTask != null && configTask.getStatus() == AsyncTask.Status.RUNNING) {
			configTask.cancel(true);
		}
		configTask = new ConfigTask();
		configTask.execute((Void)null);
	}
	
	/**
	 * Checks the error keys in a fixed order: not found, then parse error, then connection error.
	 * The dialog's only button closes the splash, and a map with none of these keys shows no
	 * dialog.
	 */
	private void showErrorMessage(Map<Integer, Config> result) {
		String msg = null;
		if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) msg = "";
		else if (result.containsKey(Params.STATUS_DATA_PARSE_ERROR)) msg = "";
		else if (result.containsKey(Params.STATUS_CONNECTION_ERROR)) msg = "You're Off-Line Right Now.\n<APP_NAME> requires a connection to the Internet. Please turn off Airplane Mode or connect via WiFi or 3G/EDGE network.".replace("<APP_NAME>", getString(R.string.app_common_name));
		if (msg != null) {
			new AlertDialog.Builder(this)
			.setTitle("Error")
			.setMessage(msg)
			.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					SplashActivity.this.finish();
				}
            })
			.show();
		}
	}
	
	/**
	 * A null config, even under the ready key, ends in an exit dialog. Otherwise the config is
	 * stored globally first, because the terms dialog and checkConfig both read it from there.
	 */
	private void updateConfig(Config config) {
		if (config == null) {
			new AlertDialog.Builder(this)
			.setTitle("Error")
			.setMessage("No config file.")
			.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					SplashActivity.this.finish();
				}
            })
			.show();
		}
		else {
			GlobalData appState = (GlobalData)getApplicationContext();
			appState._config = config;
			
			/*
			 * Show TOS dialog unless the current version has been accepted
			 * */
			String versionName = null;
			try {
	            PackageManager pm = getPackageManager();
	            String packageName = this.getPackageName();
	            PackageInfo pi = pm.getPackageInfo(packageName, 0);
	            versionName = pi.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
		        e.printStackTrace();
	        }
	        
	        // The dialog is skipped only when the saved acceptance equals the installed version
	        // name, ignoring case. For example, saved "2.1" against installed "2.1" goes straight
	        // to checkConfig, while the default, an older version or an unreadable version name
	        // shows the dialog.
	        String acceptTos = appState._settings.getAcceptTos();
	        if (versionName == null || acceptTos == null || !acceptTos.equalsIgnoreCase(versionName)) {
	        	showTosDialog();	
	        }
	        else {
	        	checkConfig();
	        }
		}
	}
	
	/**
	 * Has three buttons. Agreeing saves the version name in memory and in the "settings"
	 * preferences, then continues to checkConfig. Viewing opens the terms page with an ACTION_VIEW
	 * intent and sets showAcceptTosDialog for onResume. Cancelling, or dismissing the dialog,
	 * finishes the activity.
	 */
	private void showTosDialog() {
		new AlertDialog.Builder(this)
		.setTitle("Terms of Service")
		.setMessage("By clicking on the 'I Agree' button, you signify your agreement with the terms and conditions contained in the Terms of Service.")
		.setPositiveButton("I Agree", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String versionName = null;
				try {
		            PackageManager pm = getPackageManager();
		            String packageName = SplashActivity.this.getPackageName();
		            PackageInfo pi = pm.getPackageInfo(packageName, 0);
		            versionName = pi.versionName;
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        } catch (Exception e) {
			        e.printStackTrace();
		        }

		        // When the version name cannot be read, nothing is saved and the dialog appears
		        // again on the next launch, yet this launch still continues.
		        if (versionName != null) {
					GlobalData appState = (GlobalData)getApplicationContext();
		        	appState._settings.setAcceptTos(versionName);
			        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putString("acceptTos", versionName);
			        editor.commit();
		        }
		        
		        checkConfig();
			}
		})
		.setNeutralButton("View TOS", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The config's terms URL replaces this built-in one when it is non-empty.
				String finalTosUrl = "http://www.tos-host.example/league/ext/mobile/android_tos.html";
				GlobalData appState = (GlobalData)getApplicationContext();
				Config config = appState._config;
				String tosUrl = config.getTosURL();
				if (tosUrl != null && !tosUrl.equals("")) {
					finalTosUrl = tosUrl;
				}
				if (finalTosUrl != null) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(finalTosUrl));
					startActivity(intent);
				}
			
				// Set after startActivity so that onResume, which runs when the user returns,
				// shows the agreement again.
				showAcceptTosDialog = true;
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SplashActivity.this.finish();
			}
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SplashActivity.this.finish();
			}
		})
		.show().setCancelable(true);
		
		// Cleared once the dialog is shown, so a later onResume does not open a second copy.
		showAcceptTosDialog = false;
	}

	/**
	 * An invalid config ends in an exit dialog and takes precedence over a system alert. A valid
	 * config with a non-empty alert waits for OK and then takes the same delayed launch; any other
	 * valid config launches directly.
	 */
	private void checkConfig() {
		GlobalData appState = (GlobalData)getApplicationContext();
		Config config = appState._config;
		String locServer = config.getLocServer();
		if (locServer != null) {
			// Adds the missing trailing slash, e.g. "host/feed" becomes "host/feed/", so the
			// stored base always ends in one slash.
			if (!locServer.endsWith("/")) {
				locServer = locServer + "/";
			}
			GameUrls.setLocServer(locServer);
		}
		boolean valid = config.isValid();
		String invalidTitle = config.getInvalidTitle();
		String invalidMessage = config.getInvalidMessage();
		config.isUpgradeAvailable();
		config.getUpgradeUnavailable();
		String sysAlertMsg = config.getSysAlertMsg();
		if (!valid) {
			new AlertDialog.Builder(this)
			.setTitle("Error")
			.setMessage(invalidTitle + "\n" + invalidMessage)
			.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					SplashActivity.this.finish();
				}
	        })
			.show();
		}
		else if (sysAlertMsg != null && !sysAlertMsg.equalsIgnoreCase("")) {
			new AlertDialog.Builder(this)
			.setTitle("Alert")
			.setMessage(sysAlertMsg)
			.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					gotoHomeScreenActivity();
				}
			})
			.show();
		}
		else {
			gotoHomeScreenActivity();
		}
	}
	
	/**
	 * Downloads and parses the config off the main thread. It returns a one-entry map keyed by a
	 * status code, whose value is the config only on success.
	 */
	private class ConfigTask extends AsyncTask<Void, Void, Map<Integer, Config>> {
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Map<Integer, Config> doInBackground(Void... params) {
			Map<Integer, Config> map = new HashMap<Integer, Config>();
			try {
				Config config = ConfigParser.parse();
				map.put(Params.STATUS_DATA_READY, config);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				map.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return map;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, Config> result) {
			// The ready key alone decides success, even if its value is null; updateConfig handles
			// that null.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				Config config = result.get(Params.STATUS_DATA_READY);
				updateConfig(config);
			}
			else {
				showErrorMessage(result);
			}
		}		 
	}
	
	/**
	 * Marks the config as loaded, so a later news-widget launch can skip the fetch, and opens an
	 * analytics session when the config carries an ID. The wait is DELAY minus the time since
	 * startTime, with a floor of 100 ms. For example, a 600 ms fetch waits 1400 ms, while a 2500
	 * ms fetch, or time spent in dialogs, waits 100 ms.
	 */
	private void gotoHomeScreenActivity() {
		GlobalData appState = (GlobalData)getApplicationContext();
		appState._configLoaded = true;
		
		if (appState != null && appState._config != null) {
			String flurryID = appState._config.getFlurryID();
			if (flurryID != null) {
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
				FlurryAgent.onEvent("Start Live App");
		    }
		}
		
		long endTime = System.currentTimeMillis();
		long elapseTime = endTime - startTime;
		long leftTime = DELAY - elapseTime;
		if (leftTime < 100) {
			leftTime = 100;
		}
		
		mHandler.postDelayed(homeScreenRunnable, leftTime);
	}

	private class HomeScreenRunnable implements Runnable {
		@Override
		public void run() {
			doGotoHomeScreenActivity();
		}
	}
	
	/**
	 * Finishes the splash after starting the home screen, so Back from there does not return here.
	 */
	private void doGotoHomeScreenActivity() {
	    Intent it = new Intent(this, HomeScreenActivity.class);
		startActivity(it);
		finish();
	}
	
	/**
	 * Back is consumed on press so the default handling never runs; onKeyUp finishes the activity
	 * on release instead.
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
		
		// A splash closed before its delay ends opens no home screen, and a running config fetch
		// shows no dialog.
		mHandler.removeCallbacks(homeScreenRunnable);
		if (configTask != null) {
			configTask.cancel(true);
		}
		
		// Ends the analytics session only if gotoHomeScreenActivity opened one.
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
	}
}
