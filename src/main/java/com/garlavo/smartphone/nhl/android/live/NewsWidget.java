/*
 * Drives a home screen widget that shows one news item at a time. A widget update stops
 * UpdateService and starts it again, and a deletion only stops it; onStart posts doStart onto a
 * background HandlerThread. doStart fetches the news into the shared GlobalData object, then shows
 * an error or empty message or schedules NewsUpdateTask, which calls buildNewsViews over and over;
 * after a fetch error it schedules NetworkCheckTask instead. The service, both tasks and
 * GlobalData share the handlers, the network flags, the news array and the current index.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.garlavo.android.base.bean.News;
import com.garlavo.android.base.connection.ImageFetch;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.service.NewsParser;

/**
 * Home screen widget that cycles through the latest news items.
 */
public class NewsWidget extends AppWidgetProvider {
	/**
	 * Stopping first lets onDestroy remove both loops and quit the thread, so the start that
	 * follows fetches the news again.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		try {
			context.stopService(new Intent(context, UpdateService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.startService(new Intent(context, UpdateService.class));
	}

	/**
	 * Stopping the service runs its onDestroy, which removes both loops and quits the thread.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		try {
			context.stopService(new Intent(context, UpdateService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs two loops on handlers of its own thread, which keeps the downloads off the main thread.
	 * After a failed fetch it checks the network every 30 s. After a successful fetch it rotates
	 * through the news items every 15 s.
	 */
	public static class UpdateService extends Service {
		/**
		 * Both handlers are created inside doStart, so they bind to the looper of the thread that
		 * first runs it, which is mThread when the start comes through onStart.
		 */
		Handler mNetworkHandler, mNewsHandler;
		HandlerThread mThread;

		ComponentName mWidget;
		AppWidgetManager mManager;

		/**
		 * These hold the last connectivity seen by NetworkCheckTask; onStart clears them so the
		 * first poll after a start can detect a connection.
		 */
		boolean mWifi = false;
		boolean mMobile = false;

		/**
		 * Position of the next item buildNewsViews will show; doStart resets it to 0 and
		 * buildNewsViews wraps it into range before use.
		 */
		private int newsIndex;

		/**
		 * Each is created once per service instance, so removeCallbacks with these same references
		 * cancels their pending runs.
		 */
		private Runnable loopNetworkTask = new NetworkCheckTask(this);
		private Runnable loopNewsTask = new NewsUpdateTask(this);

		/**
		 * Runs on the main thread and posts the network fetch to mThread; an existing thread is
		 * reused if the service is started again while alive.
		 */
		@Override
		public void onStart(Intent intent, int startId) {
			mWifi = false;
			mMobile = false;
			if (mThread == null) {
				mThread = new HandlerThread("NewsService");
				mThread.start();
			}
			new Handler(mThread.getLooper()).post(new Runnable() {
				public void run() {
					doStart();
				}
			});
		}

		public void doStart() {
			Log.i("NewsService", "News Service Start");
			// The first call creates the handlers, and later calls, including those from
			// NetworkCheckTask, cancel pending loop runs before the refetch schedules new ones.
			if (mNetworkHandler == null) {
				mNetworkHandler = new Handler();
			} else {
				mNetworkHandler.removeCallbacks(loopNetworkTask);
			}
			if (mNewsHandler == null) {
				mNewsHandler = new Handler();
			} else {
				mNewsHandler.removeCallbacks(loopNewsTask);
			}
			mWidget = new ComponentName(this, NewsWidget.class);
			mManager = AppWidgetManager.getInstance(this);

			String error = null;
			News[] news = null;

			// Clearing the shared list first leaves GlobalData._news null after a failed fetch
			// rather than holding the previous items.
			GlobalData globalData = (GlobalData) getApplicationContext();
			globalData._news = null;
			newsIndex = 0;
			try {
				// All three failure types lead to the same message; an unchecked exception from
				// parse leaves doStart without updating the widget.
				news = NewsParser.parse(true);
				globalData._news = news;
			} catch (NotFoundException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			} catch (ParserException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			} catch (ConnectionException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			}

			// Error case: the message view opens SplashActivity on tap, and the network poll
			// starts 100 ms later so that a new connection can trigger a refetch.
			if (error != null) {
				RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.news_widget_info);
				updateViews.setTextViewText(R.id.News_NewsInfo, error);

				Intent it = new Intent();
				it.setClass(this, SplashActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
				updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);

				mManager.updateAppWidget(mWidget, updateViews);

				mNetworkHandler.postDelayed(loopNetworkTask, 100);
			} else if (news == null || news.length == 0) {
				RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.news_widget_info);
				updateViews.setTextViewText(R.id.News_NewsInfo, "No news.");

