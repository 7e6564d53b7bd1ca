/*
 * Shows team standings rows (position, name, GP, W, L, OT, PTS, GF, GA) in one of three layouts,
 * by division, by conference or as one league table, picked with three buttons. onCreate loads the
 * tab layout, initTabsView wires the home button and hides the ad image, and initStandingsView
 * inflates the standings layout, wires the buttons, selects the conference layout and either
 * starts a StandingsTask or redraws from data already held. StandingsTask calls
 * StandingsParser.parse off the UI thread and, back on the UI thread, stores the array in leagues
 * and calls showStandingsTable, or shows an error message. Two fields drive every redraw: leagues,
 * the fetched entries, which is null while a load runs, and standingsIndex, the chosen layout.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.graphics.Color;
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

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.standings.League;
import com.garlavo.android.nhl.service.StandingsParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields mInflater, adView, flurryStarted and Base_Tag and the methods adClicked and refreshAd
 * are not declared in this class, so they come from NHLBaseActivity.
 */
public class StandingsActivity extends NHLBaseActivity
{
	/**
	 * Copied into the inherited Base_Tag field in onCreate.
	 */
	private static final String TAG = "StandingsActivity";

	/**
	 * The most recently started load; getData cancels it if it is still running before it starts a
	 * new one.
	 */
	private StandingsTask standingsTask;
	/**
	 * Entries from the last successful parse; onPreExecute sets it to null and onPostExecute fills
	 * it. Each layout sorts a copy, so this array stays in parser order, and showStandingsTable
	 * treats null or length zero as the error state.
	 */
	private League leagues[];
	/**
	 * Selects the layout: 0 is division, 1 is conference, 2 is league. Any other value clears the
	 * content and hides the info panel but draws no rows.
	 */
	private int standingsIndex;

	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	/**
	 * Container whose children initStandingsView replaces with the inflated standings layout.
	 */
	private FrameLayout mTabMainContent;

