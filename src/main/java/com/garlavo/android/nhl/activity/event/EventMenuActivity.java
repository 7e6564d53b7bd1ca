/*
 * Base for an event menu screen that downloads a video feed in the background and then lets the
 * subclass build menu rows from it. onCreate sets the layout and calls initEventMenu, which wires
 * the back button, applies the subclass's header text and background, and starts the task returned
 * by createEventVideoTask. The task shows a progress bar and parses the feed from getVideoFeed off
 * the main thread. It then either shows an error message or hands the result to createMenuViews.
 * Child screens that return -2 make this menu finish as well.
 */
package com.garlavo.android.nhl.activity.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.events.Video;
import com.garlavo.android.nhl.service.events.VideoParser;
import com.garlavo.android.nhl.staticdata.ErrorMessage;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.HashMap;

public abstract class EventMenuActivity extends NHLBaseActivity
{
    /**
     * Protected so that subclasses can inflate their row layouts in createMenuViews.
     */
    protected LayoutInflater mLayoutInflater;

    protected TextView mEventHeaderText;
    protected LinearLayout mEventMenuList;
    protected Button mEventBackButton;

    protected View loadingPanel;
    protected ProgressBar loadingBar;
    protected TextView loadingInfoText;

    protected RelativeLayout mEventHeaderBG;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wc_menu);

	mLayoutInflater = LayoutInflater.from(this);

	initEventMenu();
    }

    protected void initEventMenu()
    {
	loadingPanel = findViewById(R.id.LoadingPanel);
	loadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
	loadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);

	mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
	mEventMenuList = (LinearLayout) findViewById(R.id.WC_MenuList);
	mEventHeaderText = (TextView) findViewById(R.id.Event_Header_Text);
	mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

	// Set back button
	mEventBackButton.setOnClickListener(new View.OnClickListener()
	{
	    public void onClick(View v)
	    {
		finish();
	    }
	});

	mEventHeaderText.setText(getHeaderText());
	mEventHeaderBG.setBackgroundResource(getHeaderBackground());

	// A new task is created and started on each call, so the feed is fetched again whenever the
	// activity is created.
	createEventVideoTask().execute((Void) null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	// BACK is consumed on key down so that onKeyUp alone decides what happens, which is to finish
	// this screen.
	if (keyCode == KeyEvent.KEYCODE_BACK)
	    return true;

	return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
	boolean bRet = false;

	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    finish();
	    bRet = true;
	} else
	{
	    bRet = super.onKeyUp(keyCode, event);
	}

	return bRet;
    }

    /**
     * Other request codes or result codes leave this menu open. That includes the RESULT_CANCELED
     * a child leaves when closed with the hardware back key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	// If child activity back to this activity, close this activity
	if (requestCode == 0 && resultCode == -2)
	{
	    finish();
	}
    }

    /**
     * Called once per initEventMenu and must return a fresh, not-yet-executed task, since an
     * AsyncTask can run only once.
     */
    protected abstract EventVideoTask createEventVideoTask();

    protected abstract String getHeaderText();

    protected abstract int getHeaderBackground();

    /**
     * Called from doInBackground on a worker thread, so implementations must not touch views.
     */
    protected abstract String getVideoFeed();

    /**
     * An inner, non-static class, so its callbacks can use the enclosing activity's loading views
     * and menu list.
     */
    public abstract class EventVideoTask extends AsyncTask<Void, Void, HashMap<Integer, Video>>
    {
	protected EventVideoTask()
	{
	}

	@Override
	protected void onPreExecute()
	{
	    loadingPanel.setVisibility(View.VISIBLE);
	    loadingInfoText.setVisibility(View.GONE);
	    loadingBar.setVisibility(View.VISIBLE);
	    mEventMenuList.setVisibility(View.GONE);
	}

	@Override
	protected HashMap<Integer, Video> doInBackground(Void... params)
	{
	    String videoFeedUrl = getVideoFeed();
	    // The map ends up with exactly one entry, whose key is the outcome status. Only the ready
	    // status carries a Video; the others map to null.
	    HashMap<Integer, Video> data = new HashMap<Integer, Video>();

	    // 4: found, 5: not found, 6: parser error, 7: network error
	    try
	    {
		Video video = VideoParser.parse(videoFeedUrl);
		data.put(Params.STATUS_DATA_READY, video);
	    } catch (NotFoundException e)
	    {
		data.put(Params.STATUS_DATA_NOT_FOUND, null);
	    } catch (ParserException e)
	    {
		data.put(Params.STATUS_DATA_PARSE_ERROR, null);
	    } catch (ConnectionException e)
	    {
		data.put(Params.STATUS_CONNECTION_ERROR, null);
	    }

	    return data;
	}

	@Override
	protected void onPostExecute(HashMap<Integer, Video> data)
	{
	    // Any status other than ready, whether not found, parse error or network error, shows the
	    // same connection-error text with the spinner hidden.
	    if (!data.containsKey(Params.STATUS_DATA_READY))
	    {
		loadingPanel.setVisibility(View.VISIBLE);
		mEventMenuList.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		loadingInfoText.setVisibility(View.VISIBLE);
		loadingInfoText.setText(ErrorMessage.CONNECTION_ERROR);
	    } else
	    {
		loadingPanel.setVisibility(View.GONE);
		mEventMenuList.setVisibility(View.VISIBLE);
		// Runs on the main thread after the menu list is made visible; data holds the ready key
		// mapped to the parsed Video.
		createMenuViews(data);
	    }
	}

	/**
	 * Subclasses build the menu rows here; it is reached only when the feed was parsed.
	 */
	protected abstract void createMenuViews(HashMap<Integer, Video> data);
    }
}
