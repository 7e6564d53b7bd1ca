/*
 * Handles a search intent by listing the players whose names contain the query. The player list
 * comes from GlobalData when already loaded; otherwise PlayersTask downloads it in the background,
 * stores it in GlobalData and then runs the same search. Each result row opens PlayersActivity
 * after placing the chosen player and a from-search flag in GlobalData. Each stage shows or hides
 * the loading spinner, the info text and the results, and analytics events are sent only while the
 * base class reports Flurry as started.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.SearchManager;
import android.content.Intent;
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
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.players.Player;
import com.garlavo.android.nhl.service.PlayersParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.main.PlayersActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchableActivity extends NHLBaseActivity {
	private static final String TAG = "SearchableActivity";

	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	private FrameLayout mTabMainContent;

	private TextView mSearch_Title;
	private TextView mSearch_InfoText;
	private ProgressBar mSearch_Loading;
	private LinearLayout mSearch_MainContent;

	private String query;

	private PlayersTask playersTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Base_Tag = TAG;

		if (flurryStarted)
			FlurryAgent.onEvent("SearchableActivity created.");

		setContentView(R.layout.game_center_tabs);

		initSearchableView();
	}

	private void initSearchableView() {
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);

		// The tab screen's content frame is swapped for the search layout and the ad slot is
		// hidden, so the shared tab layout serves as the search page.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.searchable, null));

		mTabs_Ad.setVisibility(View.GONE);

		mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mSearch_InfoText = (TextView) findViewById(R.id.Search_InfoText);
		mSearch_Loading = (ProgressBar) findViewById(R.id.Search_Loading);
		mSearch_MainContent = (LinearLayout) findViewById(R.id.Search_MainContent);
		mSearch_Title = (TextView) findViewById(R.id.Search_Title);

		// Only an ACTION_SEARCH intent runs a search; any other launch leaves the layout as
		// inflated.
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);

			doSearch();

			Map<String, String> args = new HashMap<String, String>();
			// Appending an empty string turns a null query into the text "null" for the event.
			args.put("Query", query + "");
			if (flurryStarted)
				FlurryAgent.onEvent("SearchableActivity: search.", args);
		}
	}

	private void doSearch() {
		GlobalData globalData = (GlobalData) getApplication();
		// This class sets the flag only after a successful download, so after a failed fetch the
		// next search tries again.
		if (globalData._playersLoaded) {
			doRealSearch();
		} else {
			// A still-running earlier task is cancelled, which stops its onPostExecute from
			// running, so only the newest task delivers results.
			if (playersTask != null
					&& playersTask.getStatus() == AsyncTask.Status.RUNNING) {
				playersTask.cancel(true);
			}

			playersTask = new PlayersTask();
			// doInBackground ignores its arguments, so a single null Void is passed to the varargs
			// call.
			playersTask.execute(new Void[] { null });
		}
	}

	private void doRealSearch() {
		GlobalData globalData = (GlobalData) getApplication();
		Player[] players = globalData._players;
		// A missing list shows the network error in place of results.
		if (players == null) {
			mSearch_InfoText
					.setText("Network Error: Please make sure you have a valid network connection.");
			mSearch_InfoText.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.GONE);
		} else {
			mSearch_InfoText.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.VISIBLE);

			final ArrayList<Player> searchedPlayers = search(players, query);

			// The wording depends on the count: 0 gives "No result found.", 1 the singular form,
			// and 3 gives "3 results found.".
			if (searchedPlayers.size() == 0) {
				mSearch_InfoText.setText("Search for: " + query
						+ ". No result found.");
			} else if (searchedPlayers.size() == 1) {
				mSearch_InfoText.setText("Search for: " + query
						+ ". 1 result found.");
			} else {
				mSearch_InfoText.setText("Search for: " + query + ". "
						+ searchedPlayers.size() + " results found.");
			}

			// Old rows are cleared so a repeated search does not add to earlier results.
			mSearch_MainContent.removeAllViews();
			for (int i = 0; i < searchedPlayers.size(); i++) {
				final Player player = searchedPlayers.get(i);

				View view = mInflater.inflate(R.layout.players_row, null);
				view.setBackgroundResource(android.R.drawable.list_selector_background);

				ImageView playerTeamIcon = (ImageView) view
						.findViewById(R.id.Players_PlayerTeamIcon);
				String teamLogo = player.getTeamLogoName();
				// A player with no team logo name falls back to the league logo.
				if (teamLogo == null) {
					playerTeamIcon.setImageResource(R.drawable.nhllogo);
				} else {
					playerTeamIcon.setImageResource(CommonUtil
							.getTeamIcon(teamLogo));
				}

				TextView playerName = (TextView) view
						.findViewById(R.id.Players_PlayerName);
				playerName.setText(player.getName() + " (" + player.getPos()
						+ ")");

				TextView playerTeam = (TextView) view
						.findViewById(R.id.Players_PlayerTeam);
				playerTeam.setText(player.getTeamName());

				// The listener captures this row's final player, so each row opens its own player.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GlobalData globalData = (GlobalData) getApplicationContext();
						globalData._player = player;
						globalData._fromSearchResults = true;

						Intent intent = new Intent(SearchableActivity.this,
								PlayersActivity.class);
						startActivity(intent);
					}
				});
				mSearch_MainContent.addView(view);

				// A one-pixel translucent white divider goes between rows but not after the last,
				// so 3 results get 2 dividers.
				if (i != searchedPlayers.size() - 1) {
					View div = new View(this);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 1);
					div.setLayoutParams(params);
					div.setBackgroundColor(0x33FFFFFF);
					mSearch_MainContent.addView(div);
				}
			}
		}
	}

	/**
	 * Case-insensitive substring match on the name, using the default locale. An empty or missing
	 * query matches every player, and results keep the input order.
	 */
	private ArrayList<Player> search(Player[] players, String query) {
		query = query == null ? "" : query.toLowerCase();
		ArrayList<Player> searchedPlayers = new ArrayList<Player>();
		for (Player player : players) {
			String name = player.getName();
			String nameNorm = name.toLowerCase();

			if (nameNorm.contains(query)) {
				searchedPlayers.add(player);
			}
		}
		return searchedPlayers;
	}

	/**
	 * Back is swallowed on press and handled on release, where onKeyUp finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onKeyUp(keyCode, event);
		}

		return consumed;
	}

	/**
	 * Cancels a download still running so that its onPostExecute does not touch this finished
	 * activity's views, and ends the analytics session, clearing the flag so it is ended only
	 * once.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (playersTask != null
				&& playersTask.getStatus() == AsyncTask.Status.RUNNING) {
			playersTask.cancel(true);
		}

		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
			flurryStarted = false;
		}
	}

	/**
	 * Runs PlayersParser off the main thread and returns a map with one key, which tells
	 * onPostExecute which outcome happened.
	 */
	private class PlayersTask extends
			AsyncTask<Void, Void, Map<Integer, Player[]>> {
		@Override
		protected void onPreExecute() {
			mSearch_Loading.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.GONE);
			mSearch_InfoText.setVisibility(View.GONE);
		}

		// Result keys: 4 = success, 5 = not found, 6 = parse error, 7 = connection error
		@Override
		protected Map<Integer, Player[]> doInBackground(Void... args) {
			// Exactly one entry is put: the players under the ready status, or null under the
			// matching failure status.
			Map<Integer, Player[]> result = new HashMap<Integer, Player[]>();
			try {
				Player[] players = PlayersParser.parse();
				result.put(Params.STATUS_DATA_READY, players);
			} catch (NotFoundException e) {
				result.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				result.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				result.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<Integer, Player[]> result) {
			// Only the ready status counts as success, and all three failure keys show the same
			// network message. If the parser returned null players, doRealSearch still shows that
			// message because it checks for null.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				mSearch_Loading.setVisibility(View.GONE);
				mSearch_MainContent.setVisibility(View.VISIBLE);

				GlobalData globalData = (GlobalData) getApplicationContext();
				globalData._players = result.get(Params.STATUS_DATA_READY);
				// Marking the list as loaded lets later searches skip the download and go straight
				// to doRealSearch.
				globalData._playersLoaded = true;

				doRealSearch();
			} else {
				mSearch_Loading.setVisibility(View.GONE);
				mSearch_MainContent.setVisibility(View.GONE);
				mSearch_InfoText.setVisibility(View.VISIBLE);

				mSearch_InfoText
						.setText("Network Error: Please make sure you have a valid network connection.");
			}
		}
	}

}
