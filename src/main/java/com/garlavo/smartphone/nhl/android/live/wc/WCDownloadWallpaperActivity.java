/*
 * Gives the shared wallpaper download screen this event's header and four wallpapers, each pairing
 * a bundled preview drawable with its download URL.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventDownloadWallpaperActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class WCDownloadWallpaperActivity extends EventDownloadWallpaperActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }

    /**
     * Built once per activity instance, at construction. The base screen gets the entries in this
     * order: two 480x854 images, then two 640x480.
     */
    private final WallPaperInfo[] info = {
            new WallPaperInfo(R.drawable.wc_wallpaper_480x854_1, GameUrls.getWcWallpaperUrl1()),
            new WallPaperInfo(R.drawable.wc_wallpaper_480x854_2, GameUrls.getWcWallpaperUrl2()),
            new WallPaperInfo(R.drawable.wc_wallpaper_640x480_1, GameUrls.getWcWallpaperUrl3()),
            new WallPaperInfo(R.drawable.wc_wallpaper_640x480_2, GameUrls.getWcWallpaperUrl4()) };

    @Override
    protected WallPaperInfo[] getWallPaperInfo() {
        return info;
    }
}
