/*
 * Shared base screen for the app: it checks that the global config is loaded, starts a Flurry
 * session when a Flurry id exists, and loads a banner ad into an ImageView that a subclass
 * registers. A subclass registers the view through initAds or showAd; onResume, showAd and
 * refreshAd then call updateAd, which runs AdTask in the background. AdTask builds the request
 * parameters, parses the ad, fetches its image and tracking pixels, and onPostExecute shows the
 * image and stores the ad for adClicked. onDestroy ends the Flurry session and renews imageToken.
 */
package com.garlavo.android.base.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Ad;
import com.garlavo.android.base.bean.Token;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.service.AdParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.SplashActivity;
import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and each onCreate replaces it with an inflater
	 * bound to the newest activity.
	 */
	protected static LayoutInflater mInflater;
	protected ProgressDialog mProgressDialog;
	protected static String Base_Tag = "BaseActivity";
	protected boolean flurryStarted;
	protected Handler mHandler;
	protected ImageView adView;

	/**
	 * Device id from TelephonyManager, appended to UNIQUE_ID in the ad request's target
	 * parameters.
	 */
	protected String mUid;

	/**
	 * Ad from the most recent AdTask result; adClicked reads its click URL, and it stays null
	 * until a load succeeds.
	 */
	protected Ad ad;

	// a token is used to validate whether the http response is for this
	// activity's request
	private Token imageToken = new Token();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first because checkConfig ends the process when the config is missing, before any
		// other setup uses it.
		checkConfig();
		mInflater = LayoutInflater.from(this);
		mHandler = new Handler();

		TelephonyManager tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mUid = tManager.getDeviceId();

    /*
     * Start the Flurry session.
     */
		GlobalData data = getGlobalData();
		// flurryStarted is set only here, and it gates the Flurry event in adClicked and the
		// session end in onDestroy.
		if (data != null && data._config != null) {
			String flurryID = data._config.getFlurryID();
			if (flurryID != null) {
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkConfig();
		if (PermissionControl.needCheckAd()) {
			updateAd();
		}
	}

	/**
	 * When _config is null, schedules SplashActivity with an RTC alarm 1000 ms ahead and exits the
	 * process, so the app relaunches through the splash screen.
	 */
	private void checkConfig() {
		GlobalData data = getGlobalData();
		if (data._config == null) {
			Intent mStartActivity = new Intent();
			mStartActivity.setClass(this, SplashActivity.class);
			PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0,
					mStartActivity, 0);
			long mCurrentTime = System.currentTimeMillis();
			AlarmManager mgr = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, mCurrentTime + 1000, mPendingIntent);
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected GlobalData getGlobalData() {
		GlobalData data = ((GlobalData) getApplicationContext());
		if (data == null) {
			System.exit(0);
		}
		return data;
	}

	protected void openURL(String url) {
		if (url != null) {
			Intent url_call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(url_call);
		}
	}

	/**
	 * Does nothing until a view has been registered by initAds or showAd.
	 */
	protected void updateAd() {
		if (adView != null) {
			AdTask task = new AdTask();
			task.execute(new Void[] { null });
		}
	}

	private class AdTask extends AsyncTask<Void, Void, Map<Integer, Ad>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<Integer, Ad> doInBackground(Void... params) {
			// The map always gets exactly one entry, keyed by the outcome; only STATUS_DATA_READY
			// carries an ad, and that ad is null if the parser returned null.
			HashMap<Integer, Ad> map = new HashMap<Integer, Ad>();
			try {
				Ad ad = null;
				String url = GameUrls.getAdMarvelAdUrl();
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("site_id", "YOUR_SITE_ID"));
				pairs.add(new BasicNameValuePair("partner_id",
						"YOUR_PARTNER_ID"));
				pairs.add(new BasicNameValuePair("timeout", "10000"));
				pairs.add(new BasicNameValuePair("version", "1.5"));
				pairs.add(new BasicNameValuePair("language", "jsp"));
				pairs.add(new BasicNameValuePair("format", "wap"));
				pairs
						.add(new BasicNameValuePair("target_params",
								"RESPONSE_TYPE=>xml||KEYWORDS=>NHL||UNIQUE_ID=>an-"
										+ mUid));
				pairs
						.add(new BasicNameValuePair(
								"phone_headers",
								"HTTP_USER_AGENT=>Mozilla/5.0 (Linux; U; Android 1.0; en-us; generic) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2"));
				ad = AdParser.parse(url, pairs);
				// If necessary, fetch the ad image
				if (ad != null) {
					// Ad image
					String imageUrl = ad.getImageUrl();
					if (imageUrl != null) {
						Bitmap img = ImageFetch.getImageFromUrl(imageUrl);
						if (img != null) {
							ad.setImage(img);
						}
					}
					// Tracking pixels
					ArrayList<String> trackUrls = ad.getTrackingPixelUrls();
					if (trackUrls != null) {
						String curUrl;
						for (int i = 0, size = trackUrls.size(); i < size; i++) {
							curUrl = trackUrls.get(i);
							if (curUrl != null) {
								ImageFetch.getImageFromUrl(curUrl);
							}
						}
					}
				}
				map.put(Params.STATUS_DATA_READY, ad);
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
		protected void onPostExecute(Map<Integer, Ad> result) {
			if (result != null) {
				// Assigns the outer ad field; on an error status this get returns null, so a later
				// click opens nothing.
				ad = result.get(Params.STATUS_DATA_READY);
				if (ad != null) {
					if (adView != null) {
						Bitmap img = ad.getImage();
						// The view becomes visible only when an image was fetched.
						if (img != null) {
							adView.setImageBitmap(img);
							adView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Hides the view before reloading so the previous ad stays hidden until the new image arrives.
	 */
	protected void refreshAd() {
		if (adView != null && PermissionControl.needCheckAd()) {
			adView.setVisibility(View.GONE);
			updateAd();
		}
	}

	protected void hideAd() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
			// Dropping the reference makes later updateAd and refreshAd calls no-ops, and a
			// pending AdTask will not show its image.
			adView = null;
		}
	}

	protected void showAd(ImageView adView) {
		if (adView != null) {
			this.adView = adView;
			refreshAd();
		}
	}

	protected void adClicked() {
		// The return value is unused; the call exits the process if the application context is
		// missing.
		getGlobalData();
		if (ad != null) {
			String clickUrl = ad.getClickUrl();
			if (clickUrl != null) {
				openURL(clickUrl);
			}
		}

		if (flurryStarted) {
			FlurryAgent.onEvent(Base_Tag + ": ad clicked.");
		}
	}

	protected void openVideoPlayer(String url) {
		Intent i = new Intent();
		i.setClass(this, VideoPlayerActivity.class);
		i.putExtra("url", url);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Renewing the token makes any value read earlier through getImageToken differ from the
		// current one.
		clearImageTasks();
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
			flurryStarted = false;
		}
	}

	public View getSeparator() {
		View view = new View(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		view.setLayoutParams(params);
		// A full-width line one pixel high in opaque gray.
		view.setBackgroundColor(0xFF666666);
		return view;
	}

	protected void initAds() {
		// Needs a layout containing R.id.Tabs_Ad; without it findViewById returns null and the
		// next line throws a NullPointerException.
		ImageView mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		adView = mTabs_Ad;
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				adClicked();
			}
		});
		// Starts hidden; onPostExecute shows it once an ad image is loaded.
		mTabs_Ad.setVisibility(View.GONE);
	}

	public Token getImageToken() {
		return imageToken;
	}

	protected void clearImageTasks() {
		imageToken.newToken();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and handled on key up by finish, so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
