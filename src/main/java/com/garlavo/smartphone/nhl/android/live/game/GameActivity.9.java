package com.garlavo.smartphone.nhl.android.live.game;

import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.player.Draft;
import com.garlavo.android.nhl.bean.player.Goal;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.player.Save;
import com.garlavo.android.nhl.staticdata.Teams;
import com.garlavo.android.nhl.util.PermissionControl;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

/**
 * Screen that shows one player's details and recent plays. The view is filled from the recentPlay
 * and pos fields.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

    private PhotoTask photoTask;

	private RecentPlay recentPlay;
    private String pos;

	private FrameLayout mPlayer_InfoPanel;
	private TextView mPlayer_InfoText;

	private ProgressBar mPlayer_Loading;

	private LinearLayout mPlayer_MainContent;

	private TextView mPlayer_PlayerNameText;
	private TextView mPlayer_PlayerInfo;
	private ImageView mPlayer_TeamIcon;

	private TextView mPlayer_RecentPlayListHeader;
	private LinearLayout mPlayer_RecentPlayListContent;

    /**
     * A null recentPlay means the load failed. In that case only the error panel is shown and the
     * player content is hidden. Otherwise the error panel is hidden and every part of the player
     * view is rebuilt.
     */
    private void updatePlayerView()
    {
        GlobalData globalData = getGlobalData();
        Config config = globalData._config;

        if(recentPlay == null)
        {
            mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }
        else
        {
            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.INVISIBLE);
            mPlayer_InfoPanel.setVisibility(View.GONE);
            mPlayer_MainContent.setVisibility(View.VISIBLE);

            //=== Name
            String playerName = recentPlay.getAkaName();
            mPlayer_PlayerNameText.setText(playerName);

            //=== Thumbnail
            String thumbnailUrl = recentPlay.getThumbnailUrl();
            if(thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase(""))
            {
                // A running photo task is cancelled before a new one starts, so an earlier
                // thumbnail load does not keep running next to the new one.
                if(photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING)
                {
                    photoTask.cancel(true);
                }
                photoTask = new PhotoTask(thumbnailUrl);
                photoTask.execute(new Void[]{null});
            }

            //=== Player Info
            String playerInfoStr = "";
            // The position code is matched ignoring case, so "l" and "L" both give "LEFT WING". A
            // null or unknown code leaves the label empty, and the line may then start with " - "
            // and the team abbreviation.
            if(pos != null && pos.equalsIgnoreCase("L"))
                playerInfoStr += "LEFT WING";
            else if(pos != null && pos.equalsIgnoreCase("R"))
                playerInfoStr += "RIGHT WING";
            else if(pos != null && pos.equalsIgnoreCase("C"))
                playerInfoStr += "CENTER";
            else if(pos != null && pos.equalsIgnoreCase("D"))
                playerInfoStr += "DEFENSEMAN";
            else if(pos != null && pos.equalsIgnoreCase("G"))
                playerInfoStr += "GOALIE";

            // The same team object drives both the info line and the team icon below.
            Team currentTeam = recentPlay.getCurrentTeam();
            if(currentTeam != null)
            {
                String teamAbbr = currentTeam.getTeamAbbreviation();
                if(teamAbbr != null)
                    playerInfoStr += " - "+teamAbbr;
            }

            // Ends the position line with a blank line before the numbered fields.
            playerInfoStr += "\n\n";

            playerInfoStr += "NUMBER: ";
            String number = recentPlay.getJerseyNumber();
            if(number != null)
                playerInfoStr +=number;
            playerInfoStr += "\n";

            playerInfoStr += "HEIGHT: ";
            String height = recentPlay.getHeight();
            if(height != null)
                playerInfoStr += height;
            playerInfoStr += "\n";

            playerInfoStr += "WEIGHT: ";
            String weight = recentPlay.getWeight();
            if(weight != null)
                playerInfoStr += weight;
            playerInfoStr += "\n";

            // The shoots and catches values go on one shared line, which ends after both have been
            // checked.
            String shoots = recentPlay.getShoots();
            String catches = recentPlay.getCatches();
            if(shoots != null)
            {
                playerInfoStr += "SHOOTS: ";
                playerInfoStr += shoots;
            }
            if(catches != null)
            {
                playerInfoStr += "CATCHES: ";
                playerInfoStr += catches;
            }
            playerInfoStr += "\n";

            playerInfoStr += "BIRTHDATE: ";
            String birthdate = recentPlay.getBirthdate();
            if(birthdate != null)
                playerInfoStr +=birthdate;
            playerInfoStr += "\n";

            playerInfoStr += "BIRTHPLACE: ";
            String birthplace = recentPlay.getBirthplace();
            if(birthplace != null)
                playerInfoStr +=birthplace;
            playerInfoStr += "\n";

            // The DRAFTED and ROUND labels are always written. They stay blank when there is no
            // draft. With a draft, a found team abbreviation is upper-cased and the year follows,
            // giving "ABBR / yyyy Draft".
            playerInfoStr += "DRAFTED: ";
            Draft draft = recentPlay.getDraft();
            if(draft != null)
            {
                String draftTeam = draft.getTeam();

                String draftTeamAbbr = Teams.findTeamAbbr(draftTeam);
                if(draftTeamAbbr != null)
                {
                    playerInfoStr +=draftTeamAbbr.toUpperCase();
                }

                String year = draft.getYear();
                if(year != null)
                    playerInfoStr += " / "+year+" Draft";
            }
            playerInfoStr += "\n";

            // A round of "2" and an overall of "45" give "ROUND: 2 (45 overall)".
            playerInfoStr += "ROUND: ";
            if(draft != null)
            {
                String round = draft.getRound();
                if(round != null)
                    playerInfoStr +=round;
                String overall = draft.getOverall();
                if(overall != null)
                    playerInfoStr +=" ("+overall+" overall)";
            }
            playerInfoStr += "\n";

            mPlayer_PlayerInfo.setText(playerInfoStr);

            //=== Team Icon
            if(currentTeam != null)
            {
                String teamLogoName = currentTeam.getLogoName();
                mPlayer_TeamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
            }

            //=== Recent play list
            mPlayer_RecentPlayListContent.removeAllViews();
            String type = recentPlay.getType();
            // Only a type of "goalie", in any case, lists saves. Every other type, and null, lists
            // goals.
            if(type != null && type.equalsIgnoreCase("goalie"))
            {
                mPlayer_RecentPlayListHeader.setText("Recent Save");

                Save[] saves = recentPlay.getSaves();
                if(saves != null && saves.length >0)
                {
                    for(Save save:saves)
                    {
                        View convertView = mInflater.inflate(R.layout.recent_play_row, null);
                        convertView.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)convertView.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)convertView.findViewById(R.id.Player_RecentPlayCamera);

                        String gameDate = save.getGameDate();
                        Team awayTeam = save.getAwayTeam();
                        String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                        Team homeTeam = save.getHomeTeam();
                        String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                        String shooterName = save.getShooterName();
                        String time = save.getTime();
                        String period = save.getPeriod();
                        String periodStr = "";
                        // Period 1 to 3 map to "1st" to "3rd", 4 to "OT" and 5 to "SO". Any other
                        // number leaves the period text empty.
                        String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = Integer.parseInt(period);
                        if(tempPeriod>=1 && tempPeriod<=5)
                            periodStr = periodStrArr[tempPeriod-1];

                        String text = gameDate+" ("+awayTeamAbbr+"@"+homeTeamAbbr+") on "+shooterName+" ("+time+" in "+periodStr+")";
                        descText.setText(text);

                        String videoClip = save.getVideoClip();
                        boolean hasVideo = false;
                        String yyyyMMddStr = null;
                        if(gameDate != null)
                        {
                            // game date is MM/dd/yyyy
                            String[] dateStrArray = gameDate.split("/");
                            // With fewer than three parts, yyyyMMddStr stays null, and the row
                            // then never offers video.
                            if(dateStrArray != null && dateStrArray.length >=3)
                            {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr= dateStrArray[2];
                                // The parts are reordered from MM/dd/yyyy to yyyyMMdd. That lets a
                                // plain string comparison stand in for a date comparison, as long
                                // as month and day are two digits each.
                                yyyyMMddStr = yyyyyStr+MMStr+ddStr;
                            }
                        }
                        // A clip is offered only when the clip name is non-empty and the game date
                        // is strictly later than the "20091201" cutoff. A game on that exact day
                        // gets no video.
                        if(videoClip != null && !videoClip.equalsIgnoreCase("")
                        && yyyyMMddStr!= null && yyyyMMddStr.compareTo("20091201")>0)
                            hasVideo = true;
                        // The permission check runs last, so it overrides the clip and date test.
                        if(!PermissionControl.needShowVideoClips())
                            hasVideo = false;
                        if(hasVideo)
                        {
                            // The URL is built once per row and held in a final local, so the
                            // click listener keeps its own row's URL.
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);
                            cameraIcon.setVisibility(View.VISIBLE);
                            convertView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else
                            cameraIcon.setVisibility(View.INVISIBLE);

                        // A separator is added before every row, including the first. It is 1
                        // pixel tall and full width. 0x33FFFFFF is white at alpha 0x33, about 20%
                        // opacity.
                        View sepView = new View(this);
                        sepView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        sepView.setBackgroundColor(0x33FFFFFF);
						mPlayer_RecentPlayListContent.addView(sepView);
                        mPlayer_RecentPlayListContent.addView(convertView);
                    }
                }
            }
            else
            {
                // Goal rows follow the same period, date, video and separator rules as the save
                // rows above.
                mPlayer_RecentPlayListHeader.setText("Recent Goal");

                Goal[] goals = recentPlay.getGoals();
                if(goals != null && goals.length >0)
                {
                    for(Goal goal:goals)
                    {
                        View convertView = mInflater.inflate(R.layout.recent_play_row, null);
                        convertView.setBackgroundResource(android.R.drawable.list_selector_background);
                        TextView descText = (TextView)convertView.findViewById(R.id.Player_RecentPlayDesc);
                        ImageView cameraIcon = (ImageView)convertView.findViewById(R.id.Player_RecentPlayCamera);

                        String gameDate = goal.getGameDate();
                        String awayTeamAbbr = goal.getAwayTeam().getTeamAbbreviation();
                        String homeTeamAbbr = goal.getHomeTeam().getTeamAbbreviation();
                        String shotType = goal.getShotType();
                        // When the shot type is missing, the row reads "Shot".
                        if(shotType == null)
                            shotType = "Shot";
                        String time = goal.getTime();
                        String period = goal.getPeriod();
                        String periodStr = "";
                        String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
                        int tempPeriod = Integer.parseInt(period);
                        if(tempPeriod>=1 && tempPeriod<=5)
                            periodStr = periodStrArr[tempPeriod-1];

                        String text = gameDate+" ("+awayTeamAbbr+"@"+homeTeamAbbr+") "+shotType+" ("+time+" in "+periodStr+")";
                        descText.setText(text);

                        String videoClip = goal.getVideoClip();
                        boolean hasVideo = false;
                        String yyyyMMddStr = null;
                        if(gameDate != null)
                        {
                            // game date is MM/dd/yyyy
                            String[] dateStrArray = gameDate.split("/");
                            if(dateStrArray != null && dateStrArray.length >=3)
                            {
                                String MMStr = dateStrArray[0];
                                String ddStr = dateStrArray[1];
                                String yyyyyStr= dateStrArray[2];
                                yyyyMMddStr = yyyyyStr+MMStr+ddStr;
                            }
                        }
                        if(videoClip != null && !videoClip.equalsIgnoreCase("")
                        && yyyyMMddStr!= null && yyyyMMddStr.compareTo("20091201")>0)
                            hasVideo = true;
                        if(!PermissionControl.needShowVideoClips())
                            hasVideo = false;
                        if(hasVideo)
                        {
                            final String video = GameUrls.getRecentPlayVideoUrl(globalData, config, videoClip, yyyyMMddStr);
                            cameraIcon.setVisibility(View.VISIBLE);
                            convertView.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    openVideoPlayer(video);
                                }
                            });
                        }
                        else
                            cameraIcon.setVisibility(View.INVISIBLE);

                        View sepView = new View(this);
                        sepView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                        sepView.setBackgroundColor(0x33FFFFFF);
						mPlayer_RecentPlayListContent.addView(sepView);
                        mPlayer_RecentPlayListContent.addView(convertView);
                    }
                }
            }
        }
    }
}