				Intent it = new Intent();
				it.setClass(this, SplashActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
				updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);

				mManager.updateAppWidget(mWidget, updateViews);
			} else {
				// Success: the first item appears after 100 ms and NewsUpdateTask keeps rotating
				// from there.
				mNewsHandler.postDelayed(loopNewsTask, 100);
			}
		}

		/**
		 * Removes both self-reposting loops and stops the looper so the background thread can end.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (mNetworkHandler != null) {
				mNetworkHandler.removeCallbacks(loopNetworkTask);
			}
			if (mNewsHandler != null) {
				mNewsHandler.removeCallbacks(loopNewsTask);
			}
			if (mThread != null) {
				mThread.quit();
			}
			Log.i("NewsService", "News Service Stop");
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		/**
		 * Builds the views for newsIndex and moves it on by one, or returns null when there is no
		 * news. An out-of-range index wraps: with 3 items, 3 becomes 0 and -1 becomes 2. It may
		 * download the item's image, so it has to run off the main thread.
		 */
		public RemoteViews buildNewsViews() {
			RemoteViews updateViews = null;
			GlobalData globalData = (GlobalData) getApplicationContext();

			if ((globalData._news == null) || (globalData._news.length == 0)) {
				return null;
			}
			if (newsIndex < 0) {
				newsIndex = globalData._news.length - 1;
			}
			if (newsIndex > globalData._news.length - 1) {
				newsIndex = 0;
			}
			updateViews = new RemoteViews(getPackageName(), R.layout.news_widget);
			News newsItem = globalData._news[newsIndex];

			String title = newsItem.getTitle();
			if (title != null) {
				updateViews.setTextViewText(R.id.News_NewsTitle, title);
			}

			String desc = newsItem.getDescription();

			if (desc != null) {
				// The raw text is cut before htmlFormat, so a 1200-character description keeps
				// only its first 500 characters.
				if (desc.length() > 500) {
					desc = desc.substring(0, 500);
				}
				desc = CommonUtil.htmlFormat(desc);
				updateViews.setTextViewText(R.id.News_NewsContent, desc);
			}

			// The download result is stored back on the item even when it is null, so a failed
			// download is tried again the next time this item comes round.
			Bitmap bitmap = newsItem.getImage();
			if (bitmap == null) {
				String link = newsItem.getLink();

				if (link != null && !link.equalsIgnoreCase("")) {
					try {
						bitmap = ImageFetch.getImageFromUrl(link);
					} catch (ConnectionException e) {
						e.printStackTrace();
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				}
			}

			newsItem.setImage(bitmap);

			if (bitmap == null) {
				updateViews.setViewVisibility(R.id.News_NewsIcon, View.GONE);
			} else {
				updateViews.setImageViewBitmap(R.id.News_NewsIcon, bitmap);
				updateViews.setViewVisibility(R.id.News_NewsIcon, View.VISIBLE);
			}

			// Tapping the item opens SplashActivity with the view-news action and a fromNewsWidget
			// extra.
			Intent it = new Intent(this, SplashActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			it.setAction("com.garlavo.smartphone.nhl.android.intent.action.VIEW_NEWS");
			it.putExtra("fromNewsWidget", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
			updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);

			// Records the item now on screen before the index moves on, so GlobalData points at
			// what the user sees.
			globalData._newsIndex = newsIndex;

			newsIndex = newsIndex + 1;
			return updateViews;
		}
	}

}
