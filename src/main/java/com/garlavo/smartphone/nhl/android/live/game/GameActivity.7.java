package com.garlavo.smartphone.nhl.android.live.game;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.component.RinkView;
import com.garlavo.smartphone.nhl.android.live.PhotoActivity;
import com.garlavo.smartphone.nhl.android.live.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Game screen whose tab area swaps between an ice tracker and a photo gallery. The ice tracker
 * marks play-by-play events on a rink, filtered by event type or by one player.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {

    private int currentTab;

    private FrameLayout mTabMainContent;

    private LinearLayout mIceTracker_Screen;
    private FrameLayout mIceTracker_InfoPanel;
    private TextView mIceTracker_InfoText;
    private ProgressBar mIceTracker_Loading;
    private LinearLayout mIceTracker_MainContent;
    private Spinner mIceTracker_AwaySpinner;
    private Spinner mIceTracker_HomeSpinner;
    private RinkView mIceTracker_RinkView;
    private Button mIceTracker_ShotButton;
    private Button mIceTracker_GoalButton;
    private Button mIceTracker_HitButton;
    private Button mIceTracker_PenaltyButton;
    private Button mIceTracker_FightButton;
    private Button mIceTracker_ResetButton;
    private Button mIceTracker_PlayByPlayButton;

    private LinearLayout mPlayByPlay_Screen;

    private Game game;
    private PlayByPlay[] playByPlays;
    private Photo[] photos;
    private PhotoTask photoTask;
    private String globalPhotoUrl;

    /**
     * Builds the ice tracker tab, wires its filters and shows the loading state. The event-type
     * buttons and the player spinners are mutually exclusive filters.
     */
    private void initIceTrackerView() {
        mTabMainContent.removeAllViews();
        // The layout is attached before the findViewById calls below, which only see views inside
        // the activity's hierarchy.
        mTabMainContent.addView(mInflater.inflate(R.layout.ice_tracker, null));
        // Marks the ice tracker as the current tab; initGalleryView sets 130 instead.
        currentTab = 120;

        // Bind
        mIceTracker_Screen = (LinearLayout)findViewById(R.id.IceTracker_Screen);
        mIceTracker_InfoPanel = (FrameLayout)findViewById(R.id.IceTracker_InfoPanel);
        mIceTracker_InfoText = (TextView)findViewById(R.id.IceTracker_InfoText);
        mIceTracker_Loading = (ProgressBar)findViewById(R.id.IceTracker_Loading);
        mIceTracker_MainContent = (LinearLayout)findViewById(R.id.IceTracker_MainContent);
        mIceTracker_AwaySpinner = (Spinner)findViewById(R.id.IceTracker_AwaySpinner);
        mIceTracker_HomeSpinner = (Spinner)findViewById(R.id.IceTracker_HomeSpinner);
        mIceTracker_RinkView = (RinkView)findViewById(R.id.IceTracker_RinkView);
        mIceTracker_ShotButton = (Button)findViewById(R.id.IceTracker_ShotButton);
        mIceTracker_GoalButton = (Button)findViewById(R.id.IceTracker_GoalButton);
        mIceTracker_HitButton = (Button)findViewById(R.id.IceTracker_HitButton);
        mIceTracker_PenaltyButton = (Button)findViewById(R.id.IceTracker_PenaltyButton);
        mIceTracker_FightButton = (Button)findViewById(R.id.IceTracker_FightButton);
        mIceTracker_ResetButton = (Button)findViewById(R.id.IceTracker_ResetButton);
        mIceTracker_PlayByPlayButton = (Button)findViewById(R.id.IceTracker_PlayByPlayButton);
        // The play-by-play screen is part of the ice_tracker layout and is bound here so it can be
        // hidden until requested.
        mPlayByPlay_Screen = (LinearLayout)findViewById(R.id.PlayByPlay_Screen);

        // Init
        mIceTracker_AwaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                // Position 0 is the "All <team>" entry, so it is ignored; this also keeps the
                // setSelection(0) calls on the other spinner from re-firing a filter.
                if (position > 0) {
                    // Flurry.
                    if (flurryStarted) {
                        FlurryAgent.onEvent("fliter:ice tracker:ingame");
                    }

                    // Only one side's player filter is active at a time, so the home spinner is
                    // put back on its "All" entry first.
                    mIceTracker_HomeSpinner.setSelection(0);
                    String name = (String)((Adapter)parent.getAdapter()).getItem(position);
                    getPointsByPlayer(false, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
            }
        });
        mIceTracker_HomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
                if (position > 0) {
                    // Flurry.
                    if (flurryStarted) {
                        FlurryAgent.onEvent("fliter:ice tracker:ingame");
                    }

                    mIceTracker_AwaySpinner.setSelection(0);
                    String name = (String)((Adapter)parent.getAdapter()).getItem(position);
                    getPointsByPlayer(true, name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView< ? > parent) {
            }
        });
        mIceTracker_ShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                // A type filter replaces any player filter, so both spinners go back to "All".
                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Shot";
                getPointsByType();
            }
        });
        mIceTracker_GoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Goal";
                getPointsByType();
            }
        });
        mIceTracker_HitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Hit";
                getPointsByType();
            }
        });
        mIceTracker_PenaltyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Penalty";
                getPointsByType();
            }
        });
        mIceTracker_FightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                pointType = "Fight";
                getPointsByType();
            }
        });
        mIceTracker_ResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("fliter:ice tracker:ingame");
                }

                mIceTracker_AwaySpinner.setSelection(0);
                mIceTracker_HomeSpinner.setSelection(0);
                // Reset returns to the same "Goal" view that the tab opens with, with both player
                // filters cleared.
                pointType = "Goal";
                getPointsByType();
            }
        });
        mIceTracker_PlayByPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("play by play:ice tracker:ingame");
                }

                initPlayByPlayView();
            }
        });

        // Finish
        mIceTracker_Screen.setVisibility(View.VISIBLE);
        mIceTracker_InfoText.setText("");
        mIceTracker_Loading.setVisibility(View.VISIBLE);
        mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
        mIceTracker_MainContent.setVisibility(View.GONE);
        mPlayByPlay_Screen.setVisibility(View.GONE);
        // Sets the default type before getData so that getPointsByType never runs with a null
        // pointType.
        pointType = "Goal";

        // Ice Tracker in-game, Flurry
        Map<String, String> params = new HashMap<String, String>();
        // The game is identified as "season, type, number", for example "2010, 2, 15".
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show ice tracker.", params);
            FlurryAgent.onEvent("ice tracker:ingame");
        }
        getData();
    }

    /**
     * Fills both player spinners from the play-by-play data and draws the current event type.
     */
    private void updateIceTrackerView() {
        // A null or empty play-by-play array is reported as a network error, and the filters are
        // left unbuilt.
        if (playByPlays == null || playByPlays.length == 0) {
            mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            mIceTracker_Loading.setVisibility(View.INVISIBLE);
            mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
            mIceTracker_MainContent.setVisibility(View.GONE);
        } else {
            mIceTracker_InfoText.setText("");
            mIceTracker_Loading.setVisibility(View.INVISIBLE);
            mIceTracker_InfoPanel.setVisibility(View.GONE);
            mIceTracker_MainContent.setVisibility(View.VISIBLE);

            // Init all the spinner.
            Team awayTeam = game.getAwayTeam();
            String awayString = awayTeam.getName();
            Team homeTeam = game.getHomeTeam();
            String homeString = homeTeam.getName();
            List<String> awayList = new ArrayList<String>();
            List<String> homeList = new ArrayList<String>();
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String name = pbp.getPlayerName();
                // Blank or missing names become "Unknown", the same rule getPointsByPlayer uses,
                // so picking "Unknown" in a spinner finds those plays.
                if (name == null || name.equals("")) {
                    name = "Unknown";
                }
                if (pbp.isTeamHome()) {
                    // contains() keeps each name once per team; the order of first appearance is
                    // lost to the sort below.
                    if (!homeList.contains(name)) {
                        homeList.add(name);
                    }
                } else {
                    if (!awayList.contains(name)) {
                        awayList.add(name);
                    }
                }
            }
            // Gives the same order as String.compareTo, only clamped to -1, 0 or 1. The comparison
            // is case-sensitive, so "Zed" sorts before "adam".
            Comparator<String> comp = new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    int ret = obj1.compareTo(obj2);
                    if (ret < 0) {
                        ret = -1;
                    } else if (ret > 0) {
                        ret = 1;
                    }
                    return ret;
                }
            };
            Collections.sort(awayList, comp);
            Collections.sort(homeList, comp);
            // One extra slot holds the "All <team>" entry at index 0. For example, 3 players give
            // a 4-entry array with the players in slots 1 to 3.
            String[] awayStrings = new String[awayList.size() + 1];
            awayStrings[0] = "All " + awayString;
            int awayIndex = 1;
            for (ListIterator< String> awayListIter = awayList.listIterator(); awayListIter.hasNext();) {
                awayStrings[awayIndex++] = (String)awayListIter.next();
            }
            String[] homeStrings = new String[homeList.size() + 1];
            homeStrings[0] = "All " + homeString;
            int homeIndex = 1;
            for (ListIterator< String> homeListIter = homeList.listIterator(); homeListIter.hasNext();) {
                homeStrings[homeIndex++] = (String)homeListIter.next();
            }
            ArrayAdapter<String> awayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, awayStrings);
            awayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mIceTracker_AwaySpinner.setAdapter(awayAdapter);
            ArrayAdapter<String> homeAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, homeStrings);
            homeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mIceTracker_HomeSpinner.setAdapter(homeAdapter);

            // The rink is drawn for the current pointType, which is "Goal" right after init.
            getPointsByType();
        }
    }

    private String pointType;

    /**
     * pointType must be non-null here, because it is the receiver of equalsIgnoreCase.
     * initIceTrackerView sets it to "Goal" before any data is requested.
     */
    private void getPointsByType() {
        HashMap<Drawable, List<Point>> map = new HashMap<Drawable, List<Point>>();

        List<Drawable> drawables = CommonUtil.getDrawableByType(pointType, getResources());
        // Index 0 is the away marker and index 1 the home marker, so the list must hold at least
        // two entries.
        Drawable awayDrawable = drawables.get(0);
        Drawable homeDrawable = drawables.get(1);

        List<Point> awayPoints = new ArrayList<Point>();
        List<Point> homePoints = new ArrayList<Point>();

        // Find out points.
        if (playByPlays != null && playByPlays.length != 0) {
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String type = pbp.getType();
                // Type matching ignores case, and a play with a null type never matches.
                if (pointType.equalsIgnoreCase(type)) {
                    int xcoord = pbp.getXcoord();
                    int ycoord = pbp.getYcoord();
                    Point p = CommonUtil.convertToRinkPoint(xcoord, ycoord);
                    if (pbp.isTeamHome()) {
                        homePoints.add(p);
                    } else {
                        awayPoints.add(p);
                    }
                }
            }
        }

        // Put into map.
        map.put(awayDrawable, awayPoints);
        map.put(homeDrawable, homePoints);

        mIceTracker_RinkView.markPoints(map);
    }

    /**
     * Marks every play by one player on the given side, using the marker for each play's own type.
     */
    private void getPointsByPlayer(boolean isHomeTeam, String playerName) {
        Resources r = getResources();
        HashMap<Drawable, List<Point>> map = new HashMap<Drawable, List<Point>>();
        if (playByPlays != null && playByPlays.length != 0) {
            for (int i = 0; i < playByPlays.length; i++) {
                PlayByPlay pbp = playByPlays[i];
                String name = pbp.getPlayerName();
                // This must match the normalization in updateIceTrackerView, or spinner entries
                // like "Unknown" would match nothing.
                if (name == null || name.equals("")) {
                    name = "Unknown";
                }
                // Matching is limited to the selected side, so a name present on both teams, such
                // as "Unknown", only marks the chosen team's plays.
                if (pbp.isTeamHome() == isHomeTeam) {
                    if (playerName != null && name != null && playerName.equalsIgnoreCase(name)) {
                        String type = pbp.getType();
                        int xcoord = pbp.getXcoord();
                        int ycoord = pbp.getYcoord();
                        Point p = CommonUtil.convertToRinkPoint(xcoord, ycoord);
                        List<Drawable> drawables = CommonUtil.getDrawableByType(type, r);
                        if (pbp.isTeamHome()) {
                            // Points are grouped by each play's own type drawable, so one player's
                            // shots, hits and goals get different markers. If fewer than two
                            // drawables come back, the points go under a null key, which HashMap
                            // accepts.
                            Drawable d = drawables.size() < 2 ? null : drawables.get(1);
                            List<Point> ps = map.get(d);
                            if (ps == null) {
                                ps = new ArrayList<Point>();
                                map.put(d, ps);
                            }
                            ps.add(p);
                        } else {
                            // The away side needs only the first drawable; an empty list sends
                            // these points to the null key.
                            Drawable d = drawables.size() == 0 ? null : drawables.get(0);
                            List<Point> ps = map.get(d);
                            if (ps == null) {
                                ps = new ArrayList<Point>();
                                map.put(d, ps);
                            }
                            ps.add(p);
                        }
                    }
                }
            }
        }
        mIceTracker_RinkView.markPoints(map);
    }

    private FrameLayout mGallery_InfoPanel;
    private TextView mGallery_InfoText;
    private ProgressBar mGallery_Loading;
    private LinearLayout mGallery_MainContent;
    private Button mGallery_NavPrev;
    private TextView mGallery_NavText;
    private Button mGallery_NavNext;
    private FrameLayout mGallery_PhotoInfoPanel;
    private TextView mGallery_PhotoInfoText;
    private ProgressBar mGallery_PhotoLoading;
    private ImageView mGallery_Photo;
    private TextView mGallery_PhotoDesc;

    /**
     * Builds the gallery tab with wrap-around previous and next navigation, then requests data.
     */
    private void initGalleryView() {
        // Replaces whatever tab content was shown before the gallery layout is inflated.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.gallery, null));
        currentTab = 130;

        // Bind
        mGallery_InfoPanel = (FrameLayout)findViewById(R.id.Gallery_InfoPanel);
        mGallery_InfoText = (TextView)findViewById(R.id.Gallery_InfoText);
        mGallery_Loading = (ProgressBar)findViewById(R.id.Gallery_Loading);
        mGallery_MainContent = (LinearLayout)findViewById(R.id.Gallery_MainContent);
        mGallery_NavPrev = (Button)findViewById(R.id.Gallery_NavPrev);
        mGallery_NavText = (TextView)findViewById(R.id.Gallery_NavText);
        mGallery_NavNext = (Button)findViewById(R.id.Gallery_NavNext);
        mGallery_PhotoInfoPanel = (FrameLayout)findViewById(R.id.Gallery_PhotoInfoPanel);
        mGallery_PhotoInfoText = (TextView)findViewById(R.id.Gallery_PhotoInfoText);
        mGallery_PhotoLoading = (ProgressBar)findViewById(R.id.Gallery_PhotoLoading);
        mGallery_Photo = (ImageView)findViewById(R.id.Gallery_Photo);
        mGallery_PhotoDesc = (TextView)findViewById(R.id.Gallery_PhotoDesc);

        // Init
        mGallery_NavPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("navigation:gallery:ingame");
                }

                // May step to -1 or past the end; showPhotos wraps the index before using it.
                index--;
                showPhotos();
            }
        });
        mGallery_NavNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("navigation:gallery:ingame");
                }

                index++;
                showPhotos();
            }
        });
        mGallery_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flurry.
                if (flurryStarted) {
                    FlurryAgent.onEvent("photo zoom:gallery:ingame");
                }

                // Opens the photo screen with an empty intent, so the photo is not passed through
                // extras.
                Intent it = new Intent();
                it.setClass(GameActivity.this, PhotoActivity.class);
                startActivity(it);
            }
        });

        // Show, Gallery in-game, Flurry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        if (flurryStarted) {
            FlurryAgent.onEvent("GameActivity: show gallery.", params);
            FlurryAgent.onEvent("gallery:ingame");
        }
        getData();
    }

    private int index;

    /**
     * Shows the photo at index after wrapping it into range, or a notice when there are no photos.
     */
    private void showPhotos() {
        if (photos == null || photos.length == 0) {
            // With no photos the index resets, so a later non-empty list starts at the first
            // photo.
            index = 0;
            mGallery_InfoText.setText("There are currently no photos available for this game.");
            mGallery_Loading.setVisibility(View.INVISIBLE);
            mGallery_InfoPanel.setVisibility(View.VISIBLE);
            mGallery_MainContent.setVisibility(View.GONE);
        } else {
            // Wrap around at both ends.
            if (index < 0) {
                index = photos.length - 1;
            }
            if (index > photos.length - 1) {
                index = 0;
            }
            mGallery_InfoText.setText("");
            mGallery_Loading.setVisibility(View.INVISIBLE);
            mGallery_InfoPanel.setVisibility(View.GONE);
            mGallery_MainContent.setVisibility(View.VISIBLE);

            // The label is 1-based: index 0 of 5 shows "1 / 5".
            mGallery_NavText.setText((index + 1) + " / " + photos.length);
            Photo p = photos[index];
            String desc = p.getPhotoDescription();
            mGallery_PhotoDesc.setText(desc);
            // Clears the previous photo so it is not shown under the new description while the new
            // one loads.
            mGallery_Photo.setImageDrawable(null);
            String photoUrl = p.getBasePhotoURL();
            // The standard-size file name is derived from the base URL: base "x" becomes
            // "x_std.jpg".
            photoUrl += "_std.jpg";
            globalPhotoUrl = photoUrl;
            // A new task is started on every navigation, including a wrap back to the same photo.
            photoTask = new PhotoTask(photoUrl);
            photoTask.execute((Void)null);
        }
    }
}
