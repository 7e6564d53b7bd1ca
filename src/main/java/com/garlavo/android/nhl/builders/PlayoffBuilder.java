/*
 * Builds one list-row view for a playoff series, a playoff game or a scheduled game. The caller
 * picks one of four setMatchup overloads, each of which stores a POMatchup and a type code.
 * Optional setters tune favorite mode, score display, the watch button and the time zone.
 * createItem then inflates one of two layouts, chosen by game state, and fills in team, score,
 * date and TV text through the private helpers, which all read the same stored matchup and flags.
 * Because createItem reads the fields when it runs, setters must be called before it, and
 * getWatchButton is only useful on the view it returned.
 */
package com.garlavo.android.nhl.builders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playoffs.POGame;
import com.garlavo.android.nhl.bean.playoffs.POMatchup;
import com.garlavo.android.nhl.bean.playoffs.POSeed;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.live.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PlayoffBuilder {

	/**
	 * Type codes stored in mType: TYPE_NONE makes createItem return null, and each setMatchup
	 * overload sets one of the other four, which later chooses which date, TV and status texts
	 * appear.
	 */
	public static final byte TYPE_NONE = 0;
	public static final byte TYPE_ROUND = 1;
	public static final byte TYPE_SERIES = 2;
	public static final byte TYPE_GAME = 3;
	public static final byte TYPE_SCHEDULE = 4;
	
	/**
	 * fixGameDate only handles 0 (eastern time) and 1 (local time); this value, or any other,
	 * makes it return null, so the row gets no date text.
	 */
	public static final int TIMEZONE_NONE = -1;
	
	private static final int TOP_COLOR_LIVE = 0xffff0000;
	
	/**
	 * Marker times for an unscheduled (TBD) or postponed (PPD) game; fixGameDate compares either
	 * the whole start string or just its time part against them.
	 */
	private static final String TBD_TIME = "0:00:00";
	private static final String TBD_STR = "TBD";
	private static final String PPD_TIME = "1:00:00";
	private static final String PPD_STR = "PPD";
	
	/**
	 * Gates both setShowWatchLive and the visibility check in innerCreateItem, so while it is
	 * false this class never changes the watch button's visibility.
	 */
	private static final boolean CAN_SHOW_WATCH_BTN = false;
	
	private LayoutInflater mInflater;
	private POMatchup mMatchup;
	private byte mType;
	private boolean mFavOn;
	private boolean mDisplayScores;
	private boolean mShowWatchLive;
	private int mTimeZone;
	private boolean mAudioOn;
	
	public PlayoffBuilder(LayoutInflater inflater){
		mInflater = inflater;
		mType = TYPE_NONE;
		mDisplayScores = true;
		mAudioOn = false;
		mTimeZone = TIMEZONE_NONE;
 	}
	
	public void setTimeZone(int timeZone){
		mTimeZone = timeZone;
	}
	
	/**
	 * set favorite is on or off
	 * @param favOn favorite is on
	 */
	public void setFavOn(boolean favOn){
		mFavOn = favOn;
	}
	
	/**
	 * set display scores<br>
	 * if not, scores will always be "-"<br>
	 * and finished games will show "FINAL"
	 * @param displayScores true if scores will be displayed or not
	 */
	public void setDisplayScores(boolean displayScores){
		mDisplayScores = displayScores;
	}
	
	/**
	 * set show watch live<br>
	 * the watch button is currently always disabled
	 * @param showWatchLive true for display
	 */
	public void setShowWatchLive(boolean showWatchLive){
		mShowWatchLive = CAN_SHOW_WATCH_BTN && showWatchLive;
	}
	
	/**
	 * set playoff series<br>
	 * @param seriesStatus series status
	 * @param topSeed top seed
	 * @param bottomSeed bottom seed
	 * @param featuredPOGame featured game
	 */
	public void setMatchup(String seriesStatus, POSeed topSeed, POSeed bottomSeed, POGame featuredPOGame){
		// Series form: keeps the status text, which a non-game row later shows in the bottom line
		// followed by " >".
		POMatchup matchup = new POMatchup();
		matchup.setSeriesStatus(seriesStatus);
		matchup.setPoTopSeed(topSeed);
		matchup.setPoBottomSeed(bottomSeed);
		matchup.setFeaturedPOGame(featuredPOGame);
		mMatchup = matchup;
		mType = TYPE_SERIES;
	}
	
	/**
	 * set playoff game <br>
	 * @param topSeed top seed
	 * @param bottomSeed bottom seed
	 * @param featuredPOGame featured game
	 */
	public void setMatchup(POSeed topSeed, POSeed bottomSeed, POGame featuredPOGame){
		// Game form: no series status is set, and TYPE_GAME rows put the date and TV info in the
		// top and bottom lines instead.
		POMatchup matchup = new POMatchup();
		matchup.setPoTopSeed(topSeed);
		matchup.setPoBottomSeed(bottomSeed);
		matchup.setFeaturedPOGame(featuredPOGame);
		mMatchup = matchup;
		mType = TYPE_GAME;
	}
	
	/**
	 * set game schedule
	 * @param game schedule game
	 */
	public void setMatchup(Game game){
		// The away team becomes the top seed and the home team the bottom seed; innerCreateItem
		// later matches seeds by abbreviation, so away stays away.
		Team awayTeam = game.getAwayTeam();
		Team homeTeam = game.getHomeTeam();
		
		POSeed topSeed = new POSeed();
		topSeed.setAbbr(awayTeam.getTeamAbbreviation());
		topSeed.setCity(awayTeam.getCity());
		topSeed.setName(awayTeam.getName());
		topSeed.setRank(awayTeam.getRank());
		
		POSeed bottomSeed = new POSeed();
		bottomSeed.setAbbr(homeTeam.getTeamAbbreviation());
		bottomSeed.setCity(homeTeam.getCity());
		bottomSeed.setName(homeTeam.getName());
		bottomSeed.setRank(homeTeam.getRank());
		
		POGame featuredPOGame = new POGame();
		featuredPOGame.setAwayScore(awayTeam.getGoals());
		featuredPOGame.setAwayTeamAbbr(awayTeam.getTeamAbbreviation());
		featuredPOGame.setHomeScore(homeTeam.getGoals());
		featuredPOGame.setHomeTeamAbbr(homeTeam.getTeamAbbreviation());
		featuredPOGame.setGameNumber(game.getSeriesGameNumber());
		featuredPOGame.setTvInfo(game.getTvInfo());
		featuredPOGame.setEasternStartTime(game.getGameDate());
		String gameState = game.getGameState();
		// game states: 2 not started, 3 live, 6 finished
		if(gameState==null||gameState.trim().length()==0){
			featuredPOGame.setGameState(POGame.STATE_PRE);
			featuredPOGame.setTimeRemaining(null);
		}else{
			if(gameState.toUpperCase().indexOf("LIVE")>=0){
				featuredPOGame.setGameState(POGame.STATE_LIVE);
				String progressTime = game.getProgressTime();
				if(progressTime==null||progressTime.trim().length()<=0){
					featuredPOGame.setTimeRemaining(gameState);
				}else{
					featuredPOGame.setTimeRemaining(progressTime);
				}
			}else{
				featuredPOGame.setGameState(POGame.STATE_FINAL);
				featuredPOGame.setTimeRemaining(gameState);
			}
		}
		
		POMatchup matchup = new POMatchup();
		matchup.setSeriesStatus(game.getSeriesStatus());
		matchup.setPoTopSeed(topSeed);
		matchup.setPoBottomSeed(bottomSeed);
		matchup.setFeaturedPOGame(featuredPOGame);
		
		mMatchup = matchup;
		mType = TYPE_SCHEDULE;
	}
	
	/**
	 * set playoff matchup
	 * @param poMatchup matchup
	 */
	public void setMatchup(POMatchup poMatchup){
		// Stores the caller's object itself, so later changes to it show up in the next
		// createItem.
		mMatchup = poMatchup;
		mType = TYPE_ROUND;
	}
	
	/**
	 * create the view object
	 */
	public View createItem(){
		if(mType==TYPE_NONE){
			return null;
		}else if(mInflater==null){
			return null;
		}else{
			// Favorite mode is honored only for schedule rows; this overwrites mFavOn, so after
			// one non-schedule build it stays false until setFavOn is called again.
			mFavOn = mFavOn&&(mType==TYPE_SCHEDULE);
			View itemView = null;
			// A null anywhere on the way, such as a missing featured game or seed, or a view id
			// absent from the inflated layout, gives a null row instead of a crash.
			try{
				itemView = innerCreateItem();
			}catch(NullPointerException ne){}
			return itemView;
		}
	}
	
	/**
	 * get the watch button to set listener
	 * @param itemView item view
	 * @return watch button
	 */
	public Button getWatchButton(View itemView){
		if(itemView==null){
			return null;
		}else{
			Button watchBtn = (Button)itemView.findViewById(R.id.watch);
			// Returns null when the button is hidden, so a caller only attaches a listener to a
			// button the user can see.
			if(watchBtn==null||watchBtn.getVisibility()!=View.VISIBLE){
				return null;
			}else{
				return watchBtn;
			}
		}
	}
	
	/**
	 * real work to create item view
	 * @return view item
	 */
	private View innerCreateItem(){
		String seriesStatusStr = mMatchup.getSeriesStatus();
		POGame featuredPOGame = mMatchup.getFeaturedPOGame();
		int gameState = featuredPOGame.getGameState();
		int gameNumber = featuredPOGame.getGameNumber();
		int awayGoals = featuredPOGame.getAwayScore();
		int homeGoals = featuredPOGame.getHomeScore();
		String tvInfoStr = featuredPOGame.getTvInfo();
		POSeed topTeam = mMatchup.getPoTopSeed();
		POSeed bottomTeam = mMatchup.getPoBottomSeed();
		
		POSeed awayTeam;
		POSeed homeTeam;
		// The seeds carry no home or away role, so the away side is found by comparing trimmed
		// abbreviations; if they do not match, including when either is null, the top seed is
		// treated as home.
		if(isSameString(topTeam.getAbbr(), featuredPOGame.getAwayTeamAbbr())){
			awayTeam = topTeam;
			homeTeam = bottomTeam;
		}else{
			awayTeam = bottomTeam;
			homeTeam = topTeam;
		}
		
		String awayName = awayTeam.getName();
		String homeName = homeTeam.getName();
		
		View itemView = null;
		
		// game states: 1, 2 not started; 3, 4 in progress; 5, 6, 7 finished
		switch(gameState){
		case POGame.STATE_FUT:
		case POGame.STATE_PRE:{
			itemView = mInflater.inflate(R.layout.round_by_round_row2, null);
			// TYPE_GAME rows show the date in the top info line instead of this field.
			if(mType!=TYPE_GAME){
				TextView textView = (TextView)itemView.findViewById(R.id.Schedule_Row_GameDate);
				String gameDateStr = fixGameDate();
				textView.setText(gameDateStr);
			}
			break;
		}
		case POGame.STATE_LIVE:
		case POGame.STATE_CRIT:
		case POGame.STATE_OVER:
		case POGame.STATE_FINAL:
		case POGame.STATE_OFF:{
			itemView = mInflater.inflate(R.layout.round_by_round_row, null);
			TextView awayGoalsText = (TextView)itemView.findViewById(R.id.Schedule_Row_AwayGoals);
			TextView homeGoalsText = (TextView)itemView.findViewById(R.id.Schedule_Row_HomeGoals);
			TextView gameStateText = (TextView)itemView.findViewById(R.id.Schedule_Row_GameState);
			Button watchBtn = (Button)itemView.findViewById(R.id.watch);
			ImageView musicIcon = (ImageView)itemView.findViewById(R.id.Schedule_Row_MusicIcon);
			
			if(mDisplayScores){
				awayGoalsText.setText(String.valueOf(awayGoals));
				homeGoalsText.setText(String.valueOf(homeGoals));
			}else{
				awayGoalsText.setText("-");
				homeGoalsText.setText("-");
			}
			gameStateText.setText(fixTimeRemaining());
			if(CAN_SHOW_WATCH_BTN&&mShowWatchLive){
				switch(gameState){
				case POGame.STATE_LIVE:
				case POGame.STATE_CRIT:{
					watchBtn.setVisibility(View.VISIBLE);
					break;
				}
				}
			}
			// mAudioOn starts false and no shown method changes it, so the music icon keeps its
			// layout visibility.
			if(mAudioOn){
				musicIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
		
		itemView.setBackgroundResource(android.R.drawable.list_selector_background);

		LinearLayout tableLayout = (LinearLayout)itemView.findViewById(R.id.Schedule_Table);
		ImageView awayIcon = (ImageView)itemView.findViewById(R.id.Schedule_Row_AwayIcon);
		ImageView homeIcon = (ImageView)itemView.findViewById(R.id.Schedule_Row_HomeIcon);
		TextView awayNameText = (TextView)itemView.findViewById(R.id.Schedule_Row_AwayName);
		TextView homeNameText = (TextView)itemView.findViewById(R.id.Schedule_Row_HomeName);
		TextView topInfoText = (TextView)itemView.findViewById(R.id.top_info);
		TextView bottomInfoText = (TextView)itemView.findViewById(R.id.bottom_info);
		
		View tvInfoContainer = itemView.findViewById(R.id.round_tv_info);
		ImageView tvInfoIcon = (ImageView)itemView.findViewById(R.id.tv_icon);
		TextView tvInfoText = (TextView)itemView.findViewById(R.id.tv_info_text);
		
		tableLayout.setClickable(false);
		
		awayIcon.setImageResource(CommonUtil.getTeamIcon(awayName));
		homeIcon.setImageResource(CommonUtil.getTeamIcon(homeName));
		awayNameText.setText(generateTeamText(awayTeam));
		homeNameText.setText(generateTeamText(homeTeam));
		// e.g. game number 3 gives "Game 3", which TYPE_GAME rows then extend with " LIVE NOW" in
		// red or with a space and the date.
		topInfoText.setText("Game "+gameNumber);
		if(mType==TYPE_GAME){
			switch(gameState){
			case POGame.STATE_LIVE:
			case POGame.STATE_CRIT:{
				topInfoText.append(" LIVE NOW");
				topInfoText.setTextColor(TOP_COLOR_LIVE);
				break;
			}
			default:{
				String tempDateStr = fixGameDate();
				topInfoText.append(" ");
				if(tempDateStr!=null){
					topInfoText.append(tempDateStr);
				}
				break;
			}
			}
			// Game rows show TV info through the icon and the bottom line, and hide both once the
			// game is over.
			switch(gameState){
			case POGame.STATE_OVER:
			case POGame.STATE_FINAL:
			case POGame.STATE_OFF:{
				tvInfoIcon.setVisibility(View.GONE);
				bottomInfoText.setVisibility(View.GONE);
				break;
			}
			default:
				if(!isEmptyString(tvInfoStr)){
					tvInfoIcon.setVisibility(View.VISIBLE);
					bottomInfoText.setText(fixTVInfo(tvInfoStr));
				}
				break;
			}
		}else{
			// Other rows use the separate TV container, which keeps its layout visibility when the
			// TV string is empty, and the bottom line holds the series status.
			switch(gameState){
			case POGame.STATE_OVER:
			case POGame.STATE_FINAL:
			case POGame.STATE_OFF:{
				tvInfoContainer.setVisibility(View.GONE);
				break;
			}
			default:
				if(!isEmptyString(tvInfoStr)){
					tvInfoContainer.setVisibility(View.VISIBLE);
					tvInfoText.setText(fixTVInfo(tvInfoStr));
				}
				break;
			}
			if(!isEmptyString(seriesStatusStr)){
				bottomInfoText.setText(seriesStatusStr+" >");
			}
		}

		return itemView;
	}
	
	/**
	 * generate team text
	 */
	private String generateTeamText(POSeed team){
		// e.g. abbreviation "BOS" and rank 2 give "BOS (#2)".
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(team.getAbbr());
		strBuffer.append(" (#");
		strBuffer.append(team.getRank());
		strBuffer.append(")");
		return strBuffer.toString();
	}
	
	/**
	 * compare two strings
	 */
	private boolean isSameString(String first, String second){
		if(first==null||second==null){
			return false;
		}
		return first.trim().equals(second.trim());
	}
	
	/**
	 * check string is empty
	 */
	private boolean isEmptyString(String str){
		return str==null||str.trim().length()==0;
	}
	
	/**
	 * fix tv info, removing parenthesized parts
	 */
	private String fixTVInfo(String tvInfoStr){
		// Strips every parenthesized part but keeps the spaces around it, e.g. "CBC (CA)" becomes
		// "CBC ".
		tvInfoStr = tvInfoStr.replaceAll("\\([^\\)]*\\)", "");
		return tvInfoStr;
	}

	/**
	 * fix time remaining here
	 */
	private String fixTimeRemaining(){
		POGame featuredGame = mMatchup.getFeaturedPOGame();
		if(featuredGame==null){
			return null;
		}
		int gameState = featuredGame.getGameState();
		String gameDateStr = featuredGame.getEasternStartTime();
		String timeRemaining = featuredGame.getTimeRemaining();
		String dateStr = "";
		// In favorite mode a date prefix is built from a start string of one or two
		// space-separated parts whose first part is "M/D/Y", e.g. "4/15/2012 19:00:00" gives "Apr
		// 15" plus a newline.
		if(mFavOn&&gameDateStr!=null){
			String[] gameDatePart = gameDateStr.split(" ");
			if(gameDatePart.length==1||gameDatePart.length==2){
				String datePartStr = gameDatePart[0].trim();
				String[] tempArray = datePartStr.split("/");
				if(tempArray.length==3){
					int month = Integer.parseInt(tempArray[0]);
					int day = Integer.parseInt(tempArray[1]);
					int year = Integer.parseInt(tempArray[2]);
					dateStr = getFavDate(day, month, year);
					dateStr += "\n";
				}
			}
		}
		// Live games show the prefix plus the remaining time; finished games show the prefix plus
		// "FINAL" when scores are hidden, or else the stored text; pre-game states return the
		// stored time unchanged.
		switch(gameState){
		case POGame.STATE_LIVE:
		case POGame.STATE_CRIT:{
			timeRemaining = dateStr+timeRemaining;
			break;
		}
		case POGame.STATE_OVER:
		case POGame.STATE_FINAL:
		case POGame.STATE_OFF:{
			if(!mDisplayScores){
				timeRemaining = "FINAL";
			}
			timeRemaining = dateStr+timeRemaining;
			break;
		}
		}
		return timeRemaining;
	}
	
	/**
	 * build the display text for the featured game's start date and time
	 */
	private String fixGameDate(){
		POGame featuredGame = mMatchup.getFeaturedPOGame();
		if(featuredGame==null){
			return null;
		}
		
		int gameState = featuredGame.getGameState();
		String gameDateStr = featuredGame.getEasternStartTime();
		if(gameDateStr==null){
			return null;
		}
		
		gameDateStr = gameDateStr.trim();
		// Expects "M/D/Y H:MM", optionally with seconds. When there are not exactly two parts, the
		// whole string is compared with the TBD and PPD markers, and anything else gives null.
		String[] gameDatePart = gameDateStr.split(" ");
		if(gameDatePart==null||gameDatePart.length!=2){
			if(gameDateStr.equalsIgnoreCase(TBD_TIME)){
				return TBD_STR;
			}else if(gameDateStr.equalsIgnoreCase(PPD_TIME)){
				return PPD_STR;
			}else{
				return null;
			}
		}
		String dateStr = gameDatePart[0];
		String timeStr = gameDatePart[1];
		
		//split date
		String[] dateArray = dateStr.split("/");
		if(dateArray.length!=3){
			return null;
		}
		
		//split time
		String[] timeArray = timeStr.split(":");
		if(timeArray.length<2){
			return null;
		}
		
		//create date
		int month = Integer.parseInt(dateArray[0]);
		int day = Integer.parseInt(dateArray[1]);
		int year = Integer.parseInt(dateArray[2]);
		int hour = Integer.parseInt(timeArray[0]);
		int minute = Integer.parseInt(timeArray[1]);
		
		// Two-digit years below 70 map to the 2000s and the rest to the 1900s, e.g. 12 gives 2012
		// and 98 gives 1998.
		if(year<100){
			year = year<70?(2000+year):(1900+year);
		}
		
		String favGameDate = getFavDate(day, month, year);
		
		//tbd
		if(timeStr.equalsIgnoreCase(TBD_TIME)){
			if(mFavOn){
				return favGameDate+"\n"+TBD_STR;
			}else{
				return TBD_STR;
			}
		}else
		if(timeStr.equalsIgnoreCase(PPD_TIME)){
			if(mFavOn){
				return favGameDate+"\n"+PPD_STR;
			}else{
				return PPD_STR;
			}
		}else{
			// The calendar starts at the current moment, and each branch overwrites only the
			// fields it needs, so hour and minute are always set but the date only where a date is
			// formatted.
			Calendar tempCalendar = Calendar.getInstance();
			int timeZone = mTimeZone;
			// finished games in the game view always use eastern time
			if(mType==TYPE_GAME){
				switch(gameState){
				case POGame.STATE_OVER:
				case POGame.STATE_FINAL:
				case POGame.STATE_OFF:
					timeZone = 0;
					break;
				}
			}
			switch(timeZone){
			case 0:{
				tempCalendar.set(Calendar.HOUR_OF_DAY, hour);
				tempCalendar.set(Calendar.MINUTE, minute);
				// e.g. hour 19 and minute 30 give "7:30 PM ET" in an English locale.
				SimpleDateFormat formatter = new SimpleDateFormat("h:mm aa");
				timeStr = formatter.format(tempCalendar.getTime());
				timeStr = timeStr+" ET";
				
				if(mFavOn){
					return favGameDate+"\n"+timeStr;
				}else if(mType!=TYPE_SCHEDULE){
					tempCalendar.set(Calendar.YEAR, year);
					tempCalendar.set(Calendar.MONTH, month-1);
					tempCalendar.set(Calendar.DAY_OF_MONTH, day);
					String format;
					String delim;
					if(mType==TYPE_GAME){
						format = "EEE, MMM d";
						delim = " ";
						switch(gameState){
						case POGame.STATE_LIVE:
						case POGame.STATE_CRIT:{
							timeStr = "ET";
							break;
						}
						case POGame.STATE_OVER:
						case POGame.STATE_FINAL:
						case POGame.STATE_OFF:{
							timeStr = "";
							break;
						}
						}
					}else{
						format = "MMM d";
						delim = "\n";
					}
					SimpleDateFormat localFormatter = new SimpleDateFormat(format);
					favGameDate = localFormatter.format(tempCalendar.getTime());
					return favGameDate+delim+timeStr;
				}else{
					// Schedule rows without favorite mode show only the eastern time.
					return timeStr;
				}
			}
			case 1:{
				//local
				tempCalendar.set(Calendar.DATE, day);
				tempCalendar.set(Calendar.YEAR, year);
				tempCalendar.set(Calendar.HOUR_OF_DAY, hour);
				tempCalendar.set(Calendar.MINUTE, minute);
				
				tempCalendar.set(Calendar.MONTH, month-1);
				
				Date tempDate = tempCalendar.getTime();
				tempDate = CommonUtil.EDT2UTC(tempDate);
				tempDate = CommonUtil.UTC2Local(tempDate);
				tempCalendar = Calendar.getInstance();
				tempCalendar.setTime(tempDate);
				
				SimpleDateFormat formatter = new SimpleDateFormat("h:mm aa");
				timeStr = formatter.format(tempCalendar.getTime());
				timeStr = timeStr+" Local";
				
				// As in the eastern branch, game rows use the weekday form with only "Local" while
				// live; other rows put the month and day and the time on two lines.
				if(mType==TYPE_GAME){
					formatter = new SimpleDateFormat("EEE, MMM d");
					String dateStr4Game = formatter.format(tempCalendar.getTime());
					switch(gameState){
					case POGame.STATE_LIVE:
					case POGame.STATE_CRIT:{
						timeStr = "Local";
						break;
					}
					case POGame.STATE_OVER:
					case POGame.STATE_FINAL:
					case POGame.STATE_OFF:{
						timeStr = "";
						break;
					}
					}
					return dateStr4Game+" "+timeStr;
				}else{
					formatter = new SimpleDateFormat("MMM d");
					String localDateStr = formatter.format(tempCalendar.getTime());
					return localDateStr+"\n"+timeStr;
				}
			}
			default:{
				return null;
			}
			}
		}
	}
	
	/**
	 * get the favorite date text
	 */
	private String getFavDate(int day, int month, int year){
		// Repeats the two-digit year rule so callers may pass the raw parsed year. Note the
		// argument order is day, month, year, while callers parse month first, e.g. (15, 4, 2012)
		// gives "Apr 15".
		if(year<100){
			year = year<70?(2000+year):(1900+year);
		}
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(Calendar.MONTH, month-1);
		tempCalendar.set(Calendar.DAY_OF_MONTH, day);
		tempCalendar.set(Calendar.YEAR, year);
		SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
		return formatter.format(tempCalendar.getTime());
	}
}
