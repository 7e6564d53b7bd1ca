/*
 * Shows the next news item every 15 seconds by pushing the service's buildNewsViews result through
 * its widget manager and then reposting itself on the news handler.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.util.Log;
import android.widget.RemoteViews;

class NewsUpdateTask implements Runnable {
	final NewsWidget.UpdateService service;

	NewsUpdateTask(NewsWidget.UpdateService service) {
		this.service = service;
	}

	public void run() {
		RemoteViews updateViews = service.buildNewsViews();

		service.mManager.updateAppWidget(service.mWidget, updateViews);
		Log.i("LoopTask", "News");
		service.mNewsHandler.postDelayed(this, 15000);
	}
}
