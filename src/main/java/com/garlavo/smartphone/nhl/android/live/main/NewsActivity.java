/*
 * Shows a list of news items fetched in the background and a details screen for one item, both
 * inside the tab layout's main content frame. onCreate builds the tabs, then the global widget
 * flag picks the start screen: the list path runs initNewsView, getData, NewsTask and showNews,
 * and a row click sets newsIndex and opens initNewsDetailsView. The widget path shows details at
 * once from the global news array and index, and goes back to a freshly loaded list. currentTab
 * records which screen is up and is read by the key handler and by PhotoTask before it applies a
 * photo. mFinished makes late task results after onDestroy do nothing.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.bean.News;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.LazyImageFetcher;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.activity.event.component.LazyAdapter;
import com.garlavo.android.nhl.service.NewsParser;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Shows the news list and an article's details in one tab layout. currentTab is TAB_NEWS for the
 * list, TAB_NEWS_DETAILS for details opened from the list and TAB_WIDGET_NEWS_DETAILS for details
 * opened from the news widget.
 */
public class NewsActivity extends NHLBaseActivity {

	/**
	 * Copied into the inherited Base_Tag field in onCreate.
	 */
	private static final String TAG = "NewsActivity";

	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	private Button mNewsDetails_BackButton;
	private LinearLayout mNewsDetails_Screen;
	
	private Button mShareEmailBtn;
	private Button mShareTwitterBtn;
	private Button mShareFacebookBtn;
	private TextView mNewsDetails_TitleText;
	private TextView mNewsDetails_DateText;
	private ImageView mNewsDetails_IconImage;
	private TextView mNewsDetails_BodyText;	
	
	private FrameLayout mTabMainContent;

	private LinearLayout mNews_Screen;
	private FrameLayout mNews_InfoPanel;
	private TextView mNews_InfoText;
	private ProgressBar mNews_Loading;
	private ListView mNews_MainContent;
	
	/**
	 * Latest array from NewsParser. NewsTask sets it to null before each load, and row positions
	 * and newsIndex index into it.
	 */
	private News[] news;

	/**
	 * One of Params.TAB_NEWS, TAB_NEWS_DETAILS or TAB_WIDGET_NEWS_DETAILS. Back-key handling and
	 * PhotoTask branch on it, so every screen switch must update it.
	 */
	private int currentTab;

	/**
	 * Set by a list row click before initNewsDetailsView runs. That method unboxes it, so it must
	 * not be null there.
	 */
	private Integer newsIndex;

	private NewsTask newsTask;
	
	private PhotoTask photoTask;

	/**
	 * Set true in onDestroy. NewsTask checks it before and after loading so it does not touch
	 * views of a destroyed activity.
	 */
	protected boolean mFinished;

	protected LazyAdapter<News> mLazyAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFinished = false;
        Base_Tag = TAG;
        if (flurryStarted) {
            FlurryAgent.onEvent("NewsActivity created.");
            FlurryAgent.onEvent("created:news");
        }
        
