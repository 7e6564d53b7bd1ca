/*
 * Shows one playoff news story. onCreate binds the views, wires the back and share buttons, reads
 * the story id, list title and author from the launching intent, and then starts PONewsDetailTask.
 * The task fetches the story by id off the UI thread. On success it stores the story's URL and
 * headline in fields that the email, Twitter and Facebook handlers read later; until then the URL
 * is null and the Twitter and Facebook buttons do nothing. The story body is rendered as HTML in a
 * transparent WebView, and the by-line combines a reformatted date from the story with the author
 * passed in by the list screen.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import android.content.Intent;
import android.graphics.Color;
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
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.playoffs.PONewsItem;
import com.garlavo.android.nhl.service.PONewsDetailsParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the details of a playoff news story.
 */
public class PONewsDetailActivity extends NHLBaseActivity {

	private static final String TAG = "PONewsDetailActivity";

	/**
	 * Extra keys that callers such as PONewsActivity use to pass the story id, the list's header
	 * title and the author.
	 */
	public static String KEY_NEWS_ID = "com.garlavo.smartphone.nhl.android.free.po.PONewsDetailActivity.KEY_NEWS_ID";
	public static String KEY_NEWS_TITLE = "com.garlavo.smartphone.nhl.android.free.po.PONewsDetailActivity.KEY_NEWS_TITLE";
	public static String KEY_NEWS_AUTHOR = "com.garlavo.smartphone.nhl.android.free.po.PONewsDetailActivity.KEY_NEWS_AUTHOR";

	private String mNewsId;
	private String mNewsTitle;
	private String mNewsAuthor;

	/**
	 * Filled only by a successful fetch; the share handlers read both fields, and they stay null
	 * if loading fails.
	 */
	private String mNewsURL;
	private String mNewsHeadline;

	private View mLoadingPanel;
	private ProgressBar mLoadingBar;
	private TextView mLoadingInfoText;

	private RelativeLayout mHeaderBG;
	private TextView mHeaderText;

	/**
	 * Hidden while loading or on error and shown once the story is ready, as the counterpart of
	 * the loading panel.
	 */
	private View mNewsDetailPanel;
	private ImageView mNewsDetailImageView;
	private TextView mNewsDetailTitleText;
	private TextView mNewsDetailByText;
	private WebView mNewsDetailContentText;

	private Button mBackButton;
	private Button mShareEmailBtn;
	private Button mShareTwitterBtn;
	private Button mShareFacebookBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Base_Tag = TAG;
		setContentView(R.layout.po_newsdetail);

