package com.garlavo.smartphone.nhl.android.live.game;

import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.teamplayers.Goalie;
import com.garlavo.android.nhl.bean.teamplayers.Scratch;
import com.garlavo.android.nhl.bean.teamplayers.Skater;
import com.garlavo.android.nhl.bean.teamplayers.TeamPlayers;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.HashMap;
import java.util.Map;

public class GameActivity extends NHLBaseActivity implements LocationListener 
{
	private Game game;
	private boolean isAwayTeam = true;
	private PlayByPlay[] playByPlays;

	private TextView mGameStats_ScorersText, mGameStats_PenaltiesText;
	
	private LinearLayout mTeamStats_Screen, mTeamStats_TabLeft, mTeamStats_TabRight;
	private ImageView mTeamStats_AwayTeamIcon1, mTeamStats_HomeTeamIcon1, mTeamStats_AwayTeamIcon2, mTeamStats_HomeTeamIcon2;
	private TextView mTeamStats_AwayTeamName, mTeamStats_HomeTeamName;
	private LinearLayout mTeamStats_AwayTeamButton, mTeamStats_HomeTeamButton;
	private FrameLayout mTeamStats_InfoPanel;
	private TextView mTeamStats_InfoText;
	private ProgressBar mTeamStats_Loading;
	private LinearLayout mTeamStats_MainContent;
	
	private int currentTab;
	private LinearLayout mPlayer_Screen;
	
	private FrameLayout mTabMainContent;
	private String pos;
	private String selectedPlayerId;
	
	private void showGameStatsPlayByPlays() 
	{
		Team awayTeam = game.getAwayTeam();
		String awayTeamShortName = awayTeam.getTeamAbbreviation();
		
		Team homeTeam = game.getHomeTeam();
		String homeTeamShortName = homeTeam.getTeamAbbreviation();
		
		// Every section starts with its team abbreviation header, even when that team has no
		// entries.
		String awayGoalScorers = awayTeamShortName + ":\n";
		String homeGoalScorers = homeTeamShortName + ":\n";
		String awayPenalties = awayTeamShortName + ":\n";
		String homePenalties = homeTeamShortName + ":\n";
		
		// playByPlays must be non-null. If it is empty, each section shows only its team header.
		for (int i = 0; i < playByPlays.length; i++) 
		{
			PlayByPlay playByPlay = playByPlays[i];
			String type = playByPlay.getType();
			
			int gameType = playByPlay.getGameType();
			int period = playByPlay.getPeriod();
			String periodStr = getPeriodString(gameType, period);
			
			// Matching is exact and case-sensitive, and type must be non-null. Types other than
			// "Goal" and "Penalty" are skipped.
			if (type.equals("Goal")) 
			{
				String goalScorer = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();
				
				goalScorer += " (" + playByPlay.getTotes() + ")";
				
				String shotType = playByPlay.getShotType();
				if (shotType != null && !shotType.equalsIgnoreCase("")) 
				{
					goalScorer += " " + shotType;
				}
				
				String assists = playByPlay.getAssists();
				if (assists != null && !assists.equalsIgnoreCase("")) 
				{
					goalScorer += " - Assists: " + assists;
				}
				
				goalScorer += "\n";
				
				if (playByPlay.isTeamHome()) 
				{
					homeGoalScorers += goalScorer;
				} 
				else
				{
					awayGoalScorers += goalScorer;
				}
			} 
			else if (type.equals("Penalty")) 
			{
				String penalty = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();

				String sweater = playByPlay.getSweater();
				if (sweater != null && !sweater.equalsIgnoreCase(""))
				{
					penalty += " (" + playByPlay.getSweater() + ")";
				}
				
				penalty += "\n";
				
				if (playByPlay.isTeamHome()) 
				{
					homePenalties += penalty;
				} 
				else 
				{
					awayPenalties += penalty;
				}
			}
		}
		
		// Away entries are always shown above home entries, in the order the feed lists them.
		String goalScorersStr = awayGoalScorers + homeGoalScorers;
		mGameStats_ScorersText.setText(goalScorersStr);

		String penaltiesStr = awayPenalties + homePenalties;
		mGameStats_PenaltiesText.setText(penaltiesStr);
		
		updateAudio();
		updateVideo();
	}
	
