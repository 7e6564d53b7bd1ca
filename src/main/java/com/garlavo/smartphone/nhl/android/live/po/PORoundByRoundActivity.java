/*
 * Shows the playoff series of one round and keeps the list refreshed by polling a parser in the
 * background. The start-up path is onCreate, then initTabsView, then initRoundView, then
 * initMatchupList, which may first ask whether to show scores, and then getData. getData schedules
 * loopRBRTask, which starts an RBRTask and reposts itself every update-frequency seconds while
 * this screen's token still matches the global one and the screen is not destroyed. Each RBRTask
 * returns a map keyed by a status code, and onPostExecute either draws the list through
 * showGameList or shows a message. The first successful load asks the parser with a null path and
 * takes the round it returns as the newest; later loads ask for the selected round.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Settings;
import com.garlavo.android.nhl.bean.playoffs.POMatchup;
import com.garlavo.android.nhl.bean.playoffs.PORound;
import com.garlavo.android.nhl.builders.PlayoffBuilder;
import com.garlavo.android.nhl.service.PORoundByRoundParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.HashMap;
import java.util.Map;

public class PORoundByRoundActivity extends NHLBaseActivity {
    public final static int HEADER_BG = R.drawable.po_header; //header background

    private final static String TAG = "PORoundByRoundActivity";
    public final static int VIEW_SERIES_REQUEST = 0;

    /**
     * Global token copied at creation; once the global token changes, the polling loop stops
     * rescheduling itself.
     */
    private int mToken;
    /**
     * Set in onDestroy so the polling loop ends on its next run.
     */
    private boolean mFinished;
    /**
     * True once the current round has shown something since the last getData; after that, failed
     * polls leave the screen as it is instead of replacing it with an error.
     */
    private boolean mSuccess;

    /**
     * False until the first round arrives; it decides both the parser path (null or a round
     * number) and whether round-button checks trigger a reload.
     */
    private boolean mLoaded;
    /**
     * Stays -1 until the first load sets it to the round the parser reports.
     */
    private int mCurrentRound;
    private RBRTask mRBRTask;
    private RadioButton[] mRoundBtns;

    private ImageView mTabs_Ad;
    private Button mTabsHomeButton;
    private FrameLayout mTabMainContent;
    private FrameLayout mRBRInfoPanel;
    private TextView mRBRInfoText;
    private Button mRBRInfoButton;
    private ProgressBar mRBRLoading;
    private LinearLayout mRBRMainContent;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Base_Tag = TAG;
        GlobalData globaldata = getGlobalData();
        mToken = globaldata._token;
        mFinished = false;
        setContentView(R.layout.playoff_center_tabs);
        initTabsView();
    }

    private void initTabsView() {
        mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
        mTabsHomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
        mTabsHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        mTabs_Ad.setVisibility(View.GONE);
        mTabs_Ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                adClicked();
            }
        });
        initRoundView();
    }

    private void initRoundView() {
        mLoaded = false;
        mCurrentRound = -1;

        // The round layout must be inflated into the frame before the findViewById lookups below,
        // or they would find nothing.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.round_by_round, null));

        mRBRInfoPanel = (FrameLayout) findViewById(R.id.rbr_InfoPanel);
        mRBRInfoButton = (Button) findViewById(R.id.rbr_InfoButton);
        mRBRInfoText = (TextView) findViewById(R.id.rbr_InfoText);
        mRBRLoading = (ProgressBar) findViewById(R.id.rbr_Loading);
        mRBRMainContent = (LinearLayout) findViewById(R.id.rbr_MainContent);

        int[] roundBtnIds = {R.id.POBtn_Round1, R.id.POBtn_Round2, R.id.POBtn_Round3, R.id.POBtn_Round4};
        mRoundBtns = new RadioButton[4];
        for(int i=0; i<mRoundBtns.length; i++) {
            mRoundBtns[i] = (RadioButton)findViewById(roundBtnIds[i]);
            mRoundBtns[i].setOnCheckedChangeListener(getOnCheckedChangeListener(i));
            // Buttons start unchecked and disabled; showGameList enables them after the first
            // load, and mLoaded is still false here so the listener ignores these calls.
            mRoundBtns[i].setChecked(false);
            mRoundBtns[i].setEnabled(false);
        }

        this.initMatchupList();
    }

	private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(int i) {
        // Button index maps to round index+1, e.g. the third button (i=2) selects round 3.
        final int round = i + 1;
		return new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
				// Unchecked events, such as the previously selected button losing its check, are
				// ignored. showGameList sets mLoaded before it checks the current round's button,
				// so that check also passes here and starts a fetch for the round.
				if(mLoaded && ischecked) {
                    mCurrentRound = round;
                    if (flurryStarted) {
						FlurryAgent.onEvent("button clicked:round " + round + ":playoffs");
					}
                    PORoundByRoundActivity.this.initMatchupList();
				}
			}
		};
	}

	private void initMatchupList() {
        GlobalData global = this.getGlobalData();
        int displayScores = global._settings.getDisplayScores();
        int askOnStartup = global._askOnStartup;

        // Both values at -1 means there is no stored preference and no answer yet in this run, so
        // the user is asked before anything loads.
        if (displayScores == -1 && askOnStartup == -1) {
			new AlertDialog.Builder(this).setTitle("Confirm")
					.setMessage("Do you want to see the scores?\n(You can change this in \"Settings\".)")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GlobalData global = getGlobalData();
							// An answer of 1 lets showGameList display scores while the stored
							// setting is still -1.
							global._askOnStartup = 1;
							PORoundByRoundActivity.this.getData();
						}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GlobalData global = getGlobalData();
							global._askOnStartup = 0;
							PORoundByRoundActivity.this.getData();
						}
					}).setCancelable(false).show(); // only an answer loads the list
        } else {
            this.getData();
		}
    }
	
	private void getData() {
		// Resets the panel to its loading state: spinner and panel shown, list hidden.
		mRBRInfoText.setText("");
		mRBRInfoText.setVisibility(View.VISIBLE);
		mRBRInfoButton.setText("");
		mRBRInfoButton.setVisibility(View.GONE);
        mRBRLoading.setVisibility(View.VISIBLE);
		mRBRInfoPanel.setVisibility(View.VISIBLE);
		mRBRMainContent.setVisibility(View.GONE);
		// Removes any pending loop run first, so repeated getData calls keep a single polling
		// chain instead of stacking several.
		mHandler.removeCallbacks(loopRBRTask);
		// Cleared so that a failure for this request is reported on screen.
		mSuccess = false;
		mHandler.postDelayed(loopRBRTask, 100);
	}

    private Runnable loopRBRTask = new Runnable() {
        public void run() {
            GlobalData global = PORoundByRoundActivity.this.getGlobalData();
            int token = global._token;
            // A cancelled AsyncTask does not call onPostExecute, so an older request cannot
            // overwrite the newer one's result.
            if(mRBRTask != null && mRBRTask.getStatus() == AsyncTask.Status.RUNNING) {
                mRBRTask.cancel(true);
            }
            // Returning without reposting ends the loop for good.
            if(mToken != token || mFinished) {
                return;
            } else {
                mRBRTask = new RBRTask();
                mRBRTask.execute(new Void[]{null});

                Log.i("LoopTask", "RoundByRound");
                Settings settings = global._settings;
                // The frequency is in seconds, e.g. a setting of 30 reposts after 30000 ms.
                PORoundByRoundActivity.this.mHandler.postDelayed(this, settings.getUpdateFrequency() * 1000);
                return;
            }
        }
    };
	
	/**
	 * Fetches one round off the UI thread; the returned map holds a single entry whose key is the
	 * outcome status.
	 */
	private class RBRTask extends AsyncTask<Void, Void, Map<Integer, PORound> > {

        protected void onPreExecute() {
        }

        protected Map<Integer, PORound> doInBackground(Void... params) {
            Map<Integer, PORound> result = new HashMap<Integer, PORound>();
            try {
                String path = null;
                // Before the first load the path stays null; afterwards it is the selected round
                // as text, e.g. "2".
                if (mLoaded) {
                    path = String.valueOf(mCurrentRound);
                }
                PORound roundMatchups = PORoundByRoundParser.parse(path);
                result.put(Params.STATUS_DATA_READY, roundMatchups);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException pe) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException connEx) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        protected void onPostExecute(Map<Integer, PORound> result) {
            // Only the ready entry can carry a round, so a missing or null value counts as a
            // failure.
            PORound roundMatchups = result.get(Params.STATUS_DATA_READY);
            if(roundMatchups != null) {
                mSuccess = true;
                showGameList(roundMatchups);
            } else {
                // Once this request has shown something, later failed polls keep the current
                // display.
                if(mSuccess == false) {
                    // After the first load, a failure other than a connection or parse error (not
                    // found, or a null round from the parser) is shown as a round not yet started.
                    // mSuccess is then set so later polls keep that message.
                    if(mLoaded && !result.containsKey(Params.STATUS_CONNECTION_ERROR) && !result.containsKey(Params.STATUS_DATA_PARSE_ERROR)) {
                        mSuccess = true;
                        mRBRInfoText.setText("This Round has not started yet.");
                        mRBRInfoText.setVisibility(View.VISIBLE);
                        mRBRInfoButton.setText("");
                        mRBRInfoButton.setVisibility(View.GONE);
                        mRBRLoading.setVisibility(View.INVISIBLE);
                        mRBRInfoPanel.setVisibility(View.VISIBLE);
                        mRBRMainContent.setVisibility(View.GONE);
                    } else {
                        // Before the first load, every failure lands here, including not found.
                        mRBRInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                        mRBRInfoText.setVisibility(View.VISIBLE);
                        mRBRInfoButton.setText("");
                        mRBRInfoButton.setVisibility(View.GONE);
                        mRBRLoading.setVisibility(View.INVISIBLE);
                        mRBRInfoPanel.setVisibility(View.VISIBLE);
                        mRBRMainContent.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void showGameList(PORound roundMatchups) {
        if(!mLoaded) {
            mLoaded = true;
            // The first response gives the newest round, e.g. round 3 enables buttons 1 to 3 and
            // checks button 3.
            mCurrentRound = roundMatchups.getRoundNumber();
            for(int i = 0; i < mRoundBtns.length; i++) {
                if(i+1 <= mCurrentRound) mRoundBtns[i].setEnabled(true);
                if(i+1 == mCurrentRound) mRoundBtns[i].setChecked(true);
            }
        }

        // Each poll rebuilds the whole list, so old items are removed first.
        mRBRMainContent.removeAllViews();

        final GlobalData global = getGlobalData();
        mRBRInfoText.setText("");
        mRBRInfoText.setVisibility(View.VISIBLE);
        mRBRInfoButton.setText("");
        mRBRInfoButton.setVisibility(View.GONE);
        mRBRLoading.setVisibility(View.INVISIBLE);
        mRBRInfoPanel.setVisibility(View.GONE);
        mRBRMainContent.setVisibility(View.VISIBLE);

        int displaySetting = global._settings.getDisplayScores();

        PlayoffBuilder gameBuilder = new PlayoffBuilder(mInflater);
        gameBuilder.setTimeZone(global._settings.getTimeZone());
        gameBuilder.setShowWatchLive(global._config.isShowWatchLive());
        // Scores show when the setting is 1, or when it is -1 and the user answered YES; e.g. a
        // setting of 0 hides them whatever the answer was.
        boolean display = (displaySetting == 1) || (displaySetting == -1 && global._askOnStartup == 1);
        gameBuilder.setDisplayScores(display);

        // One builder is reused, with setMatchup called before each createItem; a null item is
        // skipped and gets no separator.
        for (final POMatchup pomatchup : roundMatchups.getPoMatchups()) {
            gameBuilder.setMatchup(pomatchup);
            View item = gameBuilder.createItem();
            if (item != null) {
                item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (flurryStarted) {
                            FlurryAgent.onEvent("button clicked:series selected:playoffs");
                        }

                        // mCurrentRound is read at click time, together with the matchup captured
                        // for this item.
                        Intent it = new Intent(PORoundByRoundActivity.this, POSummaryActivity.class);
                        it.putExtra(POSummaryActivity.KEY_SERIES_INFO,
                                POSummaryActivity.generateSeriesInfo(mCurrentRound, pomatchup));
                        startActivityForResult(it, VIEW_SERIES_REQUEST);
                    }
                });
                mRBRMainContent.addView(item);
                mRBRMainContent.addView(getSeparator());
            }
        }
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIEW_SERIES_REQUEST) {
            // A result of -2 also closes this screen, -3 reloads the current round, and other
            // results are ignored.
            if (resultCode == -2) {
                finish();
            } else if (resultCode == -3) {
                getData();
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down so that the action happens only on key up, below.
		if(keyCode == KeyEvent.KEYCODE_BACK) return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No pending handler run is removed here; the next run of loopRBRTask sees this flag and
		// returns without starting a task.
		mFinished = true;
	}
	
}
