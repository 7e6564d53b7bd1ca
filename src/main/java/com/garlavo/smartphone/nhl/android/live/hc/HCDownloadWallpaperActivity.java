/*
 * Gives the shared wallpaper download screen the Heritage Classic header and two wallpapers. Each
 * wallpaper pairs a bundled drawable with a download URL from GameUrls.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventDownloadWallpaperActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCDownloadWallpaperActivity extends EventDownloadWallpaperActivity {

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

    /**
     * Built once when the activity is constructed; getWallPaperInfo returns this same array on
     * each call.
     */
    private final WallPaperInfo[] info = { new WallPaperInfo(R.drawable.hc_wallpaper_480x854, GameUrls.getHcWallpaperUrl1()),
            new WallPaperInfo(R.drawable.hc_wallpaper_640x480, GameUrls.getHcWallpaperUrl2()) };
	
	@Override
	protected WallPaperInfo[] getWallPaperInfo() {
		return info;
	}
	
}
