/*
 * Shows a day-by-day or favourite-team month-by-month hockey schedule and keeps it refreshed while
 * the screen is open. Button, calendar and result handlers change the selected day or month and
 * call getData, which resets the panels to a loading state and restarts the loopScheduleTask
 * polling chain. Each loop run starts a ScheduleTask that builds the URL from the same calendars
 * and favOn flag, parses it in the background and hands the Schedule to showGameList. The loop
 * stops when the shared GlobalData token or active flag changes, or when the shown list has no
 * upcoming or live game. The selected calendars are copied into GlobalData so a new instance
 * resumes on the same day and month.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.component.NCalendar;
import com.garlavo.android.base.component.NCalendar.OnSelectedListener;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.schedule.Schedule;
import com.garlavo.android.nhl.builders.PlayoffBuilder;
import com.garlavo.android.nhl.service.ScheduleParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen that holds the schedule list, its date navigation bar and the pop-up calendar, all placed
 * inside the tab frame of the game_center_tabs layout.
 */
public class ScheduleActivity extends NHLBaseActivity {

	/**
	 * Request code for GameActivity; onActivityResult acts only on results that carry this code.
	 */
	public final static  int VIEW_GAME_REQUEST	= 0;
	
	// Tabs View Elements
	private Button mTabs_HomeButton;
	private FrameLayout mTabMainContent;

	// Schedule View Elements
	private Button mSchedule_FavoriteButton;
	private Button mSchedule_RefreshButton;
	private Button mSchedule_PrevButton;
	private Button mSchedule_NextButton;
	private Button mSchedule_CalendarButton;
	private NCalendar mSchedule_Calendar;
	
	private LinearLayout mSchedule_MainPanel;
	
	private FrameLayout mSchedule_InfoPanel;
	private Button mSchedule_InfoButton;
	private TextView mSchedule_InfoText;
	private ProgressBar mSchedule_Loading;
	private LinearLayout mSchedule_MainContent;
	
	private static final String TAG = "ScheduleActivity";
	
	/**
	 * Snapshot of GlobalData._token taken in onCreate; loopScheduleTask stops rescheduling itself
	 * once the global token no longer equals it.
	 */
	private int mToken;
	
	/**
	 * True while the favourite-team month view is shown; it selects mFavCalendar over mCalendar in
	 * every handler and in ScheduleTask.
	 */
	private boolean favOn;
	/**
	 * True while the NCalendar picker is visible in place of the main panel.
	 */
	private boolean calendarOn;
	/**
	 * Day shown in the normal view; its year, month and date are packed as yyyyMMdd for the
	 * request URL.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	/**
	 * Month shown in the favourite view; only its year and month are used.
	 */
	private Calendar mFavCalendar = Calendar.getInstance();
	
	/**
	 * Most recent background fetch, kept so the loop can cancel it when it is still running.
	 */
	private ScheduleTask scheduleTask;
	/**
	 * Games of the last parsed schedule, cleared by getData before each load.
	 */
	private Game[] games;
	/**
	 * Set to true by getData and to false once a load shows no game that is upcoming or live;
	 * while it is false the polling loop ends at its next run.
	 */
	private boolean hasUpcomingOrLiveGames;
	/**
	 * Set by onPostExecute when data or a not-found answer arrives and cleared by getData, so the
	 * network error message appears only if nothing has loaded since the last getData.
	 */
	private boolean success;
	
    private ImageView mTabs_Ad;