		initEventNewsDetail();
	}

	private void initEventNewsDetail() {

		// Reset so that sharing stays inert until PONewsDetailTask stores the fetched values.
		mNewsURL = null;
		mNewsHeadline = null;

		mLoadingPanel = findViewById(R.id.LoadingPanel);
		mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
		mLoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);

		mNewsDetailPanel = findViewById(R.id.PO_NewsDetailPanel);
		mNewsDetailImageView = (ImageView) findViewById(R.id.PONewsDetail_ImageView);
		mNewsDetailTitleText = (TextView) findViewById(R.id.PONewsDetail_TitleText);
		mNewsDetailByText = (TextView) findViewById(R.id.PONewsDetail_ByText);
		mNewsDetailContentText = (WebView) findViewById(R.id.PONewsDetail_ContentText);

		mHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);
		mHeaderText = (TextView) findViewById(R.id.PONewsDetail_Header_Text);

		mShareEmailBtn = (Button) findViewById(R.id.PO_Share_Email);

		mShareTwitterBtn = (Button) findViewById(R.id.PO_Share_Twitter);

		mShareFacebookBtn = (Button) findViewById(R.id.PO_Share_Facebook);

		// A transparent background lets the layout show through behind the story text, which the
		// HTML wrapper colours white.
		mNewsDetailContentText.setBackgroundColor(Color.TRANSPARENT);

		mBackButton = (Button) findViewById(R.id.PO_BackButton);

		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -2 asks the calling screens to close as well
				setResult(-2);
				finish();

			}
		});

		mShareEmailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No preset recipients. The subject is the headline, which is still null if the
				// story never loaded, and the link is appended only when it is known.
				String[] emailList = null;
				String emailSubject = PONewsDetailActivity.this.mNewsHeadline;
				String emailBody = "Check this out at NHL.com: ";

				if (PONewsDetailActivity.this.mNewsURL != null) {
					emailBody += PONewsDetailActivity.this.mNewsURL;
				}

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
				// The chooser lets the user pick any app that handles ACTION_SEND instead of a
				// default one.
				startActivity(Intent.createChooser(emailIntent, "Send your email by:"));
			}
		});

		mShareTwitterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PONewsDetailActivity.this.mNewsURL != null) {
					// Both values are form-encoded before GameUrls builds the share link, and that
					// link is passed to openURL.
					openURL(GameUrls.getShareTwitterUrl(encodeURL(PONewsDetailActivity.this.mNewsURL),
							encodeURL(PONewsDetailActivity.this.mNewsHeadline)));
				}
			}
		});

		mShareFacebookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PONewsDetailActivity.this.mNewsURL != null) {
					openURL(GameUrls.getShareFacebookUrl(encodeURL(PONewsDetailActivity.this.mNewsURL),
							encodeURL(PONewsDetailActivity.this.mNewsHeadline)));
				}
			}
		});

		mHeaderBG.setBackgroundResource(R.drawable.po_header);

		Intent intent = getIntent();
		mNewsId = intent.getStringExtra(KEY_NEWS_ID);
		mNewsTitle = intent.getStringExtra(KEY_NEWS_TITLE);
		mNewsAuthor = intent.getStringExtra(KEY_NEWS_AUTHOR);

		// When no title extra was passed, the header keeps the text from the layout.
		if (mNewsTitle != null) {
			mHeaderText.setText(mNewsTitle);
		}

		// Started last, after every view and the id are set, because the task's callbacks use
		// them.
		new PONewsDetailTask().execute((Void) null);
	}

	/**
	 * Form-encodes the string for use in a query, for example "a b&c" becomes "a+b%26c". If UTF-8
	 * is rejected, it falls back to the default-charset overload.
	 */
	private String encodeURL(String string) {
		String result;
		try {
			result = URLEncoder.encode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			result = URLEncoder.encode(string);
		}
		return result;
	}

	/**
	 * A date that matches the pattern becomes Util's month string followed by " day, year". An
	 * unparsable date is kept verbatim, and a null date starts from an empty string. A non-blank
	 * author appends " By: " and the trimmed name, so a null date with author "  x " gives " By:
	 * x". Calendar uses the device's default time zone, so the day shown can differ from the day
	 * in the string.
	 */
	private String generateBYText(String date, String author) {
		String result = "";
		if (date != null) {
			try {
				Date tempDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
				Calendar cal = Calendar.getInstance();
				cal.setTime(tempDate);
				result = Util.getMonthString(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", "
						+ cal.get(Calendar.YEAR);
			} catch (Exception e) {
				result = date;
			}
		}

		if (author != null && author.trim().length() != 0) {
			result += " By: " + author.trim();
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	private class PONewsDetailTask extends AsyncTask<Void, Void, HashMap<Integer, PONewsItem>> {

		@Override
		protected void onPreExecute() {
			// The error branch of onPostExecute reuses this panel and swaps the spinner for the
			// message.
			mLoadingPanel.setVisibility(View.VISIBLE);
			mLoadingInfoText.setVisibility(View.GONE);
			mLoadingBar.setVisibility(View.VISIBLE);
			mNewsDetailPanel.setVisibility(View.GONE);
		}

		// Result keys: 4 = loaded, 5 = not found, 6 = parse error, 7 = connection error
		@Override
		public HashMap<Integer, PONewsItem> doInBackground(Void... params) {
			// Each run stores exactly one entry, so onPostExecute judges success by the presence
			// of the ready key alone.
			HashMap<Integer, PONewsItem> retMap = new HashMap<Integer, PONewsItem>();
			try {
				PONewsItem newsDetail = PONewsDetailsParser.parse(PONewsDetailActivity.this.mNewsId);
				retMap.put(Params.STATUS_DATA_READY, newsDetail);
			} catch (NotFoundException nfe) {
				retMap.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException pe) {
				retMap.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException ce) {
				retMap.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return retMap;
		}

		@Override
		public void onPostExecute(HashMap<Integer, PONewsItem> result) {

			// Not found, parse failure and connection failure all leave the ready key absent and
			// show the same generic message.
			if (!result.containsKey(Params.STATUS_DATA_READY)) {
				mLoadingPanel.setVisibility(View.VISIBLE);
				mNewsDetailPanel.setVisibility(View.GONE);
				mLoadingBar.setVisibility(View.GONE);
				mLoadingInfoText.setVisibility(View.VISIBLE);
				mLoadingInfoText.setText("Network Error: Please make sure you have a valid network connection.");
			} else {
				mLoadingPanel.setVisibility(View.GONE);
				mNewsDetailPanel.setVisibility(View.VISIBLE);

				PONewsItem newsDetail = result.get(Params.STATUS_DATA_READY);

				// Stored on the activity so the share handlers can use them after this callback
				// returns.
				PONewsDetailActivity.this.mNewsURL = newsDetail.getUrl();
				PONewsDetailActivity.this.mNewsHeadline = newsDetail.getHeadline();

				String imageURL = newsDetail.getImageUrl();
				// A missing or blank image URL skips the download and leaves the image view as it
				// was laid out.
				if (imageURL != null && imageURL.trim().length() > 0) {
					ImageFetchTask ift = new ImageFetchTask(newsDetail.getImageUrl(),
							PONewsDetailActivity.this.mNewsDetailImageView, PONewsDetailActivity.this);
					ift.execute((Void) null);
				}

				PONewsDetailActivity.this.mNewsDetailTitleText.setText(PONewsDetailActivity.this.mNewsHeadline);
				// The date comes from the fetched story, and the author comes from the intent
				// extra.
				PONewsDetailActivity.this.mNewsDetailByText.setText(generateBYText(newsDetail.getDate(),
						PONewsDetailActivity.this.mNewsAuthor));

				String storyText = newsDetail.getStory();
				// No base URL or history URL is given. The story is wrapped in a div that sets
				// 14px white text, and it is not escaped, so any markup in it is rendered.
				PONewsDetailActivity.this.mNewsDetailContentText.loadDataWithBaseURL(null,
						"<div style=\"color:#FFFFFF;font-size:14px\">" + storyText + "</div>", "text/html", "UTF-8", null);
			}
		}
	}
}