	private Button mStandings_DivisionButton;
	private Button mStandings_ConferenceButton;
	private Button mStandings_LeagueButton;
	/**
	 * The info panel (message text and spinner) and mStandings_MainContent are toggled so that one
	 * is visible and the other is hidden.
	 */
	private FrameLayout mStandings_InfoPanel;
	private TextView mStandings_InfoText;
	private ProgressBar mStandings_Loading;
	private LinearLayout mStandings_MainContent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// super.onCreate runs first so the base class is set up before Base_Tag is assigned and
		// the layout is loaded.
		super.onCreate(savedInstanceState);
		Base_Tag = TAG;
		//Flurry
		if (flurryStarted){
			FlurryAgent.onEvent("StandingsActivity created.");
			FlurryAgent.onEvent("created:standings");
		}
		// The layout must be set before initTabsView, because its findViewById calls search this
		// content view.
		setContentView(R.layout.game_center_tabs);
		initTabsView();
	}

	private void initTabsView()
	{
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
        // Hands the ad image to the inherited adView field.
        adView = mTabs_Ad;
        mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);

        // A tap on the ad image is passed to the inherited adClicked.
        mTabs_Ad.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	adClicked();
            }
        });

        // The home button closes this activity, in the same way as releasing the back key.
        mTabs_HomeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                finish();
            }
        });


        // The ad image starts hidden, and nothing in this class makes it visible again.
        mTabs_Ad.setVisibility(View.GONE);

        // Must run after mTabMainContent is looked up, because initStandingsView adds the
        // standings layout to it.
        initStandingsView();

	}

	/**
	 * Cancelling with true may interrupt the running parse. A cancelled AsyncTask does not get
	 * onPostExecute, so a stale result cannot overwrite leagues. Only a task in the RUNNING state
	 * is cancelled before the replacement is created.
	 */
	private void getData()
	{
		if (standingsTask != null && standingsTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			standingsTask.cancel(true);
		}
		standingsTask = new StandingsTask();
		// The single null argument is never read by doInBackground.
		standingsTask.execute((Void)null);
	}

	private void initStandingsView()
	{
		// Clears the container first so that the standings layout is its only child.
		mTabMainContent.removeAllViews();
    	// With a null parent, the layout_ attributes on the inflated root are not applied, and the
    	// view gets the container's default layout parameters when it is added.
    	mTabMainContent.addView(mInflater.inflate(R.layout.standings, null));

    	// These lookups succeed only because the inflated layout was just attached inside the
    	// activity's content view. Reordering them before addView would leave them null.
    	mStandings_DivisionButton = (Button) findViewById(R.id.Standings_DivisionButton);
    	mStandings_ConferenceButton = (Button) findViewById(R.id.Standings_ConferenceButton);
    	mStandings_LeagueButton = (Button) findViewById(R.id.Standings_LeagueButton);
    	mStandings_InfoPanel = (FrameLayout) findViewById(R.id.Standings_InfoPanel);
    	mStandings_InfoText = (TextView) findViewById(R.id.Standings_InfoText);
    	mStandings_Loading = (ProgressBar) findViewById(R.id.Standings_Loading);
    	mStandings_MainContent = (LinearLayout) findViewById(R.id.Standings_MainContent);

    	// Each of the three buttons sets standingsIndex, gives itself the blue background with
    	// black text, resets the other two to black with white text, refreshes the ad and redraws
    	// from the data already held, without fetching again. If leagues is still null during a
    	// load, the redraw shows the error panel, and a later successful onPostExecute redraws
    	// with the index chosen here.
    	mStandings_DivisionButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				// 0 selects the division layout in showStandingsTable.
				standingsIndex = 0;
				mStandings_DivisionButton.setBackgroundResource(R.drawable.button_blue_95x35);
				mStandings_DivisionButton.setTextColor(Color.BLACK);
				mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_ConferenceButton.setTextColor(Color.WHITE);
				mStandings_LeagueButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_LeagueButton.setTextColor(Color.WHITE);
				refreshAd();
				showStandingsTable();
				//Flurry event:division view clicked.
				if (flurryStarted) FlurryAgent.onEvent("division view:standings");
			}
    	});

		mStandings_ConferenceButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				// 1 selects the conference layout.
				standingsIndex = 1;
				mStandings_DivisionButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_DivisionButton.setTextColor(Color.WHITE);
				mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_blue_95x35);
				mStandings_ConferenceButton.setTextColor(Color.BLACK);
				mStandings_LeagueButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_LeagueButton.setTextColor(Color.WHITE);
				refreshAd();
				showStandingsTable();

				//Flurry event:conference view clicked.
				if (flurryStarted) FlurryAgent.onEvent("conference view:standings");
			}
    	});

    	mStandings_LeagueButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				// 2 selects the league layout.
				standingsIndex = 2;
				mStandings_DivisionButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_DivisionButton.setTextColor(Color.WHITE);
				mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_black_110x40);
				mStandings_ConferenceButton.setTextColor(Color.WHITE);
				mStandings_LeagueButton.setBackgroundResource(R.drawable.button_blue_95x35);
				mStandings_LeagueButton.setTextColor(Color.BLACK);

				refreshAd();
				showStandingsTable();
				//Flurry event: league view clicked.
				if (flurryStarted) FlurryAgent.onEvent("league view:standings");
			}
    	});

    	// Conference is the starting layout. Only its button is restyled here; the other two keep
    	// the look defined in the layout file until a button is pressed.
    	standingsIndex = 1;
    	mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_blue_95x35);
		mStandings_ConferenceButton.setTextColor(Color.BLACK);
		// A network load starts only when no entries are held. Otherwise the table is drawn
		// straight away from the existing array.
		if (leagues == null || leagues.length == 0)
		{
			getData();
		}
		else
		{
			showStandingsTable();
		}
	}

	private void showStandingsTable()
	{
		// Every call rebuilds the table from scratch, so rows from the previous layout never
		// remain.
		mStandings_MainContent.removeAllViews();
		if (leagues != null && leagues.length != 0)
		{
			// With data present, the message is cleared, the spinner hidden and the table shown in
			// place of the info panel.
			mStandings_InfoText.setText("");
			mStandings_Loading.setVisibility(View.INVISIBLE);
			mStandings_InfoPanel.setVisibility(View.GONE);
			mStandings_MainContent.setVisibility(View.VISIBLE);
			/**
			 * Draw Standings by Divisions
			 * */
			if (standingsIndex == 0)//Division View
			{

				/**
				 * Sort teams by division rank in ascending order
				 * */
		    	Comparator c = new Comparator()
		    	{
		    		// Orders entries by getDivisionRank, smallest first, and returns 0 on equal
		    		// ranks. Arrays.sort on objects is stable, so tied entries keep their parser
		    		// order. For example, ranks 3, 1, 2 come out as 1, 2, 3.
		    		public int compare(Object a, Object b)
		    		{
		    			int rankA = ((League) a).getDivisionRank();
		    			int rankB = ((League) b).getDivisionRank();
		    			return rankA < rankB ? -1 : rankA > rankB ? 1 : 0;
		    		}
		    	};

	    		// Copies the references so that sorting leaves leagues in its original order for
	    		// the other layouts.
	    		int length = leagues.length;
	    		League sortedLeagues[] = new League[length];
	    		for(int i = 0 ; i < sortedLeagues.length ; i++)
	    		{
	    			sortedLeagues[i] = leagues[i];
	    		}

	    		Arrays.sort(sortedLeagues, c);

				/**
				 * Eastern Conference
				 * */

				    ImageView easternImage = new ImageView(this);
				    easternImage.setImageResource(R.drawable.eastern);
				    mStandings_MainContent.addView(easternImage);

				    /**
				     * Atlantic Division
				     * */
					View easternAtlanticHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView easternAtlanticLabel = (TextView) easternAtlanticHeaderView.findViewById(R.id.StandingsTableLabel);
					easternAtlanticLabel.setText("Atlantic");
					mStandings_MainContent.addView(easternAtlanticHeaderView);

		    		// The position column counts only rows that pass this division's filter and
		    		// restarts at 1 for each division. For example, if the first two Atlantic
		    		// entries in sorted order have division ranks 1 and 2, they show 1 and 2,
		    		// whatever other entries lie between them in the array.
		    		int index = 1;
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			// Both strings are compared case-insensitively, and both getters must
		    			// return non-null values. An entry whose conference and division match
		    			// none of the six pairs used here does not appear in this layout.
		    			if(league.getConference().equalsIgnoreCase("eastern") && league.getDivision().equalsIgnoreCase("Atlantic"))
		    			{
		    				// A fresh row view is inflated for each entry. Column 1 gets the
		    				// running position, column 2 the name and columns 3 to 9 GP, W, L, OT,
		    				// PTS, GF and GA in that order.
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							// Increments only when a row was added, so positions stay consecutive
							// within the division.
							index ++;
		    			}
		    		}

		    		/**
					 * Northeast Division
					 * */
		    		index = 1;
					View easternNortheastHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView easternNortheastLabel = (TextView) easternNortheastHeaderView.findViewById(R.id.StandingsTableLabel);
					easternNortheastLabel.setText("Northeast");
					mStandings_MainContent.addView(easternNortheastHeaderView);
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			// Same filter pattern as above, for the eastern conference and the
		    			// Northeast division.
		    			if(league.getConference().equalsIgnoreCase("eastern") && league.getDivision().equalsIgnoreCase("Northeast"))
		    			{
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							index ++;
		    			}
		    		}

					/**
					 * Southeast Division
					 * */
					index = 1;
					View easternSoutheastHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView easternSoutheastLabel = (TextView) easternSoutheastHeaderView.findViewById(R.id.StandingsTableLabel);
					easternSoutheastLabel.setText("Southeast");
					mStandings_MainContent.addView(easternSoutheastHeaderView);
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			if(league.getConference().equalsIgnoreCase("eastern") && league.getDivision().equalsIgnoreCase("Southeast"))
		    			{
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							index ++;
		    			}
		    		}

				/**
				 * West Conference
				 * */

				    ImageView westImage = new ImageView(this);
				    westImage.setImageResource(R.drawable.western);
				    // The 10-pixel top padding separates the western image from the last eastern
				    // row.
				    westImage.setPadding(0, 10, 0, 0);
				    mStandings_MainContent.addView(westImage);

					/**
					 * Central Division
					 * */
				    index = 1;
					View westCentralHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView westCentralLabel = (TextView) westCentralHeaderView.findViewById(R.id.StandingsTableLabel);
					westCentralLabel.setText("Central");
					mStandings_MainContent.addView(westCentralHeaderView);
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			// The western sections match the conference string "western", not
		    			// "eastern".
		    			if(league.getConference().equalsIgnoreCase("western") && league.getDivision().equalsIgnoreCase("Central"))
		    			{
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							index ++;
		    			}
		    		}

					/**
					 * Northwest Division
					 * */
					index = 1;
					View westNorthwestHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView westNorthwestLabel = (TextView) westNorthwestHeaderView.findViewById(R.id.StandingsTableLabel);
					westNorthwestLabel.setText("Northwest");
					mStandings_MainContent.addView(westNorthwestHeaderView);
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			if(league.getConference().equalsIgnoreCase("western") && league.getDivision().equalsIgnoreCase("Northwest"))
		    			{
	    					View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							index ++;
		    			}
		    		}

					/**
					 * Pacific Division
					 * */
					index = 1;
					View westPacificHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					TextView westPacificLabel = (TextView) westPacificHeaderView.findViewById(R.id.StandingsTableLabel);
					westPacificLabel.setText("Pacific");
					mStandings_MainContent.addView(westPacificHeaderView);
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			if(league.getConference().equalsIgnoreCase("western") && league.getDivision().equalsIgnoreCase("Pacific"))
		    			{
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							index ++;
		    			}
		    		}
			}
			/**
			 * Draw Standings by Conferences
			 * */
			else if(standingsIndex == 1)//Conferences View
			{
				/**
				 * Sort teams by conference rank in ascending order
				 * */
		    	Comparator c = new Comparator()
		    	{
		    		public int compare(Object a, Object b)
		    		{
		    			// Same ascending comparison as in the division layout, applied to
		    			// getConferenceRank. Equal ranks keep their parser order.
		    			int rankA = ((League) a).getConferenceRank();
		    			int rankB = ((League) b).getConferenceRank();
		    			return rankA < rankB ? -1 : rankA > rankB ? 1 : 0;
		    		}
		    	};

	    		int length = leagues.length;
	    		League sortedLeagues[] = new League[length];
	    		for(int i = 0 ; i < sortedLeagues.length ; i++)
	    		{
	    			sortedLeagues[i] = leagues[i];
	    		}

	    		Arrays.sort(sortedLeagues, c);

	    		/**
				 *  East Conference
				 * */

	    		ImageView easternImage = new ImageView(this);
			    easternImage.setImageResource(R.drawable.eastern);
			    mStandings_MainContent.addView(easternImage);

			    // In the conference and league layouts the header's label is not set, so it shows
			    // whatever the layout file defines.
			    View eastHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
				mStandings_MainContent.addView(eastHeaderView);


	    		// The position column counts eastern rows in sorted order, 1, 2, 3 and so on, and
	    		// does not display the conference rank value itself.
	    		int index = 1;
	    		for(int i = 0 ; i < sortedLeagues.length ; i++)
	    		{
	    			League league = sortedLeagues[i];
	    			if(league.getConference().equalsIgnoreCase("eastern"))
	    			{
	    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
						TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
						leagueItemColumn1.setText(index + "");
						TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
						leagueItemColumn2.setText(league.getName());
						TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
						leagueItemColumn3.setText(league.getGp());
						TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
						leagueItemColumn4.setText(league.getW());
						TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
						leagueItemColumn5.setText(league.getL());
						TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
						leagueItemColumn6.setText(league.getOt());
						TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
						leagueItemColumn7.setText(league.getPts());
						TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
						leagueItemColumn8.setText(league.getGf());
						TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
						leagueItemColumn9.setText(league.getGa());
						mStandings_MainContent.addView(leagueItemView);
						// line below the eighth-placed team
						if(index == 8)
						{
							View separator = new View(this);
							// Full width and 1 pixel high, so the white background draws as a thin
							// rule.
							separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							separator.setBackgroundColor(Color.WHITE);
							mStandings_MainContent.addView(separator);
						}
						index ++;
	    			}
	    		}


	    		/**
				 * West Conference
				 * */

				    ImageView westImage = new ImageView(this);
				    westImage.setImageResource(R.drawable.western);
				    westImage.setPadding(0, 10, 0, 0);
				    mStandings_MainContent.addView(westImage);

				    View westHeaderView = mInflater.inflate(R.layout.standings_table_header, null);
					mStandings_MainContent.addView(westHeaderView);

		    		// Reset so that the western positions start again at 1, independently of the
		    		// eastern count.
		    		index = 1;
		    		for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			if(league.getConference().equalsIgnoreCase("western"))
		    			{
		    				View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
							TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
							leagueItemColumn1.setText(index + "");
							TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
							leagueItemColumn2.setText(league.getName());
							TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
							leagueItemColumn3.setText(league.getGp());
							TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
							leagueItemColumn4.setText(league.getW());
							TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
							leagueItemColumn5.setText(league.getL());
							TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
							leagueItemColumn6.setText(league.getOt());
							TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
							leagueItemColumn7.setText(league.getPts());
							TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
							leagueItemColumn8.setText(league.getGf());
							TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
							leagueItemColumn9.setText(league.getGa());
							mStandings_MainContent.addView(leagueItemView);
							// line below the eighth-placed team
							if(index == 8)
							{
								View separator = new View(this);
								separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
								separator.setBackgroundColor(Color.WHITE);
								mStandings_MainContent.addView(separator);
							}
							index ++;
		    			}
		    		}



			}
			/**
			 * Draw Standings by League
			 * */
			else if (standingsIndex == 2)//League View
			{
				/**
				 * Sort team by rank in ascend order
				 * */
		    	Comparator c = new Comparator()
		    	{
		    		public int compare(Object a, Object b)
		    		{
		    			// Orders entries by getRank, smallest first. Unlike the other layouts, the
		    			// rows below display this value directly.
		    			int rankA = ((League) a).getRank();
		    			int rankB = ((League) b).getRank();
		    			return rankA < rankB ? -1 : rankA > rankB ? 1 : 0;
		    		}
		    	};

	    		int length = leagues.length;
	    		League sortedLeagues[] = new League[length];
	    		for(int i = 0 ; i < sortedLeagues.length ; i++)
	    		{
	    			sortedLeagues[i] = leagues[i];
	    		}

	    		Arrays.sort(sortedLeagues, c);

				/**
				 *  League
				 * */
				    ImageView leagueImage = new ImageView(this);
				    leagueImage.setImageResource(R.drawable.league);
				    mStandings_MainContent.addView(leagueImage);

				    View leagueHeader = mInflater.inflate(R.layout.standings_table_header, null);
					mStandings_MainContent.addView(leagueHeader);

					// No filtering is applied: every entry gets a row, in rank order.
					for(int i = 0 ; i < sortedLeagues.length ; i++)
		    		{
		    			League league = sortedLeagues[i];
		    			View leagueItemView = mInflater.inflate(R.layout.standings_table_row, null);
						TextView leagueItemColumn1 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_1);
						// Shows the rank value as given rather than a counter, so ties or gaps in
						// the data appear exactly as they are.
						leagueItemColumn1.setText(league.getRank() + "");
						TextView leagueItemColumn2 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_2);
						leagueItemColumn2.setText(league.getName());
						TextView leagueItemColumn3 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_3);
						leagueItemColumn3.setText(league.getGp());
						TextView leagueItemColumn4 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_4);
						leagueItemColumn4.setText(league.getW());
						TextView leagueItemColumn5 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_5);
						leagueItemColumn5.setText(league.getL());
						TextView leagueItemColumn6 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_6);
						leagueItemColumn6.setText(league.getOt());
						TextView leagueItemColumn7 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_7);
						leagueItemColumn7.setText(league.getPts());
						TextView leagueItemColumn8 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_8);
						leagueItemColumn8.setText(league.getGf());
						TextView leagueItemColumn9 = (TextView) leagueItemView.findViewById(R.id.Standings_Table_Column_9);
						leagueItemColumn9.setText(league.getGa());
						mStandings_MainContent.addView(leagueItemView);
		    		}
			}
		}
		else
		{
			// Reached when leagues is null or empty. This includes a button press during a load
			// and a successful parse that returned no entries.
			mStandings_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mStandings_Loading.setVisibility(View.INVISIBLE);
			mStandings_InfoPanel.setVisibility(View.VISIBLE);
			mStandings_MainContent.setVisibility(View.GONE);
		}
	}

    /**
     * Takes no input and publishes no progress. Its result maps one status key to the parsed
     * array, or to null on failure.
     */
    private class StandingsTask extends AsyncTask<Void, Void, Map<Integer, League[]>>
	{
		@Override
        protected void onPreExecute()
        {
			// Runs on the UI thread before the background work. Clearing leagues means any redraw
			// during the load shows the info panel, and the spinner is shown in the meantime.
			leagues = null;
			mStandings_InfoText.setText("");
			mStandings_Loading.setVisibility(View.VISIBLE);
			mStandings_InfoPanel.setVisibility(View.VISIBLE);
			mStandings_MainContent.setVisibility(View.GONE);
		}

		// result keys: 4 = standings, 5 = not found, 6 = parser error, 7 = network error
		@Override
        protected Map<Integer, League[]> doInBackground(Void... params)
		{
			// Each run puts exactly one entry in the map, keyed by outcome, and returns it from
			// the matching branch.
			Map<Integer, League[]> resultMap = new HashMap<Integer, League[]>();
			try
			{
				// The network fetch and parse happen here, off the UI thread, in a single call.
				League standings[] = StandingsParser.parse();
				resultMap.put(Params.STATUS_DATA_READY, standings);
				return resultMap;
			}
			catch (NotFoundException e)
			{
				resultMap.put(Params.STATUS_DATA_NOT_FOUND, null);
				return resultMap;
			}
			catch (ParserException e)
			{
				resultMap.put(Params.STATUS_DATA_PARSE_ERROR, null);
				return resultMap;
			}
			catch (ConnectionException e)
			{
				resultMap.put(Params.STATUS_CONNECTION_ERROR, null);
				return resultMap;
			}
		}

		@Override
        protected void onPostExecute(Map<Integer, League[]> resultMap)
		{
			// Only the ready key is checked, so not found, parse error and connection error all
			// end in the same message. If parse returned null or an empty array, leagues takes
			// that value and showStandingsTable shows the error panel.
			if (resultMap.containsKey(Params.STATUS_DATA_READY))
			{
				leagues = resultMap.get(Params.STATUS_DATA_READY);
				// Draws with whatever standingsIndex is current, which may have been changed by a
				// button press during the load.
				showStandingsTable();
			}
			else
			{
				mStandings_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mStandings_Loading.setVisibility(View.INVISIBLE);
				mStandings_InfoPanel.setVisibility(View.VISIBLE);
				mStandings_MainContent.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * The back key closes this activity when released.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Consuming the back key's down event keeps the default back handling from running, so
	    // only onKeyUp acts on it. All other keys go to the superclass.
	    return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	    // Finishes on release and returns true, so the event is not passed on to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	        return true;
	    }

	    return super.onKeyUp(keyCode, event);
	}
}
