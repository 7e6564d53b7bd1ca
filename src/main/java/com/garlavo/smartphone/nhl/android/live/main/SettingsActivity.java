/*
 * Shows a settings screen inside a tabbed frame and keeps the chosen preferences in step with the
 * shared GlobalData object. onCreate sets the tab layout, then initGeoService reads the device id
 * and the last known location, then initTabsView wires the header and calls initSettingsView,
 * which builds the settings form. Each spinner turns its selected position into a stored code,
 * writes it to GlobalData._settings, and saves it under its own key in the private "settings"
 * SharedPreferences. When the form is built, the stored codes are mapped back to spinner
 * positions. Location updates run only between onResume and onPause and write each fix into
 * GlobalData._location, which the geo button reads.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Option;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements LocationListener so that the activity itself is the callback passed to
 * requestLocationUpdates and removeUpdates.
 */
public class SettingsActivity extends NHLBaseActivity implements LocationListener {
	private static final String TAG = "SettingsActivity";

	/**
	 * Device id from TelephonyManager, set in initGeoService; it is shown with an "an-" prefix and
	 * sent with the same prefix as the "UID" analytics value.
	 */
	private String mUid;

	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	private FrameLayout mTabMainContent;

	private Spinner mSettings_FavSpinner;
	private Spinner mSettings_UpdateSpinner;
	private Spinner mSettings_DisplaySpinner;
	private Spinner mSettings_TimeZoneSpinner;
	private Spinner mSettings_VideoQualitySpinner;
	private Spinner mSettings_NHLComSpinner;

	private Button mSettings_TOSButton;
	private Button mSettings_FAQButton;
	private Button mSettings_FeedbackButton;
	private Button mSettings_BlackoutButton;
	private LinearLayout mSettings_GeoPanel;
	private Button mSettings_GetGeoButton;
	private TextView mSettings_LatitudeValue;
	private TextView mSettings_LongitudeValue;
	private TextView mSettings_AddressText;
	private Button mSettings_GarlavoButton;
	private TextView mSettings_UidText;
	private TextView mSettings_SKUText;
	private TextView mSettings_VersionText;

	/**
	 * Open or closed state of the geo panel; the blackout button flips it, and initSettingsView
	 * sets it to false each time the form is built.
	 */
	private boolean geoPanelOpen;

	private LocationManager mLocationManager;
	private String mBestProvider;
	/**
	 * Fix captured once at creation. The geo button falls back to it when GlobalData has no
	 * location yet.
	 */
	private Location mLastKnownLocation;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Hands this class's TAG to the base activity's Base_Tag field.
    	Base_Tag = TAG;
    	// Analytics events are sent only when the base class reports that Flurry has started.
    	if (flurryStarted) {
	    	FlurryAgent.onEvent("SettingsActivity created.");
	    	FlurryAgent.onEvent("created:settings");
    	}

    	// The tab layout must be set before initTabsView, because its findViewById calls look up
    	// views inside this layout.
    	setContentView(R.layout.game_center_tabs);

