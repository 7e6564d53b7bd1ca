/*
 * Builds a fixed list of web-cam rows from the global Video object: at most one live-feed row,
 * then, if any archives exist, a time-lapse header followed by one row per archived clip. onCreate
 * sets the layout and calls initLiveWebCam. initLiveWebCam wires the back button, sets the
 * subclass's header background and inflates every row into a LinearLayout in a single pass, with
 * no adapter or view recycling. Tapping a row resolves its stream URL through StreamsUtil and
 * opens the player.
 */
package com.garlavo.android.nhl.activity.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.events.Video;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;

public abstract class EventLiveWebCamActivity extends NHLBaseActivity
{
    private LayoutInflater layoutInflater;

    private LinearLayout liveWebCamList;

    private Button mEventBackButton;

    protected RelativeLayout mEventHeaderBG;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wc_livecam);

	layoutInflater = LayoutInflater.from(this);
	initLiveWebCam();
    }

    private void initLiveWebCam()
    {
	liveWebCamList = (LinearLayout) findViewById(R.id.WC_LiveWebCamList);

	mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
	mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

	// Set back button
	mEventBackButton.setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		// Set this activity to the same result with this activity's
		// parent, and the parent will finish after
		// onactivityresult
		setResult(-2);
		finish();
	    }
	});
	mEventHeaderBG.setBackgroundResource(getHeaderBackground());

	// Expects _wcVideo and both of its lists to be filled before this screen opens, since their
	// sizes are read directly.
	Video video = getGlobalData()._wcVideo;

	ArrayList<VideoItem> liveItems = video.getLiveCamLiveList();
	ArrayList<VideoItem> archivesItems = video.getLiveCamArchivesList();

	// Only the first live item is shown; any further live items are ignored.
	if (liveItems.size() > 0)
	{
	    final VideoItem live = liveItems.get(0);
	    View item = layoutInflater.inflate(R.layout.wc_livewebcamitem, null);
	    item.setBackgroundColor(0xFF323232);
	    TextView menuItemText1 = (TextView) item.findViewById(R.id.WC_MenuItemText1);
	    TextView menuItemText2 = (TextView) item.findViewById(R.id.WC_MenuItemText2);
	    ImageView menuItemPlayButton = (ImageView) item.findViewById(R.id.WC_MenuItemPlayButton);
	    // When no media URL resolves, the play icon is hidden, and the click handler below also
	    // does nothing, so the row stays as plain text.
	    if (StreamsUtil.getMediaUrl(getGlobalData(), live) == null)
	    {
		menuItemPlayButton.setVisibility(View.GONE);
	    }

	    menuItemText1.setText("LIVE CAM FEED");
	    menuItemText2.setText(live.getDescription());

	    liveWebCamList.addView(item);
	    item.setOnClickListener(new View.OnClickListener()
	    {
		public void onClick(View v)
		{
		    String videoUrl = StreamsUtil.getMediaUrl(getGlobalData(), live);
		    if (videoUrl != null)
		    	openVideoPlayerDirectly(videoUrl);
		}
	    });
	}

	if (archivesItems.size() > 0)
	{
	    // The header is added only when there is at least one archive, so an empty archive list
	    // shows no time-lapse section at all.
	    View timelapse = layoutInflater.inflate(R.layout.wc_timelapse, null);
	    timelapse.setBackgroundColor(0xFF111111);
	    liveWebCamList.addView(timelapse);

	    for (int i = 0; i < archivesItems.size(); ++i)
	    {
		final VideoItem videoItem = archivesItems.get(i);

		View item = layoutInflater.inflate(R.layout.wc_livewebcamitem, null);

		// Rows alternate shades by index. For example, rows 0 and 2 get 0xFF464646, and row 1 gets
		// 0xFF323232, the same shade as the live row above.
		if (i % 2 == 0)
		{
		    item.setBackgroundColor(0xFF464646);
		} else
		{
		    item.setBackgroundColor(0xFF323232);
		}

		TextView menuItemText1 = (TextView) item.findViewById(R.id.WC_MenuItemText1);
		TextView menuItemText2 = (TextView) item.findViewById(R.id.WC_MenuItemText2);

		menuItemText1.setText(videoItem.getName());
		menuItemText2.setText(videoItem.getDescription());

		item.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
			String videoUrl = StreamsUtil.getMediaUrl(getGlobalData(), videoItem);
			openVideoPlayerDirectly(videoUrl);
		    }
		});
		// Each row is added only after its listener is set, and rows appear in archive-list order
		// below the header.
		liveWebCamList.addView(item);
	    }
	}
    }

    /**
     * Drawable resource id for the header layout, applied once during initLiveWebCam.
     */
    protected abstract int getHeaderBackground();

}