		setContentView(R.layout.game_center_tabs);
        initTabsView();
	}

	private void initTabsView() {
        mTabs_Ad         = (ImageView)findViewById(R.id.Tabs_Ad);
        // Passes the ad view to the inherited adView field, where base-class ad handling can reach
        // it.
        adView = mTabs_Ad;
        mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
		
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adClicked();
			}
		});
		
		mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NewsActivity.this.finish();
			}
		});
		
		// The ad starts hidden.
		mTabs_Ad.setVisibility(View.GONE);
		
		// The global flag tells whether the news widget launched this activity and so which screen
		// to open first.
		GlobalData gdata = getGlobalData();
		boolean fromNewsWidget = gdata._fromNewsWidget;
		if (fromNewsWidget) {
			currentTab = Params.TAB_WIDGET_NEWS_DETAILS;
			initWidgetNewsDetailsView();
		} else {
			currentTab = Params.TAB_NEWS;
			initNewsView();
		}
		// Cleared after use so that a later launch from elsewhere starts on the list.
		gdata._fromNewsWidget = false;
	}

    private void getData() {
        // Cancels a load that is still running, so an older result cannot overwrite the newer one;
        // a cancelled AsyncTask skips onPostExecute.
        if (newsTask != null && newsTask.getStatus() == AsyncTask.Status.RUNNING) newsTask.cancel(true);
        newsTask = new NewsTask();
        newsTask.execute(new Void[]{null});
    }

	private void initNewsView() {
		// news view is loaded from xml
		mTabMainContent.removeAllViews();
		// Inflates the news layout into the frame. The findViewById calls below find the list and
		// details containers in it, so this step must come first.
		mTabMainContent.addView(mInflater.inflate(R.layout.news, null));
		
		currentTab = Params.TAB_NEWS;
		
		mNews_Screen = (LinearLayout)findViewById(R.id.News_Screen);
		mNews_InfoPanel = (FrameLayout)findViewById(R.id.News_InfoPanel);
		mNews_InfoText = (TextView)findViewById(R.id.News_InfoText);
		mNews_Loading = (ProgressBar)findViewById(R.id.News_Loading);
		mNews_MainContent = (ListView)findViewById(R.id.News_MainContent);
		mNewsDetails_Screen = (LinearLayout)findViewById(R.id.NewsDetails_Screen);
		
		mNews_Screen.setVisibility(View.VISIBLE);
		mNewsDetails_Screen.setVisibility(View.GONE);
		
		// Starts the fetch each time the list screen is rebuilt, including after returning from
		// widget details.
		getData();
	}
	
	private void showNews() {
		// Null or empty data gets the same network-error panel that NewsTask shows when a fetch
		// fails.
		if (news == null || news.length == 0) {
			mNews_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mNews_Loading.setVisibility(View.INVISIBLE);
			mNews_InfoPanel.setVisibility(View.VISIBLE);
			mNews_MainContent.setVisibility(View.GONE);
			return;
		}
		
		mNews_InfoText.setText("");
		mNews_Loading.setVisibility(View.INVISIBLE);
		mNews_InfoPanel.setVisibility(View.GONE);
		mNews_MainContent.setVisibility(View.VISIBLE);
		
		// Copies the array into a List for the adapter's constructor; the array keeps its own
		// order.
		List<News> newses = new ArrayList<News>();
		for (News n : news) {
            newses.add(n);	
		}
		
		mLazyAdapter = new LazyAdapter<News>(newses, false) {

			@Override
			protected View createItem() {
				// Inflates a new row view; the selector background gives rows the standard pressed
				// look.
				View convertView = mInflater.inflate(R.layout.news_row, null);
				convertView.setBackgroundResource(android.R.drawable.list_selector_background);
				return convertView;
			}

			@Override
			protected LazyImageFetcher.ImageTask getImageTask(final String id, String imageURL, final View imageView,
                                                              final ProgressBar loadingBar) {
				// Image task for one row. The given id is the task's identity, and hide clears
				// whichever kind of view holds the image.
				return new LazyImageFetcher.ImageTask(imageURL, imageView, loadingBar) {
					@Override
					public String generateId() {
						return id;
					}

					@Override
					public void hide() {
						// ImageView rows clear their drawable; other views clear their background.
						// Either way the view is hidden and any loading bar is shown.
						if (imageView instanceof ImageView) {
							((ImageView)imageView).setImageDrawable(null);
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

			// Settings handed to the lazy fetcher: 10 for maxExecutable, 40 * 1024 = 40960 for
			// maxImageSize, 8 * 1024 = 8192 for maxImageSize4Nexus, and 8 for maxResample. How
			// they are applied is up to LazyImageFetcher.
			protected LazyImageFetcher.ImageOptions getImageOptions() {
				LazyImageFetcher.ImageOptions options = new LazyImageFetcher.ImageOptions();
				options.maxExecutable = 10;
				options.maxImageSize = 40 * 1024;
				options.maxImageSize4Nexus = 8 * 1024;
				options.maxResample = 8;
				return options;
			}

			@Override
			protected void refreshItem(View convertView, int position, News data) {
				final ImageView newsIconImage = (ImageView)convertView.findViewById(R.id.News_NewsIcon);
				final TextView newsTitleText = (TextView)convertView.findViewById(R.id.News_NewsTitle);
				final TextView newsContentText = (TextView)convertView.findViewById(R.id.News_NewsContent);	

				// The adapter's id for this row view becomes the image task key; no loading bar is
				// passed for rows.
				String id = "" + getId(convertView);
				loadImage(id, data.getLink(), newsIconImage, null);

					// A null title is left unformatted and passed to setText as is.
					String title = data.getTitle();
					if (title != null) {
						title = CommonUtil.htmlFormat(title);
				
				newsTitleText.setText(title);
			}

					String desc = data.getDescription();
					if (desc != null) {
						// Long descriptions are cut before HTML formatting. An 800-character
						// description keeps only characters 0 to 499 in the row preview.
						if(desc.length()>500){
							desc = desc.substring(0, 500);						   
						}
						desc = CommonUtil.htmlFormat(desc);
 				
				newsContentText.setText(desc);
			}

				// Captures this bind's position. A reused row view gets a new listener on each
				// refresh, so a click always opens the item it currently shows.
				final Integer index = new Integer(position);

				// clickable convertView
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						newsIndex = index;

						// The ad is hidden while details are shown and is shown again when going
						// back to the list.
						hideAd();

						initNewsDetailsView();
					}
				});
			}
		};
		
		mNews_MainContent.setAdapter(mLazyAdapter);
	}
	
	private void initNewsDetailsView() {
		mNews_Screen.setVisibility(View.GONE);
		
		// Clears earlier details content so repeated openings do not stack copies of the layout.
		mNewsDetails_Screen.removeAllViews();
		mNewsDetails_Screen.addView(mInflater.inflate(R.layout.news_details, null));
		mNewsDetails_Screen.setVisibility(View.VISIBLE);
		
		currentTab = Params.TAB_NEWS_DETAILS;
		
		mNewsDetails_BackButton = (Button)findViewById(R.id.NewsDetails_BackButton);

		mNewsDetails_TitleText = (TextView)findViewById(R.id.NewsDetails_TitleText);
		mNewsDetails_DateText = (TextView)findViewById(R.id.NewsDetails_DateText);	
		mNewsDetails_IconImage = (ImageView)findViewById(R.id.NewsDetails_IconImage);	
		mNewsDetails_BodyText = (TextView)findViewById(R.id.NewsDetails_BodyText);
		
		mShareEmailBtn = (Button)findViewById(R.id.News_Share_Email);
		mShareTwitterBtn = (Button)findViewById(R.id.News_Share_Twitter);
		mShareFacebookBtn = (Button)findViewById(R.id.News_Share_Facebook);
		
		mNewsDetails_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        if (flurryStarted)
		        {
		        	FlurryAgent.onEvent("back button clicked:read news:news");
		        }
				
				// Going back only toggles visibility and keeps the loaded list and its scroll
				// state; nothing is fetched again.
				mNews_Screen.setVisibility(View.VISIBLE);
				currentTab = Params.TAB_NEWS;
				
				mNewsDetails_Screen.setVisibility(View.GONE);
				
				showAd(mTabs_Ad);
			}
		});
		
		GlobalData gdata = getGlobalData();
		mNewsDetails_IconImage.setVisibility(View.GONE);
		// Bounds are checked against the current news array, so an index left over from an older
		// list that is now shorter shows an empty details screen.
		int index = newsIndex;
		if (news != null) {
			int newsNum = news.length;
			if (index >= 0 && index < newsNum) {
				News n = news[index];
				
				String title = CommonUtil.htmlFormat(n.getTitle());
				mNewsDetails_TitleText.setText(title);

				setShareButtons(title, n.getShareUrl());
				
				// If parsing fails, or settings are missing, or the time zone setting is neither 1
				// nor 0, the raw pubDate string is shown after "Posted: ".
				String date = n.getPubDate();
				try {
					Date pubDate = DateUtils.parseDate(date);
					// Setting 1 formats local time with a " Local" suffix; setting 0 formats
					// Eastern time with " ET".
					if (gdata != null && gdata._settings != null 
							&& gdata._settings.getTimeZone() == 1)
						date = CommonUtil.formatLocalTime(pubDate) + " Local";
					else if (gdata != null && gdata._settings != null 
							&& gdata._settings.getTimeZone() == 0)
						date = CommonUtil.formatEDTTime(pubDate) + " ET";
				} catch (DateParseException e) {
					e.printStackTrace();
				}
				mNewsDetails_DateText.setText("Posted: " + date);

				String desc = n.getDescription();
				desc = CommonUtil.htmlFormat3(desc);
				mNewsDetails_BodyText.setText(desc);
				String link = n.getLink();
				// The photo is fetched only for a non-empty link. The link is also stored as the
				// image's tag so PhotoTask can check that the result still belongs to this
				// article.
				if (link != null && !link.equalsIgnoreCase("")) {
					mNewsDetails_IconImage.setTag(link);
					photoTask = new PhotoTask(link);
					photoTask.execute(new Void[]{null});
				}
				
				// Null title or date becomes "null" through string concatenation and is sent with
				// the analytics event.
				Map<String, String> params = new HashMap<String, String>();
				params.put("Title", n.getTitle()+ "");
				params.put("PubDate", n.getPubDate()+ "");
				
                if (flurryStarted)
                {
                	FlurryAgent.onEvent("NewsActivity: read news.", params);
                	FlurryAgent.onEvent("read news:news");
                }
			}
		}
	}
	
	private void initWidgetNewsDetailsView() {
		// news view is loaded from xml
		mTabMainContent.removeAllViews();
		// The widget path still inflates the full news layout, because the details container lives
		// inside it. The list part stays hidden and unloaded.
		mTabMainContent.addView(mInflater.inflate(R.layout.news, null));
		
		mNews_Screen      = (LinearLayout)findViewById(R.id.News_Screen);
		mNews_InfoPanel   = (FrameLayout)findViewById(R.id.News_InfoPanel);
		mNews_InfoText    = (TextView)findViewById(R.id.News_InfoText);
		mNews_Loading     = (ProgressBar)findViewById(R.id.News_Loading);
		mNews_MainContent = (ListView)findViewById(R.id.News_MainContent);
		mNewsDetails_Screen = (LinearLayout)findViewById(R.id.NewsDetails_Screen);
		
		mNews_Screen.setVisibility(View.GONE);
		
		mNewsDetails_Screen.removeAllViews();
		mNewsDetails_Screen.addView(mInflater.inflate(R.layout.news_details, null));
		mNewsDetails_Screen.setVisibility(View.VISIBLE);
		
		currentTab = Params.TAB_WIDGET_NEWS_DETAILS;
		
		mNewsDetails_BackButton = (Button)findViewById(R.id.NewsDetails_BackButton);

		mNewsDetails_TitleText = (TextView)findViewById(R.id.NewsDetails_TitleText);
		mNewsDetails_DateText = (TextView)findViewById(R.id.NewsDetails_DateText);	
		mNewsDetails_IconImage = (ImageView)findViewById(R.id.NewsDetails_IconImage);	
		mNewsDetails_BodyText = (TextView)findViewById(R.id.NewsDetails_BodyText);
		
		mShareEmailBtn = (Button)findViewById(R.id.News_Share_Email);
		mShareTwitterBtn = (Button)findViewById(R.id.News_Share_Twitter);
		mShareFacebookBtn = (Button)findViewById(R.id.News_Share_Facebook);

		mNewsDetails_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        if (flurryStarted)
		        {
		        	FlurryAgent.onEvent("back button clicked:read news:news");
		        }

                // News Loading with LazyList img
				initNewsView();
			}
		});
		
		mNewsDetails_IconImage.setVisibility(View.GONE);
		GlobalData gdata = getGlobalData();
		// Index and array come from global data filled outside this activity, not from newsIndex
		// or news.
		int index = gdata._clickedNewsIndex;
		if (gdata._news != null) {
			int newsNum = gdata._news.length;
			if (index >= 0 && index < newsNum) {
				News n = gdata._news[index];
				
				String title = CommonUtil.htmlFormat(n.getTitle());
				mNewsDetails_TitleText.setText(title);

				setShareButtons(title, n.getShareUrl());
				
				String date = n.getPubDate();
				try {
					Date pubDate = DateUtils.parseDate(date);
					// Always formats Eastern time with no suffix, whatever the time zone setting
					// says; a parse failure leaves the raw string.
					date = CommonUtil.formatEDTTime(pubDate);
				} catch (DateParseException e) {
					e.printStackTrace();
				}
				mNewsDetails_DateText.setText("Posted: " + date);
				
				String desc = n.getDescription();
				desc = CommonUtil.htmlFormat3(desc);
				mNewsDetails_BodyText.setText(desc);
				
				// A bitmap already attached to the News item is shown at once; otherwise it is
				// downloaded like on the list path.
				Bitmap bitmap = n.getImage();
				if (bitmap == null) {
					String link = n.getLink();
					if (link != null && !link.equalsIgnoreCase("")) {
						mNewsDetails_IconImage.setTag(link);
						photoTask = new PhotoTask(link);
						photoTask.execute(new Void[]{null});
					}
				} else {
					// use cached data
					mNewsDetails_IconImage.setImageBitmap(bitmap);
					mNewsDetails_IconImage.setVisibility(View.VISIBLE);
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("Title", n.getTitle()+ "");
				params.put("PubDate", n.getPubDate()+ "");
				
                if (flurryStarted)
                {
                	FlurryAgent.onEvent("NewsActivity: read widget news.", params);
                	FlurryAgent.onEvent("read news:news");
                }
			}
		}
	}
	
	/**
	 * Attaches share actions to whichever buttons the details layout has. Each listener captures
	 * this article's title and URL, so calling this again for another article replaces them.
	 */
	private void setShareButtons(final String newsTitle, final String newsURL) {

		if (mShareEmailBtn != null) {
			mShareEmailBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// The recipient list is null, so the user picks recipients in the mail app; a
					// null URL leaves just the fixed prefix in the body.
					String[] emailList = null;
					String emailSubject = newsTitle;
					String emailBody = "Check this out at NHL.com: ";
					if (newsURL != null) {
						emailBody += newsURL;
					}
				
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
		            emailIntent.setType("plain/text");  
		            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailList);  
		            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);  
		            startActivity(Intent.createChooser(emailIntent, "Send your email by:"));
				}
			});
		}

		if (mShareTwitterBtn != null) {
			mShareTwitterBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Twitter and Facebook sharing do nothing when the article has no share URL.
					// Both URL and title are percent-encoded before being put into the share link.
					if (newsURL != null) {
						String twitterUrl = GameUrls.getShareTwitterUrl(encodeURL(newsURL), encodeURL(newsTitle));
						openURL(twitterUrl);
					}
				}
			});
		}
		
		if (mShareFacebookBtn != null) {
			mShareFacebookBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (newsURL != null) {
						String facebookUrl = GameUrls.getShareFacebookUrl(encodeURL(newsURL), encodeURL(newsTitle));
						openURL(facebookUrl);
					}
				}
			});
		}
	}
	
	/**
	 * Form-encodes the value with UTF-8, for example "a b&c" becomes "a+b%26c". If UTF-8 is
	 * reported unsupported, it uses the deprecated platform-default overload.
	 */
	private String encodeURL(String url) {
		String encodeUrl = url;
		try {
			encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodeUrl = URLEncoder.encode(encodeUrl);
		}
		return encodeUrl;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key-down so that onKeyUp alone decides what back does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// if press back at news details, return to news	
			if (currentTab == Params.TAB_NEWS_DETAILS) {
				mNews_Screen.setVisibility(View.VISIBLE);
				currentTab = Params.TAB_NEWS;
				mNewsDetails_Screen.setVisibility(View.GONE);
				showAd(mTabs_Ad);
				bResult = true;
			} else if (currentTab == Params.TAB_WIDGET_NEWS_DETAILS) {
				initNewsView();
			} else
				finish();
			bResult = true;
			break;
		default:
			bResult = super.onKeyUp(keyCode, event);
			break;
		}
		return bResult;
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity finished before releasing the adapter, so a NewsTask that completes
		// later returns without touching views.
		mFinished = true;
        if (mLazyAdapter != null){
            mLazyAdapter.destory();
            mLazyAdapter = null;
        }

        System.gc();
	}
	
	private class NewsTask extends AsyncTask<Void, Void, Map<Integer,News[]>> {

		@Override
		protected void onPreExecute() {
			// A task started after onDestroy cancels itself. Otherwise it clears the old data and
			// shows the loading spinner in place of the list.
			if (mFinished) {
				cancel(true);
			} else {
				news = null;
				mNews_InfoText.setText("");
				mNews_Loading.setVisibility(View.VISIBLE);
				mNews_InfoPanel.setVisibility(View.VISIBLE);
				mNews_MainContent.setVisibility(View.GONE);
			}
		}

		@Override
		protected Map<Integer,News[]> doInBackground(Void... params) {
			// The result map holds exactly one key: a data status or an error status. Exceptions
			// other than the three caught ones are not handled here.
			Map<Integer,News[]> result = new HashMap<Integer,News[]>();
			try {
				News[] news = NewsParser.parse(true);
				result.put(Params.STATUS_DATA_READY, news);
			} catch (NotFoundException nfe) {
				result.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException pe) {
				result.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException ce) {
				result.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Map<Integer,News[]> result) {
			if (mFinished)
				return;

			// Any status other than data-ready shows the network-error panel. Data-ready with a
			// null or empty array gets the same message through showNews.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				news = result.get(Params.STATUS_DATA_READY);
				showNews();
			} else {
				mNews_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mNews_Loading.setVisibility(View.INVISIBLE);
				mNews_InfoPanel.setVisibility(View.VISIBLE);
				mNews_MainContent.setVisibility(View.GONE);
			}
		}
	}//End NewsTask
	
    /**
     * Downloads one article photo off the UI thread. The result is keyed by status like NewsTask's
     * result, and parse errors are not caught.
     */
    private class PhotoTask extends AsyncTask<Void, Void, Map<Integer,Bitmap>> {
		private String photoUrl;
		
		public PhotoTask(String photoUrl) {
			this.photoUrl = photoUrl;
		}
    
		protected void onPreExecute() {
		}
		
		protected Map<Integer,Bitmap> doInBackground(Void... params) {
			Map<Integer,Bitmap> images = new HashMap<Integer,Bitmap>();
			
			try {
				Bitmap bitmap = ImageFetch.getImageFromUrl(photoUrl);
				images.put(Params.STATUS_DATA_READY, bitmap);
			} catch(NotFoundException nfe) {
				images.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch(ConnectionException ce) {
				images.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return images;
		}

		protected void onPostExecute(Map<Integer, Bitmap> result) {
			// The photo is applied only while a details view is showing (from the list or from the
			// widget). If the user has gone back to the list (TAB_NEWS), the result is dropped.
			switch (currentTab) {
			case Params.TAB_NEWS_DETAILS:
			case Params.TAB_WIDGET_NEWS_DETAILS:
				if (result.containsKey(Params.STATUS_DATA_READY)) {
					Bitmap bitmap = result.get(Params.STATUS_DATA_READY);
					
					// The tag holds the link of the article shown last. A slower download for an
					// earlier article fails this check and cannot replace the newer photo.
					String tag = (String)mNewsDetails_IconImage.getTag();
					if (tag != null && photoUrl.equalsIgnoreCase(tag)) {
						// set data into ui
						mNewsDetails_IconImage.setImageBitmap(bitmap);
						mNewsDetails_IconImage.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
    }//End PhotoTask
}//End Class
