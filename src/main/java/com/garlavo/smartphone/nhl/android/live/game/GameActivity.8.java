package com.garlavo.smartphone.nhl.android.live.game;

import android.graphics.Color;
import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game detail activity. The play-by-play and player screens are inflated into container layouts
 * and shown or hidden by changing visibility, not by starting new activities.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {
    
    private LinearLayout mTitlePanel;

    private LinearLayout mIceTracker_Screen;
    private LinearLayout mTeamStats_Screen;
    private LinearLayout mPlayByPlay_Screen;
    private LinearLayout mPlayer_Screen;
    
    private FrameLayout mPlayByPlay_InfoPanel;
    private ProgressBar mPlayByPlay_Loading;
    private TextView mPlayByPlay_InfoText;
    private LinearLayout mPlayByPlay_MainContent;
    private Button mPlayByPlay_BackButton;
    private LinearLayout mPlayByPlay_PeriodRow1;
    private Button mPlayByPlay_P1Button;
    private Button mPlayByPlay_P2Button;
    private Button mPlayByPlay_P3Button;
    private ImageButton mPlayByPlay_AllVideosButton;
    private LinearLayout mPlayByPlay_PeriodRow2;
    private Button mPlayByPlay_OTButton;
    private Button mPlayByPlay_SOButton;

    private LinearLayout mPlayByPlay_List;
    
    private FrameLayout mPlayer_InfoPanel;
    private ProgressBar mPlayer_Loading;
    private TextView mPlayer_InfoText;
    private LinearLayout mPlayer_MainContent;
    private Button mPlayer_BackButton;
    private TextView mPlayer_PlayerNameText;
    private ImageView mPlayer_PlayerIcon;
    private TextView mPlayer_PlayerInfo;
    private ImageView mPlayer_TeamIcon;
    private Button mPlayer_RecentPlaysButton;
    private Button mPlayer_PlayerProfileButton;
    private LinearLayout mPlayer_RecentPlayList;
    private TextView mPlayer_RecentPlayListHeader;
    private LinearLayout mPlayer_RecentPlayListContent;
    private LinearLayout mPlayer_PlayerProfilePanel;
    private FrameLayout mPlayer_PlayerProfileInfoPanel;
    private ProgressBar mPlayer_PlayerProfileLoading;
    private TextView mPlayer_PlayerProfileInfoText;
    private LinearLayout mPlayer_PlayerProfileMainContent;
    
    private Game game;
    private int currentTab;

    private PlayByPlay[] playByPlays;
    private PlayByPlay[] videoPlayByPlays;
    private int selectedPeriod;
    private String selectedPlayerId;    

    /**
     * Init play by play view.
     */
    private void initPlayByPlayView() {
        mTitlePanel.setVisibility(LinearLayout.GONE);        
        mIceTracker_Screen.setVisibility(LinearLayout.GONE);
        
        // Old content is cleared before inflating so that reopening the screen does not stack a
        // second play-by-play layout in the container.
        mPlayByPlay_Screen.removeAllViews();
        mPlayByPlay_Screen.addView(mInflater.inflate(R.layout.play_by_play, null));        
        mPlayByPlay_Screen.setVisibility(LinearLayout.VISIBLE);
        
        currentTab = 121;
        
        // These lookups must run after the layout is added to the screen, or findViewById returns
        // null. They are redone on every open because each open inflates fresh views.
        mPlayByPlay_BackButton = (Button)findViewById(R.id.PlayByPlay_BackButton);
        mPlayByPlay_InfoPanel = (FrameLayout)findViewById(R.id.PlayByPlay_InfoPanel);
        mPlayByPlay_InfoText = (TextView)findViewById(R.id.PlayByPlay_InfoText);
        mPlayByPlay_Loading = (ProgressBar)findViewById(R.id.PlayByPlay_Loading);
        mPlayByPlay_MainContent = (LinearLayout)findViewById(R.id.PlayByPlay_MainContent);
        mPlayByPlay_PeriodRow1 = (LinearLayout)findViewById(R.id.PlayByPlay_PeriodRow1);
        mPlayByPlay_P1Button = (Button)findViewById(R.id.PlayByPlay_P1Button);
        mPlayByPlay_P2Button = (Button)findViewById(R.id.PlayByPlay_P2Button);
        mPlayByPlay_P3Button = (Button)findViewById(R.id.PlayByPlay_P3Button);
        mPlayByPlay_AllVideosButton = (ImageButton)findViewById(R.id.PlayByPlay_AllVideosButton);
        mPlayByPlay_PeriodRow2 = (LinearLayout)findViewById(R.id.PlayByPlay_PeriodRow2);
        mPlayByPlay_OTButton = (Button)findViewById(R.id.PlayByPlay_OTButton);
        mPlayByPlay_SOButton = (Button)findViewById(R.id.PlayByPlay_SOButton);
        mPlayByPlay_List = (LinearLayout)findViewById(R.id.PlayByPlay_List);
      
        mPlayByPlay_BackButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                mTitlePanel.setVisibility(LinearLayout.VISIBLE);
                mIceTracker_Screen.setVisibility(LinearLayout.VISIBLE);
                
                // The back button restores the title and ice tracker screens and sets currentTab
                // back from 121 to 120.
                currentTab = 120;
                mPlayByPlay_Screen.setVisibility(LinearLayout.GONE);
            }
        });
        
        mPlayByPlay_P1Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                
                selectedPeriod = 1;
                showPlayByPlays();
            }
        });
        
        mPlayByPlay_P2Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {

                selectedPeriod = 2;
                showPlayByPlays();
            }
        });
        
        mPlayByPlay_P3Button.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 3;
                showPlayByPlays();
            }
        }); 
        
        mPlayByPlay_OTButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 4;
                showPlayByPlays();
            }
        });        
        
        mPlayByPlay_SOButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = 5;
                showPlayByPlays();
            }
        });     

        mPlayByPlay_AllVideosButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                selectedPeriod = -1;
                showPlayByPlays();
            }
        });    
        
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
      
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        
        mPlayByPlay_BackButton.setText(vsAwayTeamName + " vs. " + vsHomeTeamName);
        
        // Each time the screen opens, it starts on the first period whatever was selected last
        // time.
        selectedPeriod = 1;
    
        if (!PermissionControl.needShowVideoClips())
        {
            // INVISIBLE rather than GONE keeps the button's space, so the period buttons in the
            // same row do not shift.
            mPlayByPlay_AllVideosButton.setVisibility(LinearLayout.INVISIBLE);
        }
        
        Map<String, String> mediaInfo = new HashMap<String, String>();
        mediaInfo.put("Game", game.getSeason() + ", " + game.getGameType() 
                + ", " + game.getGameNumber());
        // Concatenating with "" turns a null state into the text "null" instead of throwing.
        mediaInfo.put("State", game.getGameState() + "");
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: show playbyplay.", mediaInfo);                         
        }

        getData();
        
    }
    
    /**
     * Show play by plays.
     */
    private void showPlayByPlays() {
        
        mPlayByPlay_InfoText.setText(""); 
        mPlayByPlay_Loading.setVisibility(ProgressBar.INVISIBLE);
        mPlayByPlay_InfoPanel.setVisibility(FrameLayout.GONE);
        mPlayByPlay_MainContent.setVisibility(LinearLayout.VISIBLE);
        
        String gameState = game.getGameState();
        
        // periodProgess is read from the first play only and stays 0 when there are no plays, so a
        // LIVE game with no plays yet takes the first branch and shows only the three regulation
        // period buttons.
        int periodProgess = 0;
        
        if (playByPlays != null && playByPlays.length > 0)
        {
            PlayByPlay playByPlay = playByPlays[0];
            periodProgess = playByPlay.getPeriodProgress();
        
        }
        
        //no overtime, no shootout
        if (gameState != null && (gameState.equalsIgnoreCase("FINAL")
                 || (gameState.equalsIgnoreCase("LIVE") && periodProgess <= 3))) { 

            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.GONE);

            mPlayByPlay_OTButton.setVisibility(LinearLayout.INVISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.INVISIBLE);
            
        }
        //overtime, no shootout
        else if (gameState != null && (gameState.equalsIgnoreCase("FINAL OT")
                  || (gameState.equalsIgnoreCase("LIVE") && periodProgess == 4))) {
            
            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.VISIBLE);
            
            mPlayByPlay_OTButton.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.INVISIBLE);
            
        }
        //overtime, and shootout
        else if (gameState != null && (gameState.equalsIgnoreCase("FINAL SO")
                  || (gameState.equalsIgnoreCase("LIVE") && periodProgess == 5))) {
            
            mPlayByPlay_P1Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P2Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_P3Button.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_PeriodRow2.setVisibility(LinearLayout.VISIBLE);
            
            mPlayByPlay_OTButton.setVisibility(LinearLayout.VISIBLE);
            mPlayByPlay_SOButton.setVisibility(LinearLayout.VISIBLE);
            
        }    
        
        // -1 is set by the all-videos button. It lists every play in videoPlayByPlays across all
        // periods with no period filter. Values 1 to 5 keep only plays whose getPeriod() equals
        // selectedPeriod, so 4 shows overtime and 5 shows the shootout.
        if (selectedPeriod == -1) {
            //all periods, plays with video only
            List<PlayByPlay> plays = new ArrayList<PlayByPlay>();
            
            if (videoPlayByPlays != null && videoPlayByPlays.length != 0) {
                for (int ii = 0; ii < videoPlayByPlays.length; ii++) {
                    PlayByPlay playByPlay = videoPlayByPlays[ii];
                    plays.add(playByPlay);
                }
            }

            updatePlayByPlayView(plays);
        
        }
        else {

            List<PlayByPlay> plays = new ArrayList<PlayByPlay>();
            
            if (playByPlays != null && playByPlays.length != 0) {
                for (int ii = 0; ii < playByPlays.length; ii++) {
                    PlayByPlay playByPlay = playByPlays[ii];
            
                    int period = playByPlay.getPeriod();
                    if (period == selectedPeriod) {
                        plays.add(playByPlay);
                    }
                }
            }
    
            updatePlayByPlayView(plays);
            
        }
        
    }
    
    
    /**
     * Builds one row per play with a team icon, a "time period description" line and a camera icon
     * when a video exists, each row followed by a thin separator.
     */
    private void updatePlayByPlayView(List<PlayByPlay> plays) {
        
        
        // The list is rebuilt from scratch on every period change, so rows from the previously
        // selected period never remain.
        mPlayByPlay_List.removeAllViews();
        
        // Rows are iterated from the end of the list, so the most recent play ends up on top only
        // if the list is in chronological order.
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
        String vsAwayTeamLogoName = awayTeam.getLogoName();
        
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        String vsHomeTeamLogoName = homeTeam.getLogoName();
        
        int counter = 0;
        PlayByPlay playByPlay;
        
        //do the reverse order, most recent on top
        for (int i = plays.size() - 1; i >= 0; i--) {

            playByPlay = plays.get(i);
            
            //set the logo name, for player name use
            if (playByPlay.isTeamHome()) {
                playByPlay.setTeamLogoName(vsHomeTeamLogoName);
            }
            else {
                playByPlay.setTeamLogoName(vsAwayTeamLogoName);
            }
            
            View vi = mInflater.inflate(R.layout.play_by_play_row, null);
            vi.setBackgroundResource(android.R.drawable.list_selector_background);

            ImageView teamIcon = (ImageView)vi.findViewById(R.id.PlayByPlay_TeamIcon);
            TextView descText = (TextView)vi.findViewById(R.id.PlayByPlay_Desc);
            ImageView cameraIcon = (ImageView)vi.findViewById(R.id.PlayByPlay_Camera);
            
            //assign the data to the views
            if (playByPlay.isTeamHome()) {
                teamIcon.setImageResource(CommonUtil.getTeamIcon(vsHomeTeamName));    
            }
            else {
                teamIcon.setImageResource(CommonUtil.getTeamIcon(vsAwayTeamName));    
            }
            
            //get the string value of the period
            int gameType = playByPlay.getGameType();
            
            //default value
            String periodStr = "";
            
            String[] periodStrs1 = new String[] {"1st", "2nd", "3rd", "OT", "SO"};
            String[] periodStrs2 = new String[] {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
            
            int tempPeriod = playByPlay.getPeriod();
            
            // Playoff periods past the table are numbered from the period, for example period 7
            // gives "4th OT" and period 8 gives "5th OT". Periods below 1 leave periodStr empty.
            if (gameType == 3) { //playoffs
                if (tempPeriod >= 1 && tempPeriod <= 6) {
                    periodStr = periodStrs2[tempPeriod - 1];
                } else if (tempPeriod > 6) {
                    periodStr = (tempPeriod - 3) + "th " + "OT";
                }
            }
            else { //regular season or pre season;
                // Outside playoffs only periods 1 to 5 get a label. Any other period leaves
                // periodStr empty, so the row text has a doubled space.
                if (tempPeriod >= 1 && tempPeriod <= 5) {
                    periodStr = periodStrs1[tempPeriod - 1];
                }
            }
 
            String desc = playByPlay.getTime() + " " + periodStr + " " + playByPlay.getDesc();
            descText.setText(desc);
            
            
            final GlobalData customData = getGlobalData();
            // video is final so the click listener below can capture it. Only rows with a
            // non-empty video get a click listener, so rows without one do nothing when tapped.
            final String video = StreamsUtil.playByPlayVideo(customData, playByPlay);
            
            if (video == null || video.equalsIgnoreCase("")) {
                cameraIcon.setVisibility(ImageView.INVISIBLE);
            }
            else {
                cameraIcon.setVisibility(ImageView.VISIBLE);
                
                vi.setOnClickListener(new LinearLayout.OnClickListener() {
                    
                    public void onClick(View v) {
                        
                        if (flurryStarted)
                        {
                            FlurryAgent.onEvent("play video: play by play:ice tracker:ingame"); 
                        }

                        openVideoPlayer(video);
                    }
                });
            }
            
            mPlayByPlay_List.addView(vi);

            // A separator follows every row, including the last one.
            View separator = new View(this);
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
            // ARGB color. Alpha 0x33 is 51 of 255, so this is white at about 20% opacity, drawn as
            // a 1-pixel line.
            separator.setBackgroundColor(0x33ffffff);
            mPlayByPlay_List.addView(separator);
            
            counter++;
        }
        
    }
    
    /**
     * Init player view.
     */
    private void initPlayerView() {
        mTitlePanel.setVisibility(LinearLayout.GONE);        
        mTeamStats_Screen.setVisibility(LinearLayout.GONE);
        
        // Old content is cleared so that reopening the player screen does not add a second
        // inflated layout. The lookups below must follow addView.
        mPlayer_Screen.removeAllViews();
        mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));        
        mPlayer_Screen.setVisibility(LinearLayout.VISIBLE);
        
        currentTab = 111;
        
        mPlayer_BackButton = (Button)findViewById(R.id.Player_BackButton);
        mPlayer_InfoPanel = (FrameLayout)findViewById(R.id.Player_InfoPanel);
        mPlayer_InfoText = (TextView)findViewById(R.id.Player_InfoText);
        mPlayer_Loading = (ProgressBar)findViewById(R.id.Player_Loading);
        mPlayer_MainContent = (LinearLayout)findViewById(R.id.Player_MainContent);
        mPlayer_PlayerNameText = (TextView)findViewById(R.id.Player_PlayerNameText);
        mPlayer_PlayerIcon = (ImageView)findViewById(R.id.Player_PlayerIcon);
        mPlayer_PlayerInfo = (TextView)findViewById(R.id.Player_PlayerInfo);
        mPlayer_TeamIcon = (ImageView)findViewById(R.id.Player_TeamIcon);
        mPlayer_RecentPlaysButton = (Button)findViewById(R.id.Player_RecentPlaysButton);
        mPlayer_PlayerProfileButton = (Button)findViewById(R.id.Player_PlayerProfileButton);
        mPlayer_RecentPlayList = (LinearLayout)findViewById(R.id.Player_RecentPlayList);
        mPlayer_RecentPlayListHeader = (TextView)findViewById(R.id.Player_RecentPlayListHeader);
        mPlayer_RecentPlayListContent = (LinearLayout)findViewById(R.id.Player_RecentPlayListContent);
        
        mPlayer_PlayerProfilePanel = (LinearLayout)findViewById(R.id.Player_PlayerProfilePanel);
        mPlayer_PlayerProfileInfoPanel = (FrameLayout)findViewById(R.id.Player_PlayerProfileInfoPanel);
        mPlayer_PlayerProfileInfoText = (TextView)findViewById(R.id.Player_PlayerProfileInfoText);
        mPlayer_PlayerProfileLoading = (ProgressBar)findViewById(R.id.Player_PlayerProfileLoading);
        mPlayer_PlayerProfileMainContent = (LinearLayout)findViewById(R.id.Player_PlayerProfileMainContent);
        
        mPlayer_BackButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
                mTitlePanel.setVisibility(LinearLayout.VISIBLE);
                mTeamStats_Screen.setVisibility(LinearLayout.VISIBLE);
                
                // The back button restores the title and team stats screens and sets currentTab
                // back from 111 to 110.
                currentTab = 110;
                mPlayer_Screen.setVisibility(LinearLayout.GONE);
                
            }
        });
        
        mPlayer_RecentPlaysButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
               
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
                
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
                
                mPlayer_RecentPlayList.setVisibility(LinearLayout.VISIBLE);
                mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.GONE);
                
            }
        });
        
        mPlayer_PlayerProfileButton.setOnClickListener(new Button.OnClickListener() {
            
            public void onClick(View v) {
               
                mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
                mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
                
                mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
                mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
                
                mPlayer_RecentPlayList.setVisibility(LinearLayout.GONE);
                mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.VISIBLE);
                
            }
        });
        
        Team awayTeam = game.getAwayTeam();
        String vsAwayTeamName = awayTeam.getName();
      
        Team homeTeam = game.getHomeTeam();
        String vsHomeTeamName =  homeTeam.getName();
        
        mPlayer_BackButton.setText(vsAwayTeamName + " vs. " + vsHomeTeamName);
     
        //set the initial tab
        
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
        mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
        
        mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
        mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
        
        mPlayer_RecentPlayList.setVisibility(LinearLayout.VISIBLE);
        mPlayer_PlayerProfilePanel.setVisibility(LinearLayout.GONE);
        
        Map<String, String> mediaInfo = new HashMap<String, String>();
        // A null selectedPlayerId is logged as the text "null".
        mediaInfo.put("Player Id", selectedPlayerId + "");
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: show team player.", mediaInfo);                         
        }   
        
        getData();
        
    }
    
}
