/*
 * Gives the shared wallpaper download screen the All-Star header and two wallpapers. Each
 * wallpaper pairs a bundled drawable with a download URL taken from GameUrls.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventDownloadWallpaperActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class ASDownloadWallpaperActivity extends EventDownloadWallpaperActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

    /**
     * Built once when the activity is constructed; getWallPaperInfo returns this same array on
     * each call.
     */
    private final WallPaperInfo[] info = { new WallPaperInfo(R.drawable.as_wallpaper_480x854, GameUrls.getAsWallpaperUrl1()),
            new WallPaperInfo(R.drawable.as_wallpaper_640x480, GameUrls.getAsWallpaperUrl2()) };

    @Override
    protected WallPaperInfo[] getWallPaperInfo() {
        return info;
    }

}
