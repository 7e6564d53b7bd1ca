/*
 * Loads a list of playoff news headlines for the section passed in the launching intent and shows
 * them in a list whose rows fetch thumbnails lazily. onCreate builds the tab frame, inflates the
 * list layout into it, reads the section and title extras, and then starts NewsTask. NewsTask
 * parses up to twenty items off the UI thread and reports the outcome as a one-entry map keyed by
 * status. Tapping a row opens PONewsDetailActivity for a result. A -2 result from that screen, or
 * a tap on the home button, makes this screen also set -2 and finish. onDestroy sets mFinished,
 * which keeps the task from touching views after the screen is gone.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.connection.LazyImageFetcher;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.activity.event.component.LazyAdapter;
import com.garlavo.android.nhl.bean.playoffs.PONewsItem;
import com.garlavo.android.nhl.service.PONewsParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PONewsActivity extends NHLBaseActivity {

	/**
	 * Upper bound on the number of items requested from PONewsParser in one load.
	 */
	private static final int NEWS_COUNT = 20;

	/**
	 * Extra keys that callers use to pass the news section and the header title; initNewsView
	 * reads both once.
	 */
	public static final String KEY_NEWS_SECTION = "KEY_NEWS_SSECTION";
	public static final String KEY_NEWS_TITLE = "KEY_NEWS_TITLE";
	/**
	 * Request code that onActivityResult matches to recognise returns from the detail screen.
	 */
	private static final int VIEW_DETAIL_REQUEST = 0;
	private static final String TAG = "PONewsActivity";

	private FrameLayout mTabMainContent;
	private ImageView mTabs_Ad;
	private Button mTabsHomeButton;

	private String mNewsSection;
	private String mTitle;

	private View mLoadingPanel;
	private ProgressBar mLoadingBar;
	private TextView mLoadingInfoText;

	private ListView mNewsList;

	/**
	 * Built only after a successful load; onDestroy releases and clears it, so it is null before
	 * data arrives and after teardown.
	 */
	protected LazyAdapter<PONewsItem> mLazyAdapter;

	/**
	 * Set in onDestroy; NewsTask checks it before starting and again before updating views,
	 * because the task can outlive the activity.
	 */
	protected boolean mFinished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Base_Tag = TAG;
		setContentView(R.layout.playoff_center_tabs);
		mFinished = false;

		// Order matters: initNewsView inflates into the frame that initTabsView looks up, and the
		// task started by initData writes to views that initNewsView looks up.
		initTabsView();

		initNewsView();

		initData();
	}

	private void initTabsView() {
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		mTabsHomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);

		mTabsHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -2 asks the calling screens to close as well
				setResult(-2);
				finish();
			}
		});

		mTabs_Ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adClicked();
			}
		});
		// Hidden from the start, so the click listener above has an effect only once something
		// makes the view visible.
		mTabs_Ad.setVisibility(View.GONE);
	}

	private void initNewsView() {
		// The frame is emptied before the list layout is inflated into it, so the lookups below
		// find this layout's header, loading panel and list.
		mTabMainContent.removeAllViews();

		mTabMainContent.addView(mInflater.inflate(R.layout.po_news_list, null));
		Intent intent = getIntent();
		mNewsSection = intent.getStringExtra(KEY_NEWS_SECTION);
		mTitle = intent.getStringExtra(KEY_NEWS_TITLE);

		TextView headerTextView = (TextView) findViewById(R.id.News_Header_Text);
		headerTextView.setText(mTitle);

		mLoadingPanel = findViewById(R.id.LoadingPanel);
		mLoadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
		mLoadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);

		mNewsList = (ListView) findViewById(R.id.PO_NewsList);
	}

	private void initData() {
		new NewsTask().execute((Void) null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a detail screen that closed with -2 cascades; pressing back there finishes it
		// without a result, which gives the default canceled code and keeps this list open.
		if (requestCode == VIEW_DETAIL_REQUEST) {
			if (resultCode == -2) {
				setResult(-2);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFinished = true;
		if (mLazyAdapter != null) {
			mLazyAdapter.destory();
			mLazyAdapter = null;
		}
		System.gc();
	}

	private class NewsTask extends AsyncTask<Void, Void, Map<Integer, PONewsItem[]>> {

		protected void onPreExecute() {
			// Cancelling here, before the background work is queued, skips the parse for a screen
			// that is already destroyed.
			if (mFinished) {
				cancel(true);
			} else {
				// Resets to the loading state: spinner panel shown, message and list hidden, so a
				// load always starts from the same view state.
				mLoadingInfoText.setText(null);
				mLoadingPanel.setVisibility(View.VISIBLE);
				mLoadingBar.setVisibility(View.VISIBLE);
				mLoadingInfoText.setVisibility(View.GONE);
				mNewsList.setVisibility(View.GONE);
			}
		}

		// Result keys: 4 = loaded, 5 = not found, 6 = parse error, 7 = connection error
		@Override
		protected Map<Integer, PONewsItem[]> doInBackground(Void... params) {
			// Each path stores exactly one entry, so the caller only needs to look up the ready
			// key; an empty or null array from the parser still lands under that key.
			HashMap<Integer, PONewsItem[]> retMap = new HashMap<Integer, PONewsItem[]>();
			try {
				PONewsItem[] newsItems = PONewsParser.parse(NEWS_COUNT, mNewsSection);
				retMap.put(Params.STATUS_DATA_READY, newsItems);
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
		protected void onPostExecute(final Map<Integer, PONewsItem[]> resultMap) {
			if (!mFinished) {

				// Any other outcome gives null here, for example a connection error whose map
				// holds only the error key; an empty array also fails the check, and both show the
				// same network message.
				PONewsItem[] newsList = resultMap.get(Params.STATUS_DATA_READY);
				if (newsList != null && newsList.length > 0) {
					List<PONewsItem> poNewsList = new ArrayList<PONewsItem>();
					for (int i = 0, count = newsList.length; i < count; i++) {
						poNewsList.add(newsList[i]);
					}

					// createItem inflates a blank row, refreshItem binds one item to a possibly
					// recycled row, and the two image hooks set fetch limits and build the
					// download task.
					mLazyAdapter = new LazyAdapter<PONewsItem>(poNewsList, false) {

						@Override
						protected View createItem() {
							return mInflater.inflate(R.layout.po_news_item, null);
						}

						@Override
						protected void refreshItem(View baseView, int position, final PONewsItem datum) {
							ImageView imageView = (ImageView) baseView.findViewById(R.id.PO_NewsIcon);
							TextView textView = (TextView) baseView.findViewById(R.id.PONews_Title);
							textView.setText(datum.getHeadline());
							// The id derived from the row view is handed on as the task id, which
							// generateId below returns, so a recycled row keeps the same id
							// whichever item it shows.
							loadImage("" + getId(baseView), datum.getImageUrl(), imageView, null);

							// A new listener replaces the previous one on every bind, so a
							// recycled row opens the item it currently shows.
							baseView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (flurryStarted) {
										FlurryAgent.onEvent("button clicked:news:series:playoffs");
									}
									Intent intent = new Intent(PONewsActivity.this, PONewsDetailActivity.class);
									intent.putExtra(PONewsDetailActivity.KEY_NEWS_ID, datum.getId());
									intent.putExtra(PONewsDetailActivity.KEY_NEWS_AUTHOR, datum.getAuthor());
									// The detail screen receives the list's title for its header,
									// not the story headline, which it fetches itself.
									intent.putExtra(PONewsDetailActivity.KEY_NEWS_TITLE, mTitle);
									PONewsActivity.this.startActivityForResult(intent, VIEW_DETAIL_REQUEST);
								}
							});
						}

						@Override
						protected LazyImageFetcher.ImageOptions getImageOptions() {
							LazyImageFetcher.ImageOptions imageOptions = new LazyImageFetcher.ImageOptions();
							imageOptions.maxExecutable = 10;
							imageOptions.maxImageSize = 40960; // 40k
							imageOptions.maxImageSize4Nexus = 2 * 4096;
							imageOptions.maxResample = 8;
							return imageOptions;
						}

						@Override
						protected LazyImageFetcher.ImageTask getImageTask(final String id, final String imageURL,
								final View imageView, final ProgressBar loadingBar) {
							return new LazyImageFetcher.ImageTask(imageURL, imageView, loadingBar) {
								@Override
								public String generateId() {
									return id;
								}

								@Override
								public void hide() {
									// Handles both ImageView targets and plain views that carry
									// the image as a background.
									if (imageView instanceof ImageView) {
										((ImageView) imageView).setImageDrawable(null);
									} else {
										imageView.setBackgroundDrawable(null);
									}
									imageView.setVisibility(View.GONE);
									if (progressBar != null) {
										progressBar.setVisibility(View.VISIBLE);
									}
								}
							};
						}
					};

					mNewsList.setAdapter(mLazyAdapter);
					mNewsList.setVisibility(View.VISIBLE);
					mLoadingPanel.setVisibility(View.GONE);
				} else {
					mNewsList.setVisibility(View.GONE);
					mLoadingInfoText.setText("Network Error: Please make sure you have a valid network connection.");
					// INVISIBLE rather than GONE keeps the bar's space in the layout while the
					// message is shown.
					mLoadingBar.setVisibility(View.INVISIBLE);
					mLoadingPanel.setVisibility(View.VISIBLE);
					mLoadingInfoText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
