/*
 * Shows a scrolling list of highlight videos taken from the global data, with a header background
 * chosen by the subclass through getHeaderBackground. onCreate sets the layout and then calls
 * initHighlight. initHighlight wires the back button and builds a LazyAdapter: its createItem
 * inflates a row, and its refreshItem fills that row and makes a tap open the item's stream. The
 * on-screen back button returns -2 so that the parent menu closes too, while the hardware back key
 * only finishes this screen. onDestroy releases the adapter.
 */
package com.garlavo.android.nhl.activity.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.activity.event.component.LazyAdapter;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;

public abstract class EventHighlightActivity extends NHLBaseActivity
{
    /**
     * Created in onCreate before initHighlight runs, because createItem uses it to inflate every
     * row.
     */
    private LayoutInflater layoutInflater;

    private Button mEventBackButton;
    private ListView videoList;
    protected LazyAdapter<VideoItem> mLazyAdapter;

    protected RelativeLayout mEventHeaderBG;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wc_highlight);

	layoutInflater = LayoutInflater.from(this);
	initHighlight();
    }

    private void initHighlight()
    {
	videoList = (ListView) findViewById(R.id.WC_HightlightVideoList);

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

	// The adapter wraps a copy of the list in global data, which must be filled before this
	// screen opens; destory() clears only the copy.
	final ArrayList<VideoItem> highlightItems = getGlobalData()._wcHighlights;

	mLazyAdapter = new LazyAdapter<VideoItem>(new ArrayList<VideoItem>(highlightItems), false)
	{
	    @Override
	    protected View createItem()
	    {
		return layoutInflater.inflate(R.layout.wc_videoitem, null);
	    }

	    @Override
	    protected void refreshItem(View baseView, int position, final VideoItem datum)
	    {
		ImageView newsImage = (ImageView) baseView.findViewById(R.id.WCNewsItem_ImageView);
		TextView newsTitleText = (TextView) baseView.findViewById(R.id.WCNewsItem_TitleText);

		String mediaImageUrl = datum.getThumbnail();
		String mediaTitle = datum.getName();

		newsTitleText.setText(mediaTitle);

		// The cache key is the string form of getId(baseView), and the fetched image goes into
		// this row's ImageView.
		loadImage("" + getId(baseView), mediaImageUrl, newsImage, null);

		// setOnClickListener replaces any listener from an earlier bind of the same view, so a tap
		// plays the datum the row now shows. The stream URL is resolved at tap time, not at bind
		// time.
		baseView.setOnClickListener(new View.OnClickListener()
		{
		    public void onClick(View v)
		    {
			String videoUrl = StreamsUtil.getMediaUrl(getGlobalData(), datum);
			openVideoPlayerDirectly(videoUrl);
		    }
		});
	    }
	};

	videoList.setAdapter(mLazyAdapter);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	// Consuming BACK on key down keeps the default handling from firing, so only onKeyUp acts on
	// it.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	    return true;

	return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
	boolean bRet = false;

	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    // Finishing without setResult leaves the result as RESULT_CANCELED rather than -2, so the
	    // parent menu stays open. Only the header back button closes both screens.
	    finish();
	    bRet = true;
	} else
	{
	    bRet = super.onKeyUp(keyCode, event);
	}

	return bRet;
    }

    @Override
    protected void onDestroy()
    {
	super.onDestroy();
	// The null check makes a second call harmless. Clearing the field drops this activity's
	// reference to the adapter.
	if (mLazyAdapter != null)
	{
	    mLazyAdapter.destory();
	    mLazyAdapter = null;
	}
	
	System.gc();
    }

    /**
     * Drawable resource id that initHighlight applies to the header layout.
     */
    protected abstract int getHeaderBackground();

}
