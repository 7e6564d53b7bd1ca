package com.garlavo.smartphone.nhl.android.live.game;
import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.service.PreviewParser;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen holding the preview, recap and game-stats views for the selected game. It also lists
 * past and upcoming games between the same two teams, and tapping one switches to that game.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

    private FrameLayout mTabMainContent;
    private int currentTab;

    private JSONObject preview;
    private JSONObject preview2;

    private Game game;

    private ImageView mPreview_AwayTeamIcon;
    private ImageView mPreview_HomeTeamIcon;
    private TextView mPreview_AwayText;
    private TextView mPreview_HomeText;
    private FrameLayout mPreview_InfoPanel;
    private TextView mPreview_InfoText;
    private ProgressBar mPreview_Loading;
    private LinearLayout mPreview_MainContent;
    private TextView mPreview_PreviewText;

    private LinearLayout mPreview_FinalGameList;
    private LinearLayout mPreview_UpcomingGameList;
    private TextView mPreview_FinalGameEmptyLabel;
    private TextView mPreview_UpcomingGameEmptyLabel;

    private TextView mPreview_PreviewLabel;
    private TextView mPreview_HeadLine;

    private ImageView mRecap_AwayTeamIcon;
    private ImageView mRecap_HomeTeamIcon;
    private TextView mRecap_AwayText;
    private TextView mRecap_HomeText;
    private FrameLayout mRecap_InfoPanel;
    private TextView mRecap_InfoText;
    private ProgressBar mRecap_Loading;
    private LinearLayout mRecap_MainContent;
    private TextView mRecap_PreviewText;

    private LinearLayout mRecap_FinalGameList;
    private LinearLayout mRecap_UpcomingGameList;
    private TextView mRecap_FinalGameEmptyLabel;
    private TextView mRecap_UpcomingGameEmptyLabel;

    private TextView mRecap_PreviewLabel;
    private TextView mRecap_HeadLine;

    private TextView mGameStats_FinalGameLabel;
    private LinearLayout mGameStats_FinalGameList;
    private TextView mGameStats_FinalGameText;
    private LinearLayout mGameStats_UpcomingGameList;
    private TextView mGameStats_FinalGameEmptyLabel;
    private TextView mGameStats_UpcomingGameEmptyLabel;
    
    private void initPreviewView() {
        mTabMainContent.removeAllViews();
        // The layout must be attached before the findViewById calls below, since they search the
        // activity's hierarchy; detached views would come back as null.
        mTabMainContent.addView(mInflater.inflate(R.layout.preview, null));
        // preview tab
        this.currentTab = 101;

        mPreview_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
        mPreview_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
        mPreview_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
        mPreview_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
        mPreview_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
        mPreview_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
        mPreview_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
        mPreview_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
        mPreview_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);

        mPreview_FinalGameList = (LinearLayout)findViewById(R.id.Preview_FinalGameList);
        mPreview_UpcomingGameList = (LinearLayout)findViewById(R.id.Preview_UpcomingGameList);
        mPreview_FinalGameEmptyLabel = (TextView)findViewById(R.id.Preview_FinalGameEmptyLabel);
        mPreview_UpcomingGameEmptyLabel = (TextView)findViewById(R.id.Preview_UpcomingGameEmptyLabel);

        mPreview_PreviewLabel = (TextView)findViewById(R.id.Preview_PreviewLabel);
        mPreview_HeadLine = (TextView)findViewById(R.id.Preview_HeadLine);

        Team awayTeam = game.getAwayTeam();
        String awayTeamName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeTeamName = homeTeam.getName();
        mPreview_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamName));
        mPreview_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamName));

        Map<String, String> eventParams = new HashMap<String, String>();
        // The Game parameter joins season, game type and game number with ", ", for example "2011,
        // 2, 45".
        eventParams.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        // Concatenating with "" turns the state into a String, including "null" when it has none.
        eventParams.put("State", game.getGameState() + "");
        // Analytics events are sent only once the Flurry session has been started.
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show preview.", eventParams);
        }
        
        // Data is requested only after every view field is bound, because the update methods write
        // to those fields without null checks.
        getData();
    }

    private void initRecapView() {
        // Clearing the container first matters because both tabs share ids. If an older copy
        // stayed attached, findViewById could return its stale view instead of the new one.
        mTabMainContent.removeAllViews();
        // The recap tab inflates the same preview layout, so every mRecap_* field below is looked
        // up by a Preview_* id. The recap and preview fields end up naming views of whichever
        // layout was inflated last.
        mTabMainContent.addView(mInflater.inflate(R.layout.preview, null));
        // recap tab
        this.currentTab = 102;

        mRecap_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
        mRecap_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
        mRecap_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
        mRecap_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
        mRecap_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
        mRecap_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
        mRecap_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
        mRecap_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
        mRecap_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);

        mRecap_FinalGameList = (LinearLayout)findViewById(R.id.Preview_FinalGameList);
        mRecap_UpcomingGameList = (LinearLayout)findViewById(R.id.Preview_UpcomingGameList);
        mRecap_FinalGameEmptyLabel = (TextView)findViewById(R.id.Preview_FinalGameEmptyLabel);
        mRecap_UpcomingGameEmptyLabel = (TextView)findViewById(R.id.Preview_UpcomingGameEmptyLabel);

        mRecap_PreviewLabel = (TextView)findViewById(R.id.Preview_PreviewLabel);
        mRecap_HeadLine = (TextView)findViewById(R.id.Preview_HeadLine);

        Team awayTeam = game.getAwayTeam();
        String awayTeamName = awayTeam.getName();
        Team homeTeam = game.getHomeTeam();
        String homeTeamName = homeTeam.getName();
        mRecap_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamName));
        mRecap_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamName));

        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        eventParams.put("State", game.getGameState() + "");
        // Same event shape as the preview tab, under the recap event name.
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show recap.", eventParams);
        }

        getData();
    }

    /**
     * Fills the game-stats section from preview2. A null preview2 is treated as a network failure.
     */
    private void updatePreview2View() {
        if(preview2==null) {
            mGameStats_FinalGameText.setText("Network Error: Please make sure you have a valid network connection.");
            // The lists are set INVISIBLE, so they still take up space, while the empty labels are
            // removed entirely. The series label keeps its previous text.
            mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
            mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
            mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
            mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
        } else {
            try {
                String finalGameText = "";
                String finalGameLabel = "";

                // game type 3 is a playoff game
                if (this.game.getGameType() == 3) {
                    finalGameLabel = "PLAYOFFS SERIES:";
                } else {
                    finalGameLabel = "SEASON SERIES:";
                }

                if(preview2.has("seriesInfo")){
                    String seriesInfo = preview2.getString("seriesInfo");
                    // A missing or empty seriesInfo leaves the series text blank instead of
                    // showing a placeholder.
                    if(seriesInfo!=null&&!seriesInfo.equalsIgnoreCase("")) {
                        finalGameText = seriesInfo;
                    }
                }

                // The label depends only on the shown game's type, not on the series data.
                mGameStats_FinalGameLabel.setText((String) finalGameLabel);
                mGameStats_FinalGameText.setText((String) finalGameText);

                ArrayList<Game> final_games = PreviewParser.getFinalGames(preview2);

                ArrayList<Game> upcoming_games = PreviewParser.getUpcomingGames(preview2);

                // Old rows are cleared first so that repeated updates do not append duplicate
                // rows.
                mGameStats_FinalGameList.removeAllViews();
                mGameStats_UpcomingGameList.removeAllViews();

                // An empty list shows the first-meeting message in place of any rows.
                if(final_games.size() == 0) {
                    mGameStats_FinalGameList.setVisibility(View.GONE);
                    mGameStats_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
                    mGameStats_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
                } else {
                    mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
                    mGameStats_FinalGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<final_games.size();index++) {
                        // This local shadows the activity's game field. It must be final so the
                        // click listener can capture this row's game, not the one the screen is
                        // showing.
                        final Game game = (Game) final_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                // Tapping a row makes that game the global current game and
                                // rebuilds the tabs for it.
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mGameStats_FinalGameList.addView(view);

                        // A divider goes between rows but not after the last one, so n games give
                        // n - 1 lines.
                        if(index != final_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            // ARGB colour: white with alpha 0x33, about 20% opacity, drawn as a
                            // 1-pixel-high line.
                            line.setBackgroundColor(0x33FFFFFF);

                            mGameStats_FinalGameList.addView(line);
                        }
                    }
                }

                // An empty upcoming list means no further meetings, so the list is hidden and the
                // message shown.
                if(upcoming_games.size() == 0) {
                    mGameStats_UpcomingGameList.setVisibility(View.GONE);
                    mGameStats_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
                    mGameStats_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
                } else {
                    mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
                    mGameStats_UpcomingGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<upcoming_games.size();index++) {
                        final Game game = (Game) upcoming_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mGameStats_UpcomingGameList.addView(view);

                        if(index != upcoming_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);

                            mGameStats_UpcomingGameList.addView(line);
                        }
                    }
                }
            }catch (JSONException e){
            }
        }
    }

    /**
     * Builds one row label: the date, four spaces, then the matchup. A final game shows the goals,
     * for example "date    TOR 3 @ MTL 2". Any other state shows only "date    TOR @ MTL".
     */
    private String getDisplayByGame(Game game) {
        StringBuffer displayName = new StringBuffer();

        Team awayTeam = game.getAwayTeam();
        Team homeTeam = game.getHomeTeam();

        String awayTeamAbbr = awayTeam.getTeamAbbreviation();
        String homeTeamAbbr = homeTeam.getTeamAbbreviation();

        String gameDate = game.getGameDate();
        displayName.append(gameDate);
        displayName.append("    ");

        // The literal is the receiver, so a null game state simply takes the non-final branch.
        if("Final".equalsIgnoreCase(game.getGameState())) {
            displayName.append(awayTeamAbbr);
            displayName.append(" ");
            displayName.append(awayTeam.getGoals());
            displayName.append(" ");
            displayName.append("@");
            displayName.append(" ");
            displayName.append(homeTeamAbbr);
            displayName.append(" ");
            displayName.append(homeTeam.getGoals());
        } else {
            displayName.append(awayTeamAbbr);
            displayName.append(" ");
            displayName.append("@");
            displayName.append(" ");
            displayName.append(homeTeamAbbr);
        }

        return displayName.toString();
    }

    private void updatePreviewView() {
        // With no preview data, the main content is hidden and the info panel shows a retry
        // message with the spinner off.
        if (preview == null) {
            mPreview_InfoText.setText("The game preview is not available. Please try again later.");
            mPreview_Loading.setVisibility(View.INVISIBLE);
            mPreview_InfoPanel.setVisibility(View.VISIBLE);
            mPreview_MainContent.setVisibility(View.GONE);
        } else {
            // Clearing the info text and hiding the panel keeps an earlier error message from
            // showing through.
            mPreview_InfoText.setText("");
            mPreview_Loading.setVisibility(View.INVISIBLE);
            mPreview_InfoPanel.setVisibility(View.GONE);
            mPreview_MainContent.setVisibility(View.VISIBLE);

            mPreview_PreviewLabel.setText("Preview");
            // The headline is always hidden on the preview tab.
            mPreview_HeadLine.setVisibility(View.GONE);

            try {
                String awayText = "";
                if(preview.has("awayRecord")) {
                    // A record is shown wrapped in parentheses, for example "(30-20-5)". A missing
                    // key leaves the text empty.
                    awayText = "(" + preview.getString("awayRecord") + ")";
                }
                mPreview_AwayText.setText((String) awayText);

                String homeText = "";
                if(preview.has("homeRecord")) {
                    homeText = "(" + preview.getString("homeRecord") + ")";
                }
                mPreview_HomeText.setText((String) homeText);

                // The fallback text is used when previewText is absent, null or empty after
                // formatting.
                String previewText = "The preview for this game is not yet available. Check back closer to game time.";
                if(preview.has("previewText")) {
                    previewText = preview.getString("previewText");

                    if(previewText != null) {                    
                        previewText = CommonUtil.htmlFormat2(previewText);
                    }
                    
                    // This check runs after formatting, so a preview that formats to an empty
                    // string also gets the fallback.
                    if(previewText==null||previewText.equalsIgnoreCase("")) {
                        previewText = "The preview for this game is not yet available. Check back closer to game time.";
                    }
                }
                mPreview_PreviewText.setText((String) previewText);

                // The preview tab fills its own game lists from the same parser, independently of
                // the game-stats lists.
                ArrayList<Game> final_games = PreviewParser.getFinalGames(preview);

                ArrayList<Game> upcoming_games = PreviewParser.getUpcomingGames(preview);
                
                mPreview_FinalGameList.removeAllViews();
                mPreview_UpcomingGameList.removeAllViews();
                
                // An empty list of past meetings shows the first-meeting message instead of rows.
                if(final_games.size() == 0) {
                    mPreview_FinalGameList.setVisibility(View.GONE);
                    mPreview_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
                    mPreview_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
                } else {
                    mPreview_FinalGameEmptyLabel.setVisibility(View.GONE);
                    mPreview_FinalGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<final_games.size();index++) {
                        final Game game = (Game) final_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mPreview_FinalGameList.addView(view);

                        // Divider between rows only; the last row gets none.
                        if(index != final_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);

                            mPreview_FinalGameList.addView(line);
                        } 
                    }
                }

                // No upcoming games means the teams do not meet again this season, so the label
                // replaces the list.
                if(upcoming_games.size() == 0) {
                    mPreview_UpcomingGameList.setVisibility(View.GONE);
                    mPreview_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
                    mPreview_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
                } else {
                    mPreview_UpcomingGameEmptyLabel.setVisibility(View.GONE);
                    mPreview_UpcomingGameList.setVisibility(View.VISIBLE);
                    for(int index=0;index<upcoming_games.size();index++) {
                        final Game game = (Game) upcoming_games.get(index);
                        String displayName = this.getDisplayByGame(game);
                        View view = mInflater.inflate(R.layout.game_item, null);
                        TextView textview = (TextView) view.findViewById(R.id.GameDisplayName);
                        textview.setText(displayName);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GlobalData global = getGlobalData();
                                global._game = game;
                                initTabsView();
                            }
                        });
                        mPreview_UpcomingGameList.addView(view);

                        if(index != upcoming_games.size()-1) {
                            View line = new View(this);
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                            line.setBackgroundColor(0x33FFFFFF);
                            mPreview_UpcomingGameList.addView(line);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
