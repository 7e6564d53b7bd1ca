/*
 * Loads a news feed in the background and shows its items as a tappable list. A loading panel
 * covers the list and turns into an error message if loading fails. onCreate binds the views and
 * starts EventNewsTask: its doInBackground parses the feed the subclass names, and its
 * onPostExecute builds a LazyAdapter over the parsed items. Tapping a row puts that item in the
 * shared global data and opens the subclass's detail activity. The mFinished flag, raised in
 * onDestroy, tells the task's later callbacks to leave the views alone, and a -2 result is passed
 * back up to the caller.
 */
package com.garlavo.android.nhl.activity.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.activity.event.component.LazyAdapter;
import com.garlavo.android.nhl.bean.events.News;
import com.garlavo.android.nhl.bean.events.NewsItem;
import com.garlavo.android.nhl.service.events.NewsParser;
import com.garlavo.android.nhl.staticdata.ErrorMessage;
import com.garlavo.android.nhl.staticdata.Params;
import com.garlavo.smartphone.nhl.android.live.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class EventNewsListActivity extends NHLBaseActivity {
	protected Button mEventBackButton;
	protected ListView mEventNewsList;
	protected RelativeLayout mEventHeaderBG;
	protected LazyAdapter<NewsItem> mLazyAdapter;
	protected View loadingPanel;
    protected ProgressBar loadingBar;
    protected TextView loadingInfoText;
	protected LayoutInflater mLayoutInflater;
	/**
	 * False from onCreate until onDestroy. Read by both task callbacks on the main thread, so a
	 * load that ends after the screen is gone changes nothing.
	 */
	protected boolean mFinished;
	
	/**
	 * The result map holds exactly one entry, keyed by a status code. Its value is the parsed News
	 * only under STATUS_DATA_READY and null under every other key.
	 */
	private class EventNewsTask extends AsyncTask<Void, Void, HashMap<Integer, News>> {

		protected void onPreExecute() {
			if (mFinished) {
                // A task cancelled here gets onCancelled instead of onPostExecute, so the views
                // are never touched.
                cancel(true);
			} else {
	            // The spinner shows and both the message and the list are hidden until
	            // onPostExecute picks one of them.
	            loadingPanel.setVisibility(View.VISIBLE);
	            loadingInfoText.setVisibility(View.GONE);
	            loadingBar.setVisibility(View.VISIBLE);
	            mEventNewsList.setVisibility(View.GONE);				
			}
		}

		protected HashMap<Integer, News> doInBackground(Void... params) {
			// Runs on the worker thread, so getNewsFeed implementations must not touch views.
			String curNewsFeed = getNewsFeed();

			HashMap<Integer, News> data = new HashMap<Integer, News>();

			// 4: success, 5: not found, 6: parse error, 7: connection error
			try {
				data.put(Params.STATUS_DATA_READY, NewsParser.parse(curNewsFeed));
			} catch (NotFoundException e) {
				data.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				data.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				data.put(Params.STATUS_CONNECTION_ERROR, null);
			}

			return data;
		}

		protected void onPostExecute(HashMap<Integer, News> data) {
			if (mFinished) return;
			// Not found, parse error and connection error all land here and show the same
			// connection error text.
			if (!data.containsKey(Params.STATUS_DATA_READY)) {
		    	//Handle failure cases
	            loadingPanel.setVisibility(View.VISIBLE);
	            loadingInfoText.setVisibility(View.VISIBLE);
	            loadingInfoText.setText(ErrorMessage.CONNECTION_ERROR);
	            loadingBar.setVisibility(View.GONE);
	            mEventNewsList.setVisibility(View.GONE);
		    } else {		    	
	            loadingPanel.setVisibility(View.GONE);
	            mEventNewsList.setVisibility(View.VISIBLE);

		        News news = data.get(Params.STATUS_DATA_READY);
		        
		        ArrayList<NewsItem> listItems = news.getList();
		        
		        // saveItems is false, so the adapter recycles the convertView it is given instead
		        // of keeping one view per position.
		        mLazyAdapter = new LazyAdapter<NewsItem>(listItems, false) {

                    @Override
                    protected View createItem() {
                        return mLayoutInflater.inflate(R.layout.wc_newsitem, null);
                    }

                    @Override
                    protected void refreshItem(View itemView, int position, final NewsItem datum) {
                        ImageView itemImage = (ImageView)itemView.findViewById(R.id.WCNewsItem_ImageView);
                        TextView itemTitle = (TextView)itemView.findViewById(R.id.WCNewsItem_TitleText);
                        itemTitle.setText(datum.getTitle());
                        // The image task id is the row view's tag, not its position. For example,
                        // the first view created has tag 0 and keeps the id "0" even after it is
                        // recycled to show position 12.
                        loadImage(getId(itemView)+"", datum.getThumbnail(), itemImage, null);

                        itemView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // The detail screen gets the chosen item through global data, not
                                // Intent extras, so this must be set before the activity starts.
                                getGlobalData()._wcNewsItem = datum;
                                Intent i = new Intent(EventNewsListActivity.this, getEventNewsDetailActivity());
                                // Request code 0 is the only code onActivityResult handles.
                                startActivityForResult(i, 0);                               
                            }
                        });
                    }
		        };

		        mEventNewsList.setAdapter(mLazyAdapter);
		    }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFinished = false;
		setContentView(R.layout.wc_newslist);
		// Must be set before the task runs, because createItem inflates rows with it.
		mLayoutInflater = LayoutInflater.from(this);
		initNewsList();
	}

	private void initNewsList() {		
		loadingPanel = findViewById(R.id.LoadingPanel);
		loadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
		loadingInfoText = (TextView) findViewById(R.id.LoadingInfoText);
		mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
		mEventNewsList = (ListView) findViewById(R.id.WC_NewsList);
		mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

		mEventBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same -2 that onActivityResult treats as a signal to close this screen too.
				setResult(-2);
				finish();
			}
		});

		// The task is started only after every view above is bound, because onPreExecute uses them
		// at once.
		mEventHeaderBG.setBackgroundResource(getHeaderBackground());

		(new EventNewsTask()).execute(new Void[] { null });
	}

	/**
	 * Back is consumed on key down, and onKeyUp finishes the screen without setting -2, so only
	 * this screen closes.
	 */
	public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
		if (keycode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keycode, keyEvent);
	}

	public boolean onKeyUp(int keycode, KeyEvent keyEvent) {
		boolean flag;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyUp(keycode, keyEvent);
		}
		return flag;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// A -2 from the detail screen is forwarded and this screen finishes too, so the close
			// travels up the chain. Any other code leaves the list showing.
			if (resultCode == -2) {
				setResult(-2);
				finish();
			}
			break;
		}
	}

	/**
	 * Called from doInBackground, off the main thread.
	 */
	protected abstract String getNewsFeed();

	protected abstract int getHeaderBackground();

	protected abstract Class getEventNewsDetailActivity();

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		// Raised so a task still running returns early. The adapter is then emptied and released.
		mFinished = true;
	    if (mLazyAdapter != null) {
	        mLazyAdapter.destory();
	        mLazyAdapter = null;
	    }
	    
	    System.gc();
	}
}