    	// initGeoService must run before initTabsView: the form built there shows mUid, and the
    	// geo button reads mLastKnownLocation.
    	initGeoService();
        initTabsView();
    }
	
	private void initGeoService() {
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mUid = tManager.getDeviceId();	// device id
		
        // Get the location manager
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider -> use
        // default
        Criteria criteria = new Criteria();
        // An empty Criteria places no requirements on the provider. Passing false for enabledOnly
        // allows a provider that is currently disabled to be returned.
        mBestProvider = mLocationManager.getBestProvider(criteria, false);
        // This can be null when the provider has no cached fix; the geo button handles that case
        // by showing "N/A".
        mLastKnownLocation = mLocationManager.getLastKnownLocation(mBestProvider);
    }

    protected void onResume() {
        super.onResume();
        // Asks for updates at most every 20000 ms and only after a move of at least 1 metre,
        // delivered to onLocationChanged.
        mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
    }
    
    protected void onPause() {
        super.onPause();
        // Stops the updates started in onResume, so fixes are received only while the activity is
        // in the foreground.
        mLocationManager.removeUpdates(this);
    }
    
    /**
     * Keeps only the newest fix, storing it in the shared GlobalData so that other screens and the
     * geo button can read it.
     */
    public void onLocationChanged(Location location) {
    	GlobalData globalData = getGlobalData();
      	if (globalData != null) {
      		globalData._location = location;
      	}
    }

    /**
     * Provider and status callbacks are required by LocationListener and are left empty.
     */
    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
	
	private void initTabsView() {
    	mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
    	mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
    	mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
    	    	
    	mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsActivity.this.adClicked();
			}
    	});
    	mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		SettingsActivity.this.finish();
			}
		});
    	// The ad image is hidden, so its click handler cannot fire while it stays GONE.
    	mTabs_Ad.setVisibility(View.GONE);

    	initSettingsView();
  }

	private void initSettingsView() {
    	// Clears the tab content frame before inflating, so that only one settings view sits in
    	// the frame.
    	mTabMainContent.removeAllViews();
    	mTabMainContent.addView(mInflater.inflate(R.layout.settings, null));
    	
    	// These lookups succeed only because the inflated settings view was added to the
    	// activity's hierarchy on the line above.
    	mSettings_FavSpinner = (Spinner) findViewById(R.id.Settings_FavSpinner);
    	mSettings_UpdateSpinner = (Spinner) findViewById(R.id.Settings_UpdateSpinner);
    	mSettings_DisplaySpinner = (Spinner) findViewById(R.id.Settings_DisplaySpinner);
    	mSettings_TimeZoneSpinner = (Spinner) findViewById(R.id.Settings_TimeZoneSpinner);
    	mSettings_VideoQualitySpinner = (Spinner) findViewById(R.id.Settings_VideoQualitySpinner);
    	mSettings_NHLComSpinner = (Spinner) findViewById(R.id.Settings_NHLComSpinner);
    	    	
    	mSettings_TOSButton = (Button) findViewById(R.id.Settings_TOSButton);    	
    	mSettings_FAQButton = (Button) findViewById(R.id.Settings_FAQButton);
    	mSettings_FeedbackButton = (Button) findViewById(R.id.Settings_FeedbackButton);
    	mSettings_BlackoutButton = (Button) findViewById(R.id.Settings_BlackoutButton);
    	mSettings_GeoPanel = (LinearLayout) findViewById(R.id.Settings_GeoPanel);
    	mSettings_GetGeoButton = (Button) findViewById(R.id.Settings_GetGeoButton);
    	mSettings_LatitudeValue = (TextView) findViewById(R.id.Settings_LatitudeValue);
    	mSettings_LongitudeValue = (TextView) findViewById(R.id.Settings_LongitudeValue);
    	mSettings_AddressText = (TextView) findViewById(R.id.Settings_AddressText);
    	mSettings_UidText = (TextView) findViewById(R.id.Settings_UidText);
    	mSettings_SKUText = (TextView) findViewById(R.id.Settings_SKUText);
    	mSettings_VersionText = (TextView) findViewById(R.id.Settings_VersionText);
    	mSettings_GarlavoButton = (Button) findViewById(R.id.Settings_GarlavoButton);
    	
    	mSettings_FavSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the "None" entry added in front of the team list, so position p
				// holds the label of Teams.getTeams()[p-1]. For example, position 3 gives the
				// third team's label, which is then turned into an abbreviation; if the label or
				// abbreviation is not found, the value stays "None".
				String favoriteTeam = "None";
				if (position!=0) {
					String teamName = (String) ((Adapter) parent.getAdapter()).getItem(position);
					if (teamName != null) {
						String teamAbbr = Teams.findTeamAbbr(teamName);
						if (teamAbbr != null) {
							favoriteTeam = teamAbbr;
						}
					}
				}
				GlobalData globalData = getGlobalData();
				globalData._settings.setFavoriteTeam(favoriteTeam);
				// Written both to memory and to the private "settings" preferences file; commit()
				// writes the change synchronously before returning.
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putString("favoriteTeam", favoriteTeam).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_UpdateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The value is in seconds, and positions map to 15, 30, 60 and 300. Any other
				// position keeps the 60 default, and position 3 gives 5*60 = 300.
				int updateFrequency = 60;
				if (position==0) {		//15 sec
					updateFrequency = 15;
				} else if (position==1) {//30sec
					updateFrequency = 30;
				} else if (position==2) {//1min
					updateFrequency = 60;
				} else if (position==3) {//5min
					updateFrequency = 5*60;
				} 
				
				GlobalData globalData = getGlobalData();
				globalData._settings.setUpdateFrequency(updateFrequency);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putInt("updateFrequency", updateFrequency).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_DisplaySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stored codes are 1 for Yes, 0 for No, and -1 for Ask on Startup.
				int displayScores = 1;
				if (position==0) {		// Yes
					displayScores = 1;
				} else if (position==1) {// No
					displayScores = 0;
				} else if (position==2) {// Ask on Startup
					displayScores = -1;
				}
				
				GlobalData globalData = getGlobalData();
				globalData._settings.setDisplayScores(displayScores);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putInt("displayScores", displayScores).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_TimeZoneSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Code 1 means local time and code 0 means Eastern time. It is the reverse of the
				// position, so position 1 stores 0.
				int timeZone = 1;
				if (position==0) {		// Local Time
					timeZone = 1;
				} else if (position==1) {// Eastern Time
					timeZone = 0;
				} 
				
				GlobalData globalData = getGlobalData();
				globalData._settings.setTimeZone(timeZone);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putInt("timeZone", timeZone).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_VideoQualitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Here the stored code equals the position: 0 Auto, 1 Normal, 2 High.
				int videoQuality = 0;
				if (position==0) {		// Auto
					videoQuality = 0;
				} else if (position==1) {// Normal
					videoQuality = 1;
				} else if (position==2) {// High
					videoQuality = 2;
				} 
				
				GlobalData globalData = getGlobalData();
				globalData._settings.setVideoQuality(videoQuality);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putInt("videoQuality", videoQuality).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_NHLComSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only position 0 maps to 0 (WAP); every other position maps to 1 (full site).
				int nhlcomSite;
				if (position==0) {	// WAP version
					nhlcomSite = 0;
				} else {			// Full version
					nhlcomSite = 1;
				}
				
				GlobalData globalData = getGlobalData();
				globalData._settings.setNhlcomSite(nhlcomSite);
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				settings.edit().putInt("nhlcomSite", nhlcomSite).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	mSettings_TOSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The built-in URL is used unless the config supplies a non-null, non-empty TOS
				// URL.
				String finalTosUrl = "http://www.league.example/league/ext/mobile/android_tos.html";
				GlobalData globalData = getGlobalData();
				Config config = globalData._config;
				String tosUrl = config.getTosURL();
				if (tosUrl != null && !tosUrl.equals("")) {
					finalTosUrl = tosUrl;
				}
				openURL(finalTosUrl);
			}
    	});
    	mSettings_FAQButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same fallback rule as the TOS button, but using the config's FAQ URL.
				String finalFaqUrl = "http://www.league.example/ice/m_page.htm?id=63932";
				GlobalData globalData = getGlobalData();
				Config config = globalData._config;
				String faqUrl = config.getFaqURL();
				if (faqUrl != null && !faqUrl.equals("")) {
					finalFaqUrl = faqUrl;
				}
				openURL(finalFaqUrl);
			}
    	});
    	mSettings_FeedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The feedback URL is fixed and is not read from the config.
				String feedbackUrl = "https://link.league.example/link3/gcl/gcl-support.nsf/m?openform";
				openURL(feedbackUrl);
			}
    	});
    	mSettings_BlackoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the panel between visible and GONE.
				geoPanelOpen = !geoPanelOpen;
				if (geoPanelOpen) {
					mSettings_GeoPanel.setVisibility(View.VISIBLE);
				} else {
					mSettings_GeoPanel.setVisibility(View.GONE);
				}
			}
    	});
  	mSettings_GetGeoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();

				GlobalData globalData = getGlobalData();
				// If no live fix has arrived, the cached fix from creation is used. Assigning it
				// to GlobalData means later reads see it too.
				if (globalData._location==null) {
					globalData._location = mLastKnownLocation;
				}
				// Neither a live nor a cached fix exists, so the screen and the analytics map
				// record "N/A" and no geocoding is tried.
				if (globalData._location==null) {
					mSettings_LatitudeValue.setText("N/A");
					mSettings_LongitudeValue.setText("N/A");
					map.put("Location", "N/A");
				} else {
					double lat = globalData._location.getLatitude();
					double lon = globalData._location.getLongitude();
					
		    // Appending to "" prints the full Double.toString form of each coordinate.
		    mSettings_LatitudeValue.setText(lat+"");
		    mSettings_LongitudeValue.setText(lon+"");
		    
		    String addressString = "";
        Geocoder geocoder = new Geocoder(SettingsActivity.this, Locale.getDefault());
       	try {
	        	// Asks for at most one address. Its lines are joined with ", " and the country
	        	// name is added last, so lines "A", "B" and country "C" give "A, B, C".
	        	List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
	        	StringBuilder sb = new StringBuilder();
	        	if (addresses.size() > 0) {
	        		Address address = addresses.get(0);
	        		for (int i=0; i<=address.getMaxAddressLineIndex(); i++)
	        			sb.append(address.getAddressLine(i)).append(", ");
	        		sb.append(address.getCountryName());
		        	}
		        	
		          addressString = sb.toString();
	       	} catch (IOException e) {}

        mSettings_AddressText.setText(addressString);

		    map.put("Location", lat+", "+lon);
				map.put("Address", addressString+"");
				}
				
				// The UID is added in both branches, so every geo event carries the device id.
				map.put("UID", "an-"+mUid);
    	    	if (flurryStarted) {
	    	    	FlurryAgent.onEvent("SettingsActivity: get geo location.", map);
	    	    	FlurryAgent.onEvent("get geo location:system");
    	    	}
			}
    	});
    	mSettings_GarlavoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String garlavoUrl = "http://www.vendor.example/";
				openURL(garlavoUrl);
			}
    	});
    	
    	// Set the defaults
    	
    	GlobalData globalData = getGlobalData();
    	// The option array is one longer than the team list, so "None" can sit at index 0 ahead of
    	// the team labels.
    	Option[] teams = Teams.getTeams();
    	int teamCount = teams.length;
    	String[] favOptions = new String[teamCount+1];
    	favOptions[0] = "None";
    	for (int t=0; t<teamCount; t++) {
    		favOptions[t+1] = teams[t].getLabel();
    	}
        ArrayAdapter<String> favAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, favOptions);
        favAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_FavSpinner.setAdapter(favAdapter);
        
        String favoriteTeam = globalData._settings.getFavoriteTeam();
        // A stored "None" in any letter case selects index 0. Otherwise the abbreviation is looked
        // up, and a result of -1 leaves the spinner at its default position.
        if (favoriteTeam.equalsIgnoreCase("None")) {
        	mSettings_FavSpinner.setSelection(0);
        } else {
        	int teamIndex = Teams.findTeamIndex(favoriteTeam);
        	if (teamIndex != -1) {
        		// Adds one to the team index to skip the "None" entry, matching the p-1 offset
        		// used in the selection listener.
        		mSettings_FavSpinner.setSelection(teamIndex+1);
        	}
        }
        
        String[] updateOptions = new String[4];
        updateOptions[0] = "15 seconds";   updateOptions[1] = "30 seconds";
        updateOptions[2] = "1 minute";     updateOptions[3] = "5 minutes";
        ArrayAdapter<String> updateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, updateOptions);
        updateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_UpdateSpinner.setAdapter(updateAdapter);
        
        int updateFrequency = globalData._settings.getUpdateFrequency();
        // This reverses the update listener's mapping. Any stored value other than 15, 30 or 300
        // is shown as "1 minute".
        if (updateFrequency == 15) {
        	mSettings_UpdateSpinner.setSelection(0);
        } else if (updateFrequency == 30) {
        	mSettings_UpdateSpinner.setSelection(1);
        } else if (updateFrequency == 300) {
        	mSettings_UpdateSpinner.setSelection(3);
        } else {
        	mSettings_UpdateSpinner.setSelection(2); // 1 minute, default
        }
        
        String[] displayOptions = new String[3];
        displayOptions[0] = "Yes";    displayOptions[1] = "No";
        displayOptions[2] = "Ask on Startup";
        ArrayAdapter<String> displayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, displayOptions);
        displayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_DisplaySpinner.setAdapter(displayAdapter);
        
        int displayScores = globalData._settings.getDisplayScores();
        // Only 0 and -1 are checked, so any other stored value is shown as "Yes".
        if (displayScores == 0) {
        	mSettings_DisplaySpinner.setSelection(1);
        } else if (displayScores == -1) {
        	mSettings_DisplaySpinner.setSelection(2);
        } else {
        	mSettings_DisplaySpinner.setSelection(0); // Yes, default
        }

        String[] timeZoneOptions = new String[2];
        timeZoneOptions[0] = "Local Time";    timeZoneOptions[1] = "Eastern Time";
        ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeZoneOptions);
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_TimeZoneSpinner.setAdapter(timeZoneAdapter);
        
        int timeZone = globalData._settings.getTimeZone();
        // Only 1 selects Local Time; every other stored value shows Eastern Time.
        if (timeZone == 1) {
        	mSettings_TimeZoneSpinner.setSelection(0);
        } else {
        	mSettings_TimeZoneSpinner.setSelection(1);
        }
        
        String[] videoQualityOptions = new String[3];
        videoQualityOptions[0] = "Auto";    videoQualityOptions[1] = "Normal";  videoQualityOptions[2] = "High";
        ArrayAdapter<String> videoQualityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, videoQualityOptions);
        videoQualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_VideoQualitySpinner.setAdapter(videoQualityAdapter);
        
        int videoQuality = globalData._settings.getVideoQuality();
        // Only 1 and 2 are checked; any other stored value is shown as Auto.
        if (videoQuality == 1) {
        	mSettings_VideoQualitySpinner.setSelection(1);
        } else if (videoQuality == 2) {
        	mSettings_VideoQualitySpinner.setSelection(2);
        } else {
        	mSettings_VideoQualitySpinner.setSelection(0); // Auto, default
        }

        String[] nhlcomOptions = new String[2];
        nhlcomOptions[0] = "WAP";    nhlcomOptions[1] = "Full Site";
        ArrayAdapter<String> nhlcomAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nhlcomOptions);
        nhlcomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSettings_NHLComSpinner.setAdapter(nhlcomAdapter);
        
        // Only 0 selects WAP; every other stored value shows the full site.
        if (globalData._settings.getNhlcomSite() == 0) {
        	mSettings_NHLComSpinner.setSelection(0); // WAP version, default
        } else {
        	mSettings_NHLComSpinner.setSelection(1); // Full Site
        }
        
    	// The geo panel starts closed each time the form is built, and this matches the GONE
    	// visibility set on the next line.
    	geoPanelOpen = false;
    	mSettings_GeoPanel.setVisibility(View.GONE);
    	
    	mSettings_UidText.setText("Device ID: an-"+mUid);
    	String skuStr = "GMCTR333";
    	mSettings_SKUText.setText("SKU: "+skuStr);
    	String versionName = "";
    	// If the package lookup throws, versionName stays "" and the label reads "Version: ".
    	try {
    		PackageManager packageManager = getPackageManager();
    		String packageName = getPackageName();
    		PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
    		versionName = packageInfo.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	mSettings_VersionText.setText("Version: "+versionName);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so that default handling does not run; the activity is
        // finished on key up instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Releasing Back closes the settings screen, just like the home button.
			finish();
			return true;
		} else {
        	return super.onKeyUp(keyCode, event);
		}
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		GlobalData data = getGlobalData();
		
		// The MENU_VERIZON item is added only when _isVerizon is set. MENU_FAVOURITE and MENU_NHL
		// are always present.
		if (data._isVerizon) {
			MenuItem verizon = menu.add(Menu.NONE, MENU_VERIZON, 0, "");
			verizon.setIcon(R.drawable.verizon);
		}
		menu.add(Menu.NONE, MENU_FAVOURITE, 0, "Choose Favorite");
		MenuItem nhlComItem = menu.add(Menu.NONE, MENU_NHL, 0, "League.example");
		nhlComItem.setIcon(R.drawable.topframe_logo);

		// Returning true makes the menu that was just built get displayed.
		return true;
	}
}