	/**
	 * Marks ice time as active in GlobalData before building the views, because loopScheduleTask
	 * returns without fetching while that flag is false.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Base_Tag = TAG;
		if (flurryStarted) {
			FlurryAgent.onEvent(TAG + " created.");
			FlurryAgent.onEvent("created:schedule");
		}
		
		GlobalData globalData = getGlobalData();
		mToken = globalData._token;
		globalData._isIceTimeActive = true;
		
		setContentView(R.layout.game_center_tabs);
		initTabsView();
	}
	
	/**
	 * Binds the shared tab widgets, restores or computes the starting day and month, and then
	 * builds the schedule view, which performs the first load.
	 */
	private void initTabsView() {
		// Base 
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		// Hands the ad image to the base activity field, which adClicked and refreshAd are
		// expected to use.
		adView = mTabs_Ad;

		mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
		
		// Base Actions
		mTabs_Ad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				adClicked();
			}
		});

		mTabs_HomeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Schedule
		mTabs_Ad.setVisibility(View.GONE);
		
		GlobalData globalData = getGlobalData();
		// Both saved calendars must be present to restore either one; the clones keep later edits
		// here from changing the copies held in GlobalData.
		if (globalData != null && globalData._calendar != null && globalData._favCalendar != null) {
			mCalendar = (Calendar) globalData._calendar.clone();
			mFavCalendar = (Calendar) globalData._favCalendar.clone();
		} else {
			// When neither is saved, both calendars step back one day in the AM hours, so at 1:30
			// AM the list opens on the day before; from noon on it opens on today.
			int ampm = mCalendar.get(Calendar.AM_PM);
			if (ampm == Calendar.AM) {
				long prevDate = mCalendar.getTime().getTime() - CommonUtil.MILLIS_IN_DAY;

				Date tempDate = new Date();
				tempDate.setTime(prevDate);
				mCalendar.setTime(tempDate);

				Date tempDate2 = new Date();
				tempDate2.setTime(prevDate);
				mFavCalendar.setTime(tempDate2);
			}

		}
		
		initScheduleView();
	}
	
	/**
	 * Puts the screen into its loading state and restarts polling; the fetch itself happens later,
	 * when loopScheduleTask runs and starts a ScheduleTask.
	 */
	private void getData() {
		games = null;
		mSchedule_InfoText.setText("");
		mSchedule_InfoText.setVisibility(View.VISIBLE);
		mSchedule_InfoButton.setText("");
		mSchedule_InfoButton.setVisibility(View.GONE);
		mSchedule_Loading.setVisibility(View.VISIBLE);
		mSchedule_InfoPanel.setVisibility(View.VISIBLE);
		mSchedule_MainContent.setVisibility(View.GONE);

        // Removing pending callbacks first keeps a single loop chain alive, since every navigation
        // action calls this method again.
        mHandler.removeCallbacks(loopScheduleTask);
        // Cleared flags from the previous day would stop the new loop at once, so both are reset
        // before the first run, which is posted 100 ms later.
        hasUpcomingOrLiveGames = true;
        success = false;
		mHandler.postDelayed(loopScheduleTask, 100);

        GlobalData globalData = getGlobalData();
		// This map only feeds the analytics event below; the request URL is built on its own in
		// ScheduleTask.
		Map<String, String> map = new HashMap<String, String>();
		
		if (favOn) {
			Settings settings = globalData._settings;
			String favoriteTeam = settings.getFavoriteTeam();
			// MONTH is zero-based, so month index 2 is padded as "03" and the key becomes the
			// four-digit year, an underscore and "03".
			String yyyy_MMStr = CommonUtil.pad(mFavCalendar.get(Calendar.YEAR), "0000") 
								+ "_" 
								+ CommonUtil.pad(mFavCalendar.get(Calendar.MONTH) + 1, "00");
	
			map.put("Favorite", "True");
			map.put("Team", favoriteTeam);
			map.put("Month", yyyy_MMStr);
		} else {
			// In the day view the key is year, month and date with no separators; for example,
			// month index 2 and date 5 give the suffix "0305".
			String yyyyMMddStr = CommonUtil.pad(mCalendar.get(Calendar.YEAR), "0000") + 
					CommonUtil.pad(mCalendar.get(Calendar.MONTH) + 1, "00") +
					CommonUtil.pad(mCalendar.get(Calendar.DATE), "00");
			
			map.put("Favorite", "False");
			map.put("Date", yyyyMMddStr);
		}
		
		if (flurryStarted) {
			FlurryAgent.onEvent(TAG + ": show schedule.", map);
		}
	}
	
	/**
	 * Inflates the schedule layout into the tab frame, wires every control, then either asks the
	 * scores question or loads the schedule right away.
	 */
	private void initScheduleView() {
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.schedule, null));
		
		mSchedule_FavoriteButton = (Button) findViewById(R.id.Schedule_FavoriteButton);
		mSchedule_RefreshButton = (Button) findViewById(R.id.Schedule_RefreshButton);
		mSchedule_PrevButton = (Button) findViewById(R.id.Schedule_PrevButton);
		mSchedule_NextButton = (Button) findViewById(R.id.Schedule_NextButton);
		mSchedule_CalendarButton = (Button) findViewById(R.id.Schedule_CalendarButton);
		mSchedule_Calendar = (NCalendar) findViewById(R.id.Schedule_Calendar);
		
		mSchedule_MainPanel = (LinearLayout) findViewById(R.id.Schedule_MainPanel);
		
		mSchedule_InfoPanel = (FrameLayout) findViewById(R.id.Schedule_InfoPanel);
		mSchedule_InfoButton = (Button) findViewById(R.id.Schedule_InfoButton);
		mSchedule_InfoText = (TextView) findViewById(R.id.Schedule_InfoText);
		mSchedule_Loading = (ProgressBar) findViewById(R.id.Schedule_Loading);
		mSchedule_MainContent = (LinearLayout) findViewById(R.id.Schedule_MainContent);
		
		mSchedule_FavoriteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					FlurryAgent.onEvent("sort by favorite team:schedule");
				}

                GlobalData globalData = getGlobalData();
				Settings settings = globalData._settings;
				String favoriteTeam = settings.getFavoriteTeam();
				// An empty favourite team, or one set to "None", cannot drive the month view; YES
				// closes this screen and opens SettingsActivity, while NO leaves everything
				// unchanged.
				if (favoriteTeam == null || favoriteTeam.equalsIgnoreCase("") || favoriteTeam.equalsIgnoreCase("None")) {
					new AlertDialog.Builder(ScheduleActivity.this)
					.setTitle("Alert")
					.setMessage("Please choose your favorite team in Settings.")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							Intent it = new Intent(ScheduleActivity.this, SettingsActivity.class);
							startActivity(it);
						}
					})
					.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.show();
				} else {
                    // Turning the favourite view on closes the picker and copies the current day
                    // into the month calendar, so the month view opens on the month of the
                    // selected day.
                    favOn = !favOn;
                    if (favOn) {
                        if (calendarOn) {
                            calendarOn = false;
                            hideCalendar();
                        }

                        mFavCalendar = (Calendar) mCalendar.clone();
                        globalData._favCalendar = (Calendar) mFavCalendar.clone();
                        updateCalendarText();
                        mSchedule_FavoriteButton.setBackgroundResource(R.drawable.favorite_s);
                    }
                    else {
                        updateCalendarText();
                        mSchedule_FavoriteButton.setBackgroundResource(R.drawable.favorite);
                    }
                    // Both branches reload because the request URL depends on favOn.
                    getData();
				}
			}
		});
		
		mSchedule_RefreshButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					FlurryAgent.onEvent("refresh:schedule");
				}

                // Refresh always shows the main panel again, reloads the ad and restarts the load
                // for the current selection.
                if (calendarOn) {
                    calendarOn = false;
                }
                hideCalendar();
                refreshAd();
				getData();
			}
		});
		
		mSchedule_PrevButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					FlurryAgent.onEvent("navigation clicked:schedule");
				}

                GlobalData globalData = getGlobalData();

                if (calendarOn) {
                    calendarOn = false;
                }
                hideCalendar();

                // In the favourite view the arrows step a month, otherwise a day; the new value is
                // cloned into GlobalData so initTabsView can restore it later.
                if (favOn) {
                    mFavCalendar.add(Calendar.MONTH, -1);
                    if (globalData != null) {
                        globalData._favCalendar = (Calendar) mFavCalendar.clone();
                    }
                }
                else {
                    mCalendar.add(Calendar.DATE, -1);
                    if (globalData != null) {
                        globalData._calendar = (Calendar) mCalendar.clone();
                    }
                }

                updateCalendarText();
                getData();
			}
		});
		
		mSchedule_NextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flurryStarted) {
					FlurryAgent.onEvent("navigation clicked:schedule");
				}

                GlobalData globalData = getGlobalData();

                if (calendarOn) {
                    calendarOn = false;
                }
                hideCalendar();

                // Mirror of the previous button with a step of one month or one day forward;
                // Calendar.add rolls over month and year boundaries.
                if (favOn) {
                    mFavCalendar.add(Calendar.MONTH, 1);
                    if (globalData != null) {
                        globalData._favCalendar = (Calendar) mFavCalendar.clone();
                    }
                }
                else {
                    mCalendar.add(Calendar.DATE, 1);
                    if (globalData != null) {
                        globalData._calendar = (Calendar) mCalendar.clone();
                    }
                }

                updateCalendarText();
                getData();
			}
		});
		
		mSchedule_CalendarButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker gets a clone of the active calendar in mode 2 for the favourite view
				// and mode 1 otherwise, so browsing it changes nothing until onSelected fires.
				calendarOn = !calendarOn;				
				if (calendarOn) {
					if (favOn) {
						mSchedule_Calendar.setMode(2);
						mSchedule_Calendar.setCalendar((Calendar) mFavCalendar.clone());
					} else {
						mSchedule_Calendar.setMode(1);
						mSchedule_Calendar.setCalendar((Calendar) mCalendar.clone());
					}
					showCalendar();
					if (flurryStarted) {
						FlurryAgent.onEvent("calendar open:schedule");
					}
				} else {
					hideCalendar();
				}
			}
		});

		// A pick replaces whichever calendar is active, saves a clone to GlobalData, closes the
		// picker and reloads.
		mSchedule_Calendar.setOnSelectedListener(new OnSelectedListener() {
			public void onSelected(Calendar c) {
				if (flurryStarted) {
					FlurryAgent.onEvent("calendar select:schedule");
				}

                GlobalData globalData = getGlobalData();

                if (favOn) {
                    mFavCalendar = mSchedule_Calendar.getCalendar();
                    if (globalData != null) {
                        globalData._favCalendar = (Calendar) mFavCalendar.clone();
                    }
                }
                else {
                    mCalendar = mSchedule_Calendar.getCalendar();
                    if (globalData != null) {
                        globalData._calendar = (Calendar) mCalendar.clone();
                    }
                }

				updateCalendarText();
                calendarOn = false;
				hideCalendar();
				getData();
			}
		});
		
		// Each build of this view starts in the day view with the picker closed.
		favOn = false;
		updateCalendarText();
		
		calendarOn = false;
		hideCalendar();

        GlobalData globalData = getGlobalData();
		int displayScores = globalData._settings.getDisplayScores();
		int askOnStartup = globalData._askOnStartup;
		
		// The question is asked only when the score setting and the startup answer are both -1;
		// the answer is stored as 1 or 0 in _askOnStartup, which the score checks in showGameList
		// read, and either answer starts the load.
		if (displayScores == -1 && askOnStartup == -1 ) {
			new AlertDialog.Builder(ScheduleActivity.this)
			.setTitle("Confirm")
			.setMessage("Do you want to see the scores?\n(You can change this in \"Settings\".)")
			.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobalData globalData = getGlobalData();
					globalData._askOnStartup = 1;
					
					getData();
				}
			})
			.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobalData globalData = getGlobalData();
					globalData._askOnStartup = 0;

					getData();
				}
			})
			.setCancelable(false) // only an answer loads the day
			.show();
		} else {
			getData();
		}
	}
	
	/**
	 * The picker and the main panel share space; exactly one of the two is visible at any time.
	 */
	private void showCalendar() {
		mSchedule_MainPanel.setVisibility(View.GONE);
		mSchedule_Calendar.setVisibility(View.VISIBLE);
	}
	
	private void hideCalendar() {
		mSchedule_MainPanel.setVisibility(View.VISIBLE);
		mSchedule_Calendar.setVisibility(View.GONE);
	}
	
	/**
	 * The favourite view shows month and year, and the day view shows month and date; for example,
	 * month index 2 with date 5 reads "March 5".
	 */
	private void updateCalendarText() {
		String[] monthArray = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

		if (favOn) {
			String monthStr = monthArray[mFavCalendar.get(Calendar.MONTH)] + " " + mFavCalendar.get(Calendar.YEAR);
			mSchedule_CalendarButton.setText(monthStr);			
		} else {
			String dateStr = monthArray[mCalendar.get(Calendar.MONTH)] + " " + mCalendar.get(Calendar.DATE);
			mSchedule_CalendarButton.setText(dateStr);
		}

	}
	
	/**
	 * Rebuilds the list from a parsed schedule; a null schedule leaves games null and takes the
	 * no-games path.
	 */
	private void showGameList(Schedule schedule) {
		mSchedule_MainContent.removeAllViews();

        GlobalData globalData = getGlobalData();
		String nextGameDate = null;
		if (schedule != null) {
			nextGameDate = schedule.getNextGameDate(); 
			games = schedule.getGames();
		}

		if (games == null || games.length == 0) {
            hasUpcomingOrLiveGames = false;
			// nextGameDate is read only when it has 8 characters, as four year digits, two month
			// digits and two day digits; parsing to int drops leading zeros, so the button shows
			// "03" as 3.
			if (nextGameDate != null && nextGameDate.length() == 8) {
				String yyyyStr = nextGameDate.substring(0, 4);
				String MMStr = nextGameDate.substring(4, 6);
				String ddStr = nextGameDate.substring(6, 8);
			
				int year = Integer.parseInt(yyyyStr);
				int month = Integer.parseInt(MMStr);
				int day = Integer.parseInt(ddStr);
				
				final Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.set(Calendar.MONTH, month - 1);
				tempCalendar.set(Calendar.DATE, day);
				tempCalendar.set(Calendar.YEAR, year);
				
				mSchedule_InfoText.setText("");
				mSchedule_InfoText.setVisibility(View.GONE);
				mSchedule_InfoButton.setText("No games today. Next game : " + month + "/" + day + "/" + year);
				mSchedule_InfoButton.setVisibility(View.VISIBLE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
				
				// Tapping the button moves the day view to the next game date and reloads.
				mSchedule_InfoButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
                        mCalendar = tempCalendar;
                        updateCalendarText();
                        getData();
					}
				});
			} else {
				mSchedule_InfoText.setText("No Games Scheduled.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			}
		} else {
			mSchedule_InfoText.setText("");
			mSchedule_InfoText.setVisibility(View.VISIBLE);
			mSchedule_InfoButton.setText("");
			mSchedule_InfoButton.setVisibility(View.GONE);
			mSchedule_Loading.setVisibility(View.INVISIBLE);
			mSchedule_InfoPanel.setVisibility(View.GONE);
			mSchedule_MainContent.setVisibility(View.VISIBLE);

            // Collects whether any row is upcoming or live; the shared flag is cleared only after
            // the loop finishes, and only when no such row exists.
            boolean tempHasUpcomingOrLiveGames = false;
			PlayoffBuilder builder = null;
			
			for (int i = 0; i < games.length; i++) {
				final Game game = games[i];
				
				String gameState = game.getGameState();
                // A null or empty state marks a game that has not started, and "LIVE" marks one in
                // progress; other states count as neither.
                if (gameState == null || gameState.equalsIgnoreCase("") || gameState != null && gameState.equalsIgnoreCase("LIVE")) {
                    tempHasUpcomingOrLiveGames = true;
                }

                Calendar selectCalendar;
                if (favOn) {
                    selectCalendar = mFavCalendar;
                }
                else {
                    selectCalendar = mCalendar;
                }
                // The year of the active calendar, with the game type, decides whether the row
                // comes from PlayoffBuilder or from the row layouts below.
                int selectYear = selectCalendar.get(Calendar.YEAR);
				int gameType = game.getGameType();
				
				if (selectYear >= 2011 && gameType == Game.GAME_TYPE_PLAYOFF) {
					int displaySetting = globalData._settings.getDisplayScores();
					
					// One builder is created per list on the first playoff game, and its settings
					// are fixed then; each later game only swaps the matchup.
					if (builder == null) {
						builder = new PlayoffBuilder(mInflater);
						builder.setFavOn(favOn);
						builder.setTimeZone(globalData._settings.getTimeZone());
						builder.setShowWatchLive(globalData._config.isShowWatchLive());
						// Scores show when the setting is 1, or when it is unset (-1) and the
						// startup question was answered YES. Started-game rows below apply the same
						// rule.
						builder.setDisplayScores(displaySetting == 1 || (displaySetting == -1 && (globalData._askOnStartup == 1)));
					}
					
					builder.setMatchup(game);
					View view = builder.createItem();
					
					// createItem may return null; that game then gets neither a row nor a
					// separator.
					if (view != null) {
						mSchedule_MainContent.addView(view);
						
						view.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {				
								if (flurryStarted) {
									FlurryAgent.onEvent("select game:schedule");
								}

                                GlobalData globalData = getGlobalData();
								globalData._game = game;

								Intent it = new Intent(ScheduleActivity.this, GameActivity.class);
								startActivityForResult(it, VIEW_GAME_REQUEST);
							}
						});
						
						// Separators are one pixel tall and white with alpha 0x33 (about 20
						// percent opacity).
						View separator = new View(this);
						separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
						separator.setBackgroundColor(0x33ffffff);
						mSchedule_MainContent.addView(separator);
					}
				} else {
					// Rows with no state use the upcoming layout with a date and time text; all
					// other states use the started layout with goals and status.
					if (gameState == null || gameState.equalsIgnoreCase("")) {
						// Upcoming Game
						View v = mInflater.inflate(R.layout.schedule_row2, null);
						v.setBackgroundResource(android.R.drawable.list_selector_background);
						
						LinearLayout scheduleRow = (LinearLayout) v.findViewById(R.id.Schedule_Table);
						ImageView awayIcon = (ImageView) v.findViewById(R.id.Schedule_Row_AwayIcon);
						ImageView homeIcon = (ImageView) v.findViewById(R.id.Schedule_Row_HomeIcon);
						TextView awayNameText = (TextView) v.findViewById(R.id.Schedule_Row_AwayName);
						TextView homeNameText = (TextView) v.findViewById(R.id.Schedule_Row_HomeName);
						TextView gameDateText = (TextView) v.findViewById(R.id.Schedule_Row_GameDate);
						
						Team awayTeam = game.getAwayTeam();
						String awayName = awayTeam.getName();
						String awayCity = awayTeam.getCity();
						String awayAbbr = awayTeam.getTeamAbbreviation();
						int awayGoals = awayTeam.getGoals();
						
						Team homeTeam = game.getHomeTeam();
						String homeName = homeTeam.getName();
						String homeCity = homeTeam.getCity();
						String homeAbbr = homeTeam.getTeamAbbreviation();
						int homeGoals = homeTeam.getGoals();
						
						awayIcon.setImageResource(CommonUtil.getTeamIcon(awayName));
						homeIcon.setImageResource(CommonUtil.getTeamIcon(homeName));
						
						awayNameText.setText(awayAbbr);
						homeNameText.setText(homeAbbr);
						
						// The game date is expected as "M/d/yy H:mm:ss"; if either the space split
						// or the slash split fails, the date text is left unset but the row is
						// still added.
						String gameDate = game.getGameDate();
						String[] gameDateArr = gameDate.split(" ");
						if (gameDateArr.length > 1) {
							String dateStr = gameDateArr[0];
							String[] dateStrArr = dateStr.split("/");

							if (dateStrArr.length == 3) {
								String MMStr = dateStrArr[0];
								String ddStr = dateStrArr[1];
								String yyStr = dateStrArr[2];
								
								int month = Integer.parseInt(MMStr);
								int day = Integer.parseInt(ddStr);
								int year = Integer.parseInt(yyStr);
								// Two-digit years are mapped with a pivot at 70, so "14" becomes
								// 2014 and "85" becomes 1985; four-digit years pass through
								// unchanged.
								if (year < 100) {
									if (year < 70) {
										year = year + 2000;
									} else {
										year = year + 1900;
									}
								}
								
								Calendar tempCalendar = Calendar.getInstance();
								tempCalendar.set(Calendar.MONTH, month - 1);
								tempCalendar.set(Calendar.DATE, day);
								tempCalendar.set(Calendar.YEAR, year);
								
								// The "MMM d" date is shown only in the favourite view, where rows
								// can span many days of the month.
								SimpleDateFormat sdf = new SimpleDateFormat("MMM d");
	
								String favGameDate = sdf.format(tempCalendar.getTime());
								
								String timeStr = gameDateArr[1];
								String[] timeStrArr = timeStr.split(":");
								if (timeStrArr.length >= 2) {
									String HHStr = timeStrArr[0];
									String mmStr = timeStrArr[1];
									
									int hour = Integer.parseInt(HHStr);
									int minute = Integer.parseInt(mmStr);
									
									String gameTime = "";
									
									// The exact times "0:00:00" and "1:00:00" are matched as
									// strings and shown as the labels TBD and PPD in place of a
									// clock time.
									if (timeStr.equalsIgnoreCase("0:00:00")) {
										gameTime = "TBD";
										
										if (favOn) {
											gameDateText.setText(favGameDate + "\n" +  gameTime);
										} else {
											gameDateText.setText(gameTime);
										}
									} else if (timeStr.equalsIgnoreCase("1:00:00")) {
										gameTime = "PPD";
										
										if (favOn) {
											gameDateText.setText(favGameDate + "\n" +  gameTime);
										} else {
											gameDateText.setText(gameTime);
										}
									} else {
										// Upcoming Game
										if (globalData != null && globalData._settings != null && globalData._settings.getTimeZone() == 0) {
											final Calendar gameCalendar = Calendar.getInstance();
											gameCalendar.set(Calendar.HOUR_OF_DAY, hour);
											gameCalendar.set(Calendar.MINUTE, minute);
											
											SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm aa");
	
											gameTime = sdf2.format(gameCalendar.getTime());
											gameTime += " ET";
											
											if (favOn) {
												gameDateText.setText(favGameDate + "\n" +  gameTime);
											} else {
												gameDateText.setText(gameTime);
											}
										} else if (globalData != null && globalData._settings != null &&globalData._settings.getTimeZone() == 1) {
											Calendar easternCalendar = Calendar.getInstance();
											easternCalendar.set(Calendar.MONTH, month - 1);
											easternCalendar.set(Calendar.DATE, day);
											easternCalendar.set(Calendar.YEAR, year);
											easternCalendar.set(Calendar.HOUR_OF_DAY, hour);
											easternCalendar.set(Calendar.MINUTE, minute);
											
											Date d = easternCalendar.getTime();
											d = CommonUtil.EDT2UTC(d);
											final Date localDate = CommonUtil.UTC2Local(d);
		
											Calendar localCalendar = Calendar.getInstance();
											localCalendar.setTime(localDate);
											
											SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d");
											String localDateStr = sdf2.format(localCalendar.getTime());
											
											SimpleDateFormat sdf3 = new SimpleDateFormat("h:mm aa");
											gameTime = sdf3.format(localCalendar.getTime());
											gameTime += " Local";
											
											gameDateText.setText(localDateStr + "\n" +  gameTime);
										}
									}
								}
							}
						}
										
						// Tapping a row stores its game in GlobalData for GameActivity and opens
						// it for a result.
						scheduleRow.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {	
								if (flurryStarted) {
									FlurryAgent.onEvent("select game:schedule");
								}

                                GlobalData globalData = getGlobalData();
								globalData._game = game;

								Intent it = new Intent(ScheduleActivity.this, GameActivity.class);
								startActivityForResult(it, VIEW_GAME_REQUEST);
							}
						});
						
						mSchedule_MainContent.addView(v);
					} else {
						// Started Game

                        View v = mInflater.inflate(R.layout.schedule_row, null);
                        v.setBackgroundResource(android.R.drawable.list_selector_background);

                        LinearLayout scheduleRow = (LinearLayout) v.findViewById(R.id.Schedule_Table);
                        ImageView awayIcon = (ImageView) v.findViewById(R.id.Schedule_Row_AwayIcon);
                        ImageView homeIcon = (ImageView) v.findViewById(R.id.Schedule_Row_HomeIcon);
                        TextView awayNameText = (TextView) v.findViewById(R.id.Schedule_Row_AwayName);
                        TextView homeNameText = (TextView) v.findViewById(R.id.Schedule_Row_HomeName);
                        TextView awayGoalsText = (TextView) v.findViewById(R.id.Schedule_Row_AwayGoals);
                        TextView homeGoalsText = (TextView) v.findViewById(R.id.Schedule_Row_HomeGoals);
                        TextView gameStateText = (TextView) v.findViewById(R.id.Schedule_Row_GameState);
                        ImageView musicIcon = (ImageView) v.findViewById(R.id.Schedule_Row_MusicIcon);

                        Team awayTeam = game.getAwayTeam();
                        String awayName = awayTeam.getName();
                        String awayCity = awayTeam.getCity();
                        String awayAbbr = awayTeam.getTeamAbbreviation();
                        int awayGoals = awayTeam.getGoals();

                        Team homeTeam = game.getHomeTeam();
                        String homeName = homeTeam.getName();
                        String homeCity = homeTeam.getCity();
                        String homeAbbr = homeTeam.getTeamAbbreviation();
                        int homeGoals = homeTeam.getGoals();

                        awayIcon.setImageResource(CommonUtil.getTeamIcon(awayName));
                        homeIcon.setImageResource(CommonUtil.getTeamIcon(homeName));

                        awayNameText.setText(awayAbbr);
                        homeNameText.setText(homeAbbr);

                        // Goals are shown when the score setting is 1, or when it is -1 and the
                        // startup question was answered YES; otherwise each side shows "-".
                        Settings settings = globalData._settings;
                        int displaySetting = settings.getDisplayScores();
                        boolean displayScores = false;

                        if (displaySetting == 1 || (displaySetting == -1 && globalData._askOnStartup == 1)) {
                            displayScores = true;
                        }

                        if (displayScores) {
                            awayGoalsText.setText(String.valueOf(awayGoals));
                            homeGoalsText.setText(String.valueOf(homeGoals));
                        } else {
                            awayGoalsText.setText("-");
                            homeGoalsText.setText("-");
                        }

                        // The date of a started game is read without a time part, so the whole
                        // trimmed string is split on slashes.
                        String gameDate = game.getGameDate();
                        String favGameDate = "";
                        String dateStr = gameDate.trim();
                        String[] dateStrArr = dateStr.split("/");

                        if (dateStrArr.length == 3) {
                            String MMStr = dateStrArr[0];
                            String ddStr = dateStrArr[1];
                            String yyStr = dateStrArr[2];

                            int month = Integer.parseInt(MMStr);
                            int day = Integer.parseInt(ddStr);
                            int year = Integer.parseInt(yyStr);

                            if (year < 100) {
                                if (year < 70) {
                                    year = year + 2000;
                                } else {
                                    year = year + 1900;
                                }
                            }

                            Calendar tempCalendar = Calendar.getInstance();
                            tempCalendar.set(Calendar.MONTH, month - 1);
                            tempCalendar.set(Calendar.DATE, day);
                            tempCalendar.set(Calendar.YEAR, year);

                            SimpleDateFormat sdf3 = new SimpleDateFormat("MMM d");
                            favGameDate = sdf3.format(tempCalendar.getTime());
                        }

                        // A live game shows its progress time when one is present; a finished game
                        // shows "FINAL" when scores are hidden, so the state text does not reveal
                        // the result.
                        if (gameState.equalsIgnoreCase("LIVE")) {
                            String progressTime = game.getProgressTime();
                            if (progressTime != null && !progressTime.equalsIgnoreCase("")) {
                                gameState = progressTime;
                            }
                        }
                        else if (!displayScores) {
                            gameState = "FINAL";
                        }

                        if (favOn) {
                            gameStateText.setText(favGameDate + "\n" +  gameState);
                        } else {
                            gameStateText.setText(gameState);
                        }

                        // The music icon is shown when the audio URL now playing matches any of
                        // the game's three radio streams, compared without regard to case.
                        String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
                        String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
                        String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
                        String currentUrl = globalData._currentAudioUrl;
                        boolean audioOn = false;

                        if (currentUrl != null && awayAudioUrl != null && currentUrl.equalsIgnoreCase(awayAudioUrl)) {
                            audioOn = true;
                        }
                        else if (currentUrl != null && homeAudioUrl != null && currentUrl.equalsIgnoreCase(homeAudioUrl)){
                            audioOn = true;
                        }
                        else if (currentUrl != null && frenchAudioUrl != null && currentUrl.equalsIgnoreCase(frenchAudioUrl)){
                            audioOn = true;
                        }

                        if (audioOn) {
                            musicIcon.setVisibility(View.VISIBLE);
                        }

                        scheduleRow.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if (flurryStarted) {
                                    FlurryAgent.onEvent("select game:schedule");
                                }

                                GlobalData globalData = getGlobalData();
                                globalData._game = game;

                                Intent it = new Intent(ScheduleActivity.this, GameActivity.class);
                                startActivityForResult(it, VIEW_GAME_REQUEST);
                            }
                        });

                        mSchedule_MainContent.addView(v);
                    }
					
					View separator = new View(this);
					separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
					separator.setBackgroundColor(0x33ffffff);
					mSchedule_MainContent.addView(separator);
				}

            }
            // An empty list already cleared the flag above; here it is cleared when no row was
            // upcoming or live, which ends polling at the loop's next run.
            if (!tempHasUpcomingOrLiveGames)
                hasUpcomingOrLiveGames = false;
		}
	}
	/**
	 * Fetches and parses one schedule off the UI thread and turns the outcome into a status-keyed
	 * map for onPostExecute.
	 */
	private class ScheduleTask extends AsyncTask<Void, Void, Map<Integer, Schedule>> {
	
		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected Map<Integer, Schedule> doInBackground(Void... unused) {
			// Each handled outcome puts exactly one status key; only the data key carries a
			// Schedule, and error keys carry null.
			final Map<Integer, Schedule>  result = new HashMap<Integer, Schedule>();
			
			try {
				GlobalData globalData = getGlobalData();
				Config config = globalData._config;
			
				// Selected day as yyyyMMdd
				String yyyyMMddStr = CommonUtil.pad(mCalendar.get(Calendar.YEAR),"0000") 
										+ 
										CommonUtil.pad(mCalendar.get(Calendar.MONTH) + 1, "00")
										+
										CommonUtil.pad(mCalendar.get(Calendar.DATE), "00");
				
				String url = GameUrls.getGameInfoUrl(config, yyyyMMddStr);
				
				if (favOn) {
					Settings settings = globalData._settings;
					String favoriteTeam = settings.getFavoriteTeam();
					String yyyy_MMStr = CommonUtil.pad(mFavCalendar.get(Calendar.YEAR), "0000") 
					+ "_" 
					+ CommonUtil.pad(mFavCalendar.get(Calendar.MONTH) + 1, "00");
	
					url = GameUrls.getFavoriteGameInfoUrl(config, favoriteTeam, yyyy_MMStr);
				}
				
				// The URL used is recorded in GlobalData before the request is made.
				globalData._gameInfoUrl = url;
				
				Schedule list = ScheduleParser.parseSchedule(url);
				result.put(Params.STATUS_DATA_READY, list);
			}
			catch (NotFoundException e) {
				result.put(Params.STATUS_DATA_NOT_FOUND, null);
			}
			catch (ParserException e) {
				result.put(Params.STATUS_DATA_PARSE_ERROR, null);
			}
			catch (ConnectionException e) {
				result.put(Params.STATUS_CONNECTION_ERROR, null);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<Integer, Schedule> result) {	
			// Data and not-found both count as success; any other key shows the network message
			// only when no success has happened since the last getData, so a failed refresh after
			// a good load keeps the list on screen.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
                success = true;
				Schedule list = result.get(Params.STATUS_DATA_READY);
				showGameList(list);
			} else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)){
                hasUpcomingOrLiveGames = false;
                success = true;
				mSchedule_InfoText.setText("No Games Scheduled.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			} else if (!success){
				mSchedule_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * GameActivity can close this screen with result -2 or ask for a reload with -3; other results
	 * are ignored.
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (requestCode == VIEW_GAME_REQUEST) {
			if (resultCode == -2) {
				finish();
			} else if (resultCode == -3) {
				getData();
			}
		}
	}
	
	/**
	 * Back is consumed on key down so that the base class does not act on it; onKeyUp then
	 * finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			result = true;
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Clearing the ice-time flag makes any pending loop run return without fetching or
	 * rescheduling.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		GlobalData globalData = getGlobalData();
		globalData._isIceTimeActive = false;
	}
	
	/**
	 * Polling body: it checks the token, ice-time and games flags in that order and stops the
	 * chain on the first one that fails.
	 */
	private Runnable loopScheduleTask = new Runnable() {
		public void run() {
			GlobalData globalData = getGlobalData();
			int token = globalData._token;
			boolean isIceTimeActive = globalData._isIceTimeActive;
			boolean isGameActive = globalData._isGameActive;
			
			if (mToken != token) {
				return;
			} else if (!isIceTimeActive) {
				return;
			} else if (!hasUpcomingOrLiveGames) {
				return;
			}
  
			// While a game screen is active no fetch is started, but the loop still reschedules
			// itself.
			if (isIceTimeActive && !isGameActive) {
				// A fetch still running is cancelled so that only the newest task updates the
				// list.
				if (scheduleTask != null && scheduleTask.getStatus() == AsyncTask.Status.RUNNING) {
					scheduleTask.cancel(true);
				}
				
				scheduleTask = new ScheduleTask();
				scheduleTask.execute(new Void[]{null});		
				
				Log.i("LoopTask", "Schedule");
			}

			Settings settings = globalData._settings;
			int updateFrequency = settings.getUpdateFrequency();
			// The update frequency is in seconds, so a setting of 30 posts the next run after
			// 30000 ms.
			mHandler.postDelayed(this, updateFrequency * 1000);
		}
	};
}
