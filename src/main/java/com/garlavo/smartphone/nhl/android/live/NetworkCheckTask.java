/*
 * Polls connectivity every 30 seconds on the service's network handler and calls doStart to fetch
 * the news again when Wi-Fi or mobile shows up as connected while the service's stored flag is
 * still false. It reads and writes the service's mWifi and mMobile flags, so each poll compares
 * against the state stored by the previous one.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkCheckTask implements Runnable {
	final NewsWidget.UpdateService service;

	NetworkCheckTask(NewsWidget.UpdateService service) {
		this.service = service;
	}

	public void run() {
		ConnectivityManager connect = (ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connect != null) {
			NetworkInfo wifi = connect
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connect
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// These start from the stored values and are only ever raised below, so this method
			// moves a flag from false to true but never back.
			boolean wifiConnected = service.mWifi;
			boolean mobileConnected = service.mMobile;

			if (wifi != null && wifi.isConnected()) {
				wifiConnected = true;
			}
			if (mobile != null && mobile.isConnected()) {
				mobileConnected = true;
			}

			// doStart runs before the flags are stored, and it runs on this same looper because it
			// created mNetworkHandler on the service's thread.
			if (wifiConnected != service.mWifi
					|| mobileConnected != service.mMobile) {
				service.doStart();
			}

			service.mWifi = wifiConnected;
			service.mMobile = mobileConnected;
		}

		Log.i("LoopTask", "Network");
		// Reposts itself, so the check keeps repeating until onDestroy removes the callback.
		service.mNetworkHandler.postDelayed(this, 30000);
	}
}