	private String getPeriodString(int gameType, int period) 
	{
		// Stays empty for any period the branches below do not map.
		String periodStr = "";

		String[] periodStrArr = {"1st", "2nd", "3rd", "OT", "SO"};
		String[] periodStrArr2 = {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
		
		// game type 3: overtime periods continue instead of a shootout
		if (gameType == 3) 
		{
			// Type 3 allows up to six periods from the table, so period 5 reads "2nd OT" and
			// period 6 reads "3rd OT".
			if (period >= 1 && period <= 6) 
			{
				periodStr = periodStrArr2[period - 1];
			} 
			else if (period > 6) 
			{
				// Past the table, overtime is numbered from period minus three, so period 7 reads
				// "4th OT" and period 8 reads "5th OT".
				periodStr = (period - 3) + "th OT";
			}
		} 
		else 
		{
			// Other game types end with one OT and a shootout, so period 5 reads "SO". Period 0 or
			// any period above 5 returns an empty string.
			if (period >= 1 && period <= 5) 
			{
				periodStr = periodStrArr[period - 1];
			}
		}
		return periodStr;
	}

	private GeoFencingTask geoFencingTask;

	private void fetchGeoFencing()
	{
		// Only a running task is cancelled, and the field then points to the new task. The
		// interrupt flag lets a blocking fetch stop early.
		if (geoFencingTask != null && geoFencingTask.getStatus() == AsyncTask.Status.RUNNING) 
		{
			geoFencingTask.cancel(true);
		}

		geoFencingTask = new GeoFencingTask();
		geoFencingTask.execute((Void) null);
	}

	private void initTeamStatsView()
	{
		// Old tab content is removed before inflating. Otherwise findViewById below could match
		// views with the same ids from an earlier inflation.
		mTabMainContent.removeAllViews();

		// add view to main content layout
		View v = mInflater.inflate(R.layout.team_stats, null);
		mTabMainContent.addView(v);

		currentTab = 110;
		
		mTeamStats_Screen = (LinearLayout)this.findViewById(R.id.TeamStats_Screen);
		
		mTeamStats_TabLeft = (LinearLayout)this.findViewById(R.id.TeamStats_TabLeft);
		mTeamStats_AwayTeamIcon1 = (ImageView)this.findViewById(R.id.TeamStats_AwayTeamIcon1);
		mTeamStats_AwayTeamName = (TextView)this.findViewById(R.id.TeamStats_AwayTeamName1);
		// The left tab, shown for the away team, holds the button that switches to the home team.
		// The right tab holds the reverse button.
		mTeamStats_HomeTeamButton = (LinearLayout)this.findViewById(R.id.TeamStats_HomeTeamButton1);
		mTeamStats_HomeTeamIcon1 = (ImageView)this.findViewById(R.id.TeamStats_HomeTeamIcon1);
		
		mTeamStats_TabRight = (LinearLayout)this.findViewById(R.id.TeamStats_TabRight);
		mTeamStats_AwayTeamButton = (LinearLayout)this.findViewById(R.id.TeamStats_AwayTeamButton2);
		mTeamStats_AwayTeamIcon2 = (ImageView)this.findViewById(R.id.TeamStats_AwayTeamIcon2);
		mTeamStats_HomeTeamIcon2 = (ImageView)this.findViewById(R.id.TeamStats_HomeTeamIcon2);
		mTeamStats_HomeTeamName = (TextView)this.findViewById(R.id.TeamStats_HomeTeamName2);

		mTeamStats_InfoPanel = (FrameLayout)this.findViewById(R.id.TeamStats_InfoPanel);
		mTeamStats_InfoText = (TextView)this.findViewById(R.id.TeamStats_InfoText);
		mTeamStats_Loading = (ProgressBar)this.findViewById(R.id.TeamStats_Loading);
		mTeamStats_MainContent = (LinearLayout)this.findViewById(R.id.TeamStats_MainContent);
		
		mPlayer_Screen = (LinearLayout)this.findViewById(R.id.Player_Screen);
		
		// Each team switch reloads data for the team chosen by isAwayTeam.
		mTeamStats_AwayTeamButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isAwayTeam = true;

				mTeamStats_TabLeft.setVisibility(View.VISIBLE);
				mTeamStats_TabRight.setVisibility(View.GONE);
				
				getData();
			}
		});
		
		mTeamStats_HomeTeamButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isAwayTeam = false;

				mTeamStats_TabLeft.setVisibility(View.GONE);
				mTeamStats_TabRight.setVisibility(View.VISIBLE);
				
				getData();
			}
		});

		mTeamStats_Screen.setVisibility(View.VISIBLE);

		Team awayTeam = game.getAwayTeam();
		String awayTeamName = awayTeam.getName();
		awayTeam.getCity();
		awayTeam.getTeamAbbreviation();
		
		Team homeTeam = game.getHomeTeam();
		String homeTeamName = homeTeam.getName();
		homeTeam.getCity();
		homeTeam.getTeamAbbreviation();

		mTeamStats_AwayTeamIcon1.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
		mTeamStats_AwayTeamName.setText(awayTeamName);
		mTeamStats_HomeTeamIcon1.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
		
		mTeamStats_AwayTeamIcon2.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
		mTeamStats_HomeTeamIcon2.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
		mTeamStats_HomeTeamName.setText(homeTeamName);
		
		// isAwayTeam keeps its value when this view is rebuilt, so the last selected team stays
		// selected. It starts as the away team.
		if (isAwayTeam)
		{
			mTeamStats_TabLeft.setVisibility(View.VISIBLE);
			mTeamStats_TabRight.setVisibility(View.GONE);
		}
		else
		{
			mTeamStats_TabLeft.setVisibility(View.GONE);
			mTeamStats_TabRight.setVisibility(View.VISIBLE);
		}
		
		mPlayer_Screen.setVisibility(View.GONE);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		params.put("State", game.getGameState() + "");
		// Analytics events are sent only after the Flurry session has started.
		if (flurryStarted) 
		{
			FlurryAgent.onEvent("GameActivity: show team stats.", params);
		}

		// Called last, after every view field is bound and the tab is set, so the loaded data has
		// somewhere to go.
		getData();
	}
	
	private void showTeamPlayers(TeamPlayers teamPlayers) 
	{
		// Cleared first so switching teams replaces the rows instead of adding to them.
		mTeamStats_MainContent.removeAllViews();
		
		// add views to main content layout
		Skater[] skaters = teamPlayers.getSkaters();
		
		if (skaters.length > 0)
		{
			View skaterTitle = mInflater.inflate(R.layout.skater_title, null);
			mTeamStats_MainContent.addView(skaterTitle);
		}
		
		for (int i = 0; i < skaters.length; i++) 
		{

			Skater skater = skaters[i];
			
			View v = mInflater.inflate(R.layout.skater_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			// Copied into final locals so each row's listener keeps its own player, not the one
			// from the last loop pass.
			final String playerId = skater.getPlayerId();
			final String posStr = skater.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					// The clicked player's id and position are stored before initPlayerView runs.
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Skater_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Skater_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Skater_Name);
			TextView g = (TextView)v.findViewById(R.id.TeamStats_Skater_G);
			TextView a = (TextView)v.findViewById(R.id.TeamStats_Skater_A);
			TextView pm = (TextView)v.findViewById(R.id.TeamStats_Skater_PM);
			TextView pim = (TextView)v.findViewById(R.id.TeamStats_Skater_PIM);
			TextView s = (TextView)v.findViewById(R.id.TeamStats_Skater_S);
			TextView toi = (TextView)v.findViewById(R.id.TeamStats_Skater_TOI);

			number.setText(String.valueOf(skater.getNum()));
			position.setText(skater.getPos());
			name.setText(skater.getName());
			
			// grey out zero values
			if (skater.getG() == 0) g.setTextColor(0xFF808080);
			if (skater.getA() == 0) a.setTextColor(0xFF808080);
			if (skater.getPm() == 0) pm.setTextColor(0xFF808080);
			// PIM is a string, so zero is detected by comparing the text to "0". A null value is
			// never greyed.
			if (skater.getPim() != null && skater.getPim().equalsIgnoreCase("0")) pim.setTextColor(0xFF808080);
			if (skater.getSog() == 0) s.setTextColor(0xFF808080);
			
			g.setText(String.valueOf(skater.getG()));
			a.setText(String.valueOf(skater.getA()));
			pm.setText(String.valueOf(skater.getPm()));
			pim.setText(String.valueOf(skater.getPim()));
			s.setText(String.valueOf(skater.getSog()));
			toi.setText(skater.getToi());
			
			mTeamStats_MainContent.addView(v);
		}
		
		Goalie[] goalies = teamPlayers.getGoalies();
		
		if (goalies.length > 0)
		{
			View goalieTitle = mInflater.inflate(R.layout.live_goalie_title, null);
			mTeamStats_MainContent.addView(goalieTitle);
		}

		for (int i = 0; i < goalies.length; i++) 
		{
			Goalie goalie = goalies[i];

			View v = mInflater.inflate(R.layout.live_goalie_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			final String playerId = goalie.getPlayerId();
			final String posStr = goalie.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Goalie_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Goalie_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Goalie_Name);
			TextView sa = (TextView)v.findViewById(R.id.TeamStats_Goalie_SA);
			TextView ga = (TextView)v.findViewById(R.id.TeamStats_Goalie_GA);
			TextView sv = (TextView)v.findViewById(R.id.TeamStats_Goalie_SV);
			TextView gaa = (TextView)v.findViewById(R.id.TeamStats_Goalie_GAA);
			TextView svp = (TextView)v.findViewById(R.id.TeamStats_Goalie_SVP);

			number.setText(String.valueOf(goalie.getNum()));
			position.setText(goalie.getPos());
			name.setText(goalie.getName());
			sa.setText(String.valueOf(goalie.getShots()));
			ga.setText(String.valueOf(goalie.getGa()));
			sv.setText(String.valueOf(goalie.getSa()));
			gaa.setText(String.valueOf(goalie.getGaa()));
			svp.setText(String.valueOf(goalie.getSvp()));
			
			mTeamStats_MainContent.addView(v);
		} 

		Scratch[] scratches = teamPlayers.getScratch();
		
		if (scratches.length > 0)
		{
			View scratchTitle = mInflater.inflate(R.layout.scratch_title, null);
			mTeamStats_MainContent.addView(scratchTitle);
		}

		for (int i = 0; i < scratches.length; i++) 
		{

			Scratch scratch = scratches[i];
			
			View v = mInflater.inflate(R.layout.scratch_row, null);
			v.setBackgroundResource(android.R.drawable.list_selector_background);
			
			final String playerId = scratch.getPlayerId();
			final String posStr = scratch.getPos();
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (flurryStarted) 
					{
						FlurryAgent.onEvent("player select:team stats:ingame");
					}
					
					selectedPlayerId = playerId;
					pos = posStr;
					
					initPlayerView();
				}
			});
			
			TextView number = (TextView)v.findViewById(R.id.TeamStats_Scratch_Number);
			TextView position = (TextView)v.findViewById(R.id.TeamStats_Scratch_Position);
			TextView name = (TextView)v.findViewById(R.id.TeamStats_Scratch_Name);
			
			number.setText(String.valueOf(scratch.getNum()));
			position.setText(scratch.getPos());
			name.setText(scratch.getName());

			mTeamStats_MainContent.addView(v);
		}

		// The info panel is hidden only after all rows are added, and the filled list is shown in
		// its place.
		mTeamStats_InfoPanel.setVisibility(View.GONE);
		mTeamStats_MainContent.setVisibility(View.VISIBLE);
	}
}
