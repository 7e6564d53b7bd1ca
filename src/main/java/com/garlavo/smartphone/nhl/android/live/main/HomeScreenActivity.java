/*
 * Home screen for the app: it starts the audio service on create and stops it on destroy, and
 * wires each tab button to open another screen, log an analytics event or open a web page. The
 * Watch tab starts a background task that builds a schedule URL for the current day and parses it,
 * picking the first live game or falling back to the last game of the previous game day. The
 * chosen game is passed to the game screen through the shared GlobalData object rather than
 * through the intent. The back key finishes this activity when the key is released.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.schedule.Schedule;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.AudioService;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.as.ASMenuActivity;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;
import com.garlavo.smartphone.nhl.android.live.hc.HCMenuActivity;
import com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivity;
import com.garlavo.smartphone.nhl.android.live.wc.WCMenuActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeScreenActivity extends NHLBaseActivity {

	private static final String TAG = "HomeScreenActivity";

	private ImageView mTabs_Ad;

	private Button mTabs_NHLCom;
	private Button mTab_Schedule;
	private Button mTab_Twitter;
	private Button mTab_Settings;
	private Button mTabs_Watch;
	private Button mTab_Standings;

	private Button mTab_Players;
	private Button mTab_News;

	private Button mTab_PlayOff;
	private String mUserAgent;

	private GetGameListTask getGameListTask;

	private Button mTab_WinterClassic;
	private Button mTab_AllStar;
	private Button mTab_HeritageClassic;
	private Button mTab_Videos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the base class's tag before anything else runs, so inherited logging identifies
		// this screen.
		Base_Tag = TAG;
		// Analytics events are sent only when the base class reports that the Flurry session has
		// started, and every handler below uses the same guard.
		if(flurryStarted) {
			FlurryAgent.onEvent("HomeScreenActivity created.");
			FlurryAgent.onEvent("created:home");
		}
		
		// Paired with the stop call in onDestroy, so the audio service lives as long as this
		// activity.
		AudioService.startService(this);
		
		TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Stores the device identifier in the inherited mUid field.
		mUid = tManager.getDeviceId();

		// Must come before initTabsView, because findViewById only finds views after the layout
		// has been inflated.
		setContentView(R.layout.home_screen);

		initTabsView();
	}

	/**
	 * Looks up every tab view, attaches its click handler, hides the ad, and finally opens the
	 * news screen if the app was entered from the news widget.
	 */
	private void initTabsView() {
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		mTab_Schedule = (Button) findViewById(R.id.Tabs_Schedule);
		mTab_Standings = (Button) findViewById(R.id.Tabs_Standings);
		mTabs_Watch = (Button) findViewById(R.id.Tabs_Watch);
		mTab_Players = (Button) findViewById(R.id.Tabs_Players);
		mTab_News = (Button) findViewById(R.id.Tabs_News);
		mTab_Twitter = (Button) findViewById(R.id.Tabs_Twitter);
		mTab_Settings = (Button) findViewById(R.id.Tabs_Settings);
		mTabs_NHLCom = (Button) findViewById(R.id.Tabs_NHLCom);
		mTab_PlayOff = (Button) findViewById(R.id.Tabs_Playoff);
		mTab_WinterClassic = (Button) findViewById(R.id.Tabs_WinterClassic);
		mTab_AllStar = (Button) findViewById(R.id.Tabs_AllStar);
		mTab_HeritageClassic = (Button) findViewById(R.id.Tabs_HeritageClassic);
		mTab_Videos = (Button) findViewById(R.id.Tabs_Videos);
		
		// Only the Winter Classic, All-Star and Heritage Classic buttons are null-checked, so the
		// layout may leave them out; the other buttons must be present or setOnClickListener
		// throws.
		if(mTab_WinterClassic != null) {
			mTab_WinterClassic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(HomeScreenActivity.this, WCMenuActivity.class);
					startActivity(intent);
				}
			});
		}

		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adClicked();
			}
		});

		mTab_Schedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: schedule button clicked.");
					FlurryAgent.onEvent("button clicked:schedule:home");
				}

				Intent it = new Intent(HomeScreenActivity.this, ScheduleActivity.class);
				startActivity(it);
			}
		});
		mTab_Standings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: standings button clicked.");
					FlurryAgent.onEvent("button clicked:standings:home");
				}

				Intent it = new Intent(HomeScreenActivity.this,	StandingsActivity.class);
				startActivity(it);
			}
		});
		mTabs_Watch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: watch button clicked.");
					FlurryAgent.onEvent("button clicked:watch:home");
				}

				// Unlike the other tabs, Watch does not open a screen directly; it loads the
				// schedule first and picks the screen from the result.
				handleWatchClicked();
			}
		});
		mTab_Videos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: videos button clicked.");
					FlurryAgent.onEvent("button clicked:videos:home");
				}

				// The Videos tab opens WatchActivity, while the Watch tab goes through
				// handleWatchClicked.
				Intent it = new Intent(HomeScreenActivity.this, WatchActivity.class);
				startActivity(it);
			}
		});
		mTab_Players.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: players button clicked.");
					FlurryAgent.onEvent("button clicked:players:home");
				}

				Intent it = new Intent(HomeScreenActivity.this, PlayersActivity.class);
				startActivity(it);
			}
		});
		mTab_News.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: news button clicked.");
					FlurryAgent.onEvent("button clicked:news:home");
				}

				Intent it = new Intent(HomeScreenActivity.this, NewsActivity.class);
				startActivity(it);
			}
		});
		mTab_Twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: twitter button clicked.");
					FlurryAgent.onEvent("button clicked:twitter:home");
				}

				Intent it = new Intent(HomeScreenActivity.this, TwitterActivity.class);
				startActivity(it);
			}
		});
		mTab_Settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: settings button clicked.");
					FlurryAgent.onEvent("button clicked:settings:home");
				}

				Intent it = new Intent(HomeScreenActivity.this,
						SettingsActivity.class);
				startActivity(it);
			}
		});
		mTabs_NHLCom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: NHL.com menu selected.");
					FlurryAgent.onEvent("button clicked:nhl:home");
				}
				String nhlComUrl = "http://www.nhl.com/index.html";

				// A site setting of 0 selects the mobile page; any other value keeps the full-site
				// URL assigned above.
				int siteToUse = getGlobalData()._settings.getNhlcomSite();
				if (siteToUse == 0) {
					nhlComUrl = "http://m.nhl.com";
				}

				openURL(nhlComUrl);
			}

		});
		
		if(mTab_AllStar != null) {
			mTab_AllStar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(flurryStarted) {
						FlurryAgent.onEvent("HomeScreenActivity: allstar button clicked.");
						FlurryAgent.onEvent("button clicked:allstar:home");
					}

					Intent intent = new Intent(HomeScreenActivity.this, ASMenuActivity.class);
					startActivity(intent);
				}
			});
		}
		if(mTab_HeritageClassic != null) {
			mTab_HeritageClassic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(flurryStarted) {
						FlurryAgent.onEvent("HomeScreenActivity: heritageclassic button clicked.");
						FlurryAgent.onEvent("button clicked:heritageclassic:home");
					}

					Intent intent = new Intent(HomeScreenActivity.this, HCMenuActivity.class);
					startActivity(intent);
				}
			});
		}

		mTab_PlayOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flurryStarted) {
					FlurryAgent.onEvent("HomeScreenActivity: playoff button clicked.");
					FlurryAgent.onEvent("button clicked:playoffs:home");
				}

				Intent intent = new Intent(HomeScreenActivity.this, PORoundByRoundActivity.class);
				startActivity(intent);
			}
		});
		
		// The ad view is hidden once its click listener is attached, so adClicked is not reachable
		// while it stays hidden.
		mTabs_Ad.setVisibility(View.GONE);
		
		GlobalData globalData = getGlobalData();
		
		boolean fromNewsWidget = globalData._fromNewsWidget;
		// The widget flag is read but not cleared here, so it stays set in GlobalData after this
		// activity starts the news screen.
		if(fromNewsWidget) {
			Intent it = new Intent(this, NewsActivity.class);
			startActivity(it);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key press so the default handling does not act on it; the action
		// happens in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishing on key release means back leaves the home screen exactly once, even if the
			// press was consumed.
			this.finish();

			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	private void handleWatchClicked() {
		// A new task is created on every click because an AsyncTask instance can be executed only
		// once; the field keeps only the newest task.
		getGameListTask = new GetGameListTask();
		getGameListTask.execute(new Void[] { null });
	}

	/**
	 * Returns the first game, in array order, whose state equals LIVE ignoring case, or null if
	 * the schedule, its game array, or any match is missing. For example, states FINAL, live, LIVE
	 * return the second game.
	 */
	private Game getFirstLiveGame(Schedule schedule) {
		Game game = null;
		if (schedule != null) {
			Game[] tempGames = schedule.getGames();
			if (tempGames != null) {
				int count = tempGames.length;
				for (int i = 0; i < count; i++) {
					Game tempGame = tempGames[i];
					String gameState = tempGame.getGameState();
					if (gameState != null
							&& gameState.equalsIgnoreCase("LIVE")) {
						game = tempGame;
						break;
					}
				}
			}
		}
		return game;
	}

	/**
	 * Scans from the end and returns the last game whose state is non-null and non-empty, or null
	 * if there is none. For example, states FINAL, FINAL, empty, null return the second game.
	 */
	private Game findLastGame(Schedule schedule) {
		Game game = null;
		if (schedule != null) {
			Game[] tempGames = schedule.getGames();
			if (tempGames != null) {
				int count = tempGames.length;
				for (int i = count - 1; i >= 0; i--) {
					Game tempGame = tempGames[i];
					String gameState = tempGame.getGameState();
					if (gameState != null && !gameState.equals("")) {
						game = tempGame;
						break;
					}
				}
			}
		}
		return game;
	}
	
	private void showCannotWatchAlert() {
		// The OK handler is empty, so pressing it only closes the dialog.
		new AlertDialog.Builder(HomeScreenActivity.this).setTitle("Alert")
				.setMessage("You can't watch video by this version.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Runs the schedule download and parsing off the UI thread, then opens the game screen or
	 * shows an alert on the UI thread.
	 */
	private class GetGameListTask extends
			AsyncTask<Void, Void, Map<Integer, Game>> {

		@Override
		protected void onPreExecute() {
			// The indeterminate dialog is stored in the inherited mProgressDialog field, and
			// onPostExecute dismisses it.
			mProgressDialog = ProgressDialog.show(HomeScreenActivity.this, "",
					"Loading videos. Please wait...", true);
		}

		@Override
		protected Map<Integer, Game> doInBackground(Void... params) {
			// Result keys: 4 success, 5 not found, 6 parse failure, 7 connection error
			HashMap<Integer, Game> result = new HashMap<Integer, Game>();
			try {
				GlobalData globalData = getGlobalData();
				Config config = globalData._config;
				Calendar calendar = Calendar.getInstance();

				Date curDate = calendar.getTime();
				// The local time is shifted to UTC and then to the league's eastern time, so the
				// day requested follows that zone and not the device's zone.
				Date gmtDate = CommonUtil.Local2UTC(curDate);
				Date estDate = CommonUtil.UTC2EDT(gmtDate);
				calendar.setTime(estDate);
				// Calendar.MONTH is zero-based, so 1 is added before the value is concatenated
				// with the year and day pieces.
				String formattedDateTime = CommonUtil
						.pad(calendar.get(Calendar.YEAR), "0000")
						+ CommonUtil.pad(calendar.get(Calendar.MONTH) + 1,
								"00")
						+ CommonUtil.pad(calendar.get(Calendar.DAY_OF_MONTH),
								"00");

				String gameInfoUrl = GameUrls.getGameInfoUrl(config,
						formattedDateTime);
				// _gameInfoUrl is overwritten each time a new URL is built, so afterwards it holds
				// the URL of the last schedule that was requested.
				globalData._gameInfoUrl = gameInfoUrl;
				Schedule schedule = ScheduleParser.parseSchedule(gameInfoUrl);

				Game game = null;
				// Fallback order: first a live game today; if there is none, the last game with a
				// state on the schedule's previous game date.
				if (schedule != null) {
					game = getFirstLiveGame(schedule);
					if (game == null) {
						String date = schedule.getPrevGameDate();
						if (date != null) {
							gameInfoUrl = GameUrls.getGameInfoUrl(config, date);
							globalData._gameInfoUrl = gameInfoUrl;
							schedule = ScheduleParser.parseSchedule(gameInfoUrl);
							if (schedule != null) {
								game = findLastGame(schedule);
							}
						}
					}
				}

				// In testing mode only, when no game was found, the same two-step search is
				// repeated for a fixed value in the same eight-digit form as formattedDateTime.
				if (config != null) {
					boolean isTesting = config.isTesting();
					if ((game == null) && isTesting) {
						formattedDateTime = "20100704";
						gameInfoUrl = GameUrls.getGameInfoUrl(config,
								formattedDateTime);
						globalData._gameInfoUrl = gameInfoUrl;
						schedule = ScheduleParser.parseSchedule(gameInfoUrl);
						if (schedule != null) {
							game = getFirstLiveGame(schedule);
							if (game == null) {
								String date = schedule.getPrevGameDate();
								if (date != null) {
									gameInfoUrl = GameUrls.getGameInfoUrl(
											config, date);
									globalData._gameInfoUrl = gameInfoUrl;
									schedule = ScheduleParser
											.parseSchedule(gameInfoUrl);
									if (schedule != null) {
										game = findLastGame(schedule);
									}
								}
							}
						}
					}
				}
				// A null game here still counts as success; onPostExecute tells this case apart
				// from errors by checking the value.
				result.put(Params.STATUS_DATA_READY, game);
			} catch (NotFoundException nfexp) {
				result.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException parserexp) {
				result.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				result.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<Integer, Game> result) {
			// Dismissed first so the dialog does not stay on screen under the alert or the next
			// activity.
			mProgressDialog.dismiss();

			if (result.containsKey(Params.STATUS_DATA_READY)) {
				Game game = result.get(Params.STATUS_DATA_READY);
				// A successful load with no game shows the same message as the error statuses
				// below.
				if (game == null) {
					new AlertDialog.Builder(HomeScreenActivity.this).setMessage("No live games at the moment.")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
						}
					}).show();
				} else {
					GlobalData global = getGlobalData();
					// The game is stored in GlobalData before the activity starts, because the
					// intent carries no extras.
					global._game = game;
					Intent intent = new Intent(HomeScreenActivity.this, GameActivity.class);
					startActivity(intent);
				}
			} else {
				// Every error status (not found, parse failure, connection error) ends here with
				// the same no-live-games alert.
				new AlertDialog.Builder(HomeScreenActivity.this).setMessage("No live games at the moment.")
						.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
					}
				}).show();
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the audio service started in onCreate.
		AudioService.stopService(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Delegates to the base class overload, passing true as its second argument.
		return onOptionsItemSelected(item, true);
	}
}
