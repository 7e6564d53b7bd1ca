/*
 * Shows one news article. It reads the selected NewsItem from global data, fetches and parses the
 * article from that item's link in a background task, and then fills in the title, byline, image
 * and HTML body. onCreate sets the layout and calls initEventNewsDetail, which binds the views,
 * makes the web view transparent, wires the back button and starts EventNewsDetailTask. While the
 * task runs, only the loading panel shows. On failure the panel switches to an error message; on
 * success it is hidden and the article panel is shown. The header background comes from the
 * subclass.
 */
package com.garlavo.android.nhl.activity.event;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.base.connection.ImageFetchTask;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.Util;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.events.NewsDetail;
import com.garlavo.android.nhl.bean.events.NewsItem;
import com.garlavo.android.nhl.service.events.NewsDetailParser;
import com.garlavo.android.nhl.staticdata.ErrorMessage;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public abstract class EventNewsDetailActivity extends NHLBaseActivity
{
    protected View loadingPanel;
    protected ProgressBar loadingBar;
    protected TextView loadingInfoText;

    protected View newsDetailPanel;
    protected ImageView newsDetailImageView;
    protected WebView newsDetailContentText;
    protected TextView newsDetailTitleText;
    protected TextView newsDetailByText;

    /**
     * Taken from _wcNewsItem, which must be set before this screen opens. The task reads its link,
     * and onPostExecute reads its date and author.
     */
    protected NewsItem newsItem;

    protected Button mEventBackButton;

    protected RelativeLayout mEventHeaderBG;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wc_newsdetail);

	initEventNewsDetail();
    }

    private void initEventNewsDetail()
    {
	loadingPanel = findViewById(R.id.LoadingPanel);
	loadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
	loadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);

	newsDetailPanel = findViewById(R.id.WC_NewsDetailPanel);
	newsDetailImageView = (ImageView) findViewById(R.id.WCNewsDetail_ImageView);
	newsDetailTitleText = (TextView) findViewById(R.id.WCNewsDetail_TitleText);
	newsDetailByText = (TextView) findViewById(R.id.WCNewsDetail_ByText);
	newsDetailContentText = (WebView) findViewById(R.id.WCNewsDetail_ContentText);
	mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

	newsItem = getGlobalData()._wcNewsItem;

	// An alpha of zero makes the web view transparent, so the layout behind it shows around the
	// article text.
	newsDetailContentText.setBackgroundColor(0x00000000);

	mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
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

	// Started last, after every field above is bound, since onPreExecute and onPostExecute use
	// them.
	new EventNewsDetailTask().execute((Void) null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	if (keyCode == KeyEvent.KEYCODE_BACK)
	    return true;

	return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
	boolean bRet = false;

	if (keyCode == KeyEvent.KEYCODE_BACK)
	{
	    // Finishing here leaves the result unset, so unlike the header back button, the parent
	    // menu is not closed.
	    finish();
	    bRet = true;
	} else
	{
	    bRet = super.onKeyUp(keyCode, event);
	}

	return bRet;
    }

    /**
     * A private inner class, so it can read newsItem and the views. It uses the same one-entry
     * status map as the feed task in EventMenuActivity.
     */
    private class EventNewsDetailTask extends AsyncTask<Void, Void, HashMap<Integer, NewsDetail>>
    {
	@Override
	protected void onPreExecute()
	{
	    loadingPanel.setVisibility(View.VISIBLE);
	    loadingInfoText.setVisibility(View.GONE);
	    loadingBar.setVisibility(View.VISIBLE);
	    newsDetailPanel.setVisibility(View.GONE);
	}

	@Override
	public HashMap<Integer, NewsDetail> doInBackground(Void... params)
	{
	    HashMap<Integer, NewsDetail> data = new HashMap<Integer, NewsDetail>();

	    // 4: found, 5: not found, 6: parser error, 7: network error
	    try
	    {
		String newsdetailUrl = newsItem.getLink();
		NewsDetail newsDetail = NewsDetailParser.parse(newsdetailUrl);
		data.put(Params.STATUS_DATA_READY, newsDetail);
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
	public void onPostExecute(HashMap<Integer, NewsDetail> data)
	{
	    // Not-found, parse and connection failures all end here, with the same connection-error
	    // text and no spinner.
	    if (!data.containsKey(Params.STATUS_DATA_READY))
	    {
		loadingPanel.setVisibility(View.VISIBLE);
		newsDetailPanel.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		loadingInfoText.setVisibility(View.VISIBLE);
		loadingInfoText.setText(ErrorMessage.CONNECTION_ERROR);
	    } else
	    {
		loadingPanel.setVisibility(View.GONE);
		newsDetailPanel.setVisibility(View.VISIBLE);
		NewsDetail newsDetail = data.get(Params.STATUS_DATA_READY);

		// refresh image
		ImageFetchTask ift = new ImageFetchTask(newsDetail.getImageUrl(), newsDetailImageView,
			EventNewsDetailActivity.this);
		// The image is fetched by its own task from the parsed detail's image URL. The text below
		// is set right after starting it, without waiting for the image.
		ift.execute((Void) null);

		// refresh text
		String title = newsDetail.getTitle();

		// The byline uses the list item's date and author, not fields of the parsed detail.
		String pubDate = newsItem.getPubDate();
		Date formattedDate = Util.parseDate(pubDate);
		// If the date cannot be parsed, the raw pubDate string is kept as it is.
		if (formattedDate != null)
		{
		    Calendar c = Calendar.getInstance();
		    c.setTime(formattedDate);
		    // Calendar.MONTH is zero-based, and the value is passed unchanged to
		    // Util.getMonthString. The byline then reads "<month> <day>, <year> By: <author>".
		    int month = c.get(Calendar.MONTH);
		    int day = c.get(Calendar.DAY_OF_MONTH);
		    int year = c.get(Calendar.YEAR);
		    pubDate = Util.getMonthString(month) + " " + day + ", " + year;
		}

		// The author is appended whether or not the date was reformatted.
		pubDate += " By: " + newsItem.getAuthor();

		newsDetailTitleText.setText(title);
		newsDetailByText.setText(pubDate);
		// The story is wrapped in a div with white 14px text and loaded as UTF-8 HTML with a null
		// base URL and a null history URL.
		newsDetailContentText.loadDataWithBaseURL(null,
			"<div style=\"color:#FFFFFF;font-size:14px\">" + newsDetail.getStory() + "</div>", "text/html", "UTF-8", null);
	    }
	}
    }

    /**
     * Drawable resource id that initEventNewsDetail applies to the header layout.
     */
    protected abstract int getHeaderBackground();

}
