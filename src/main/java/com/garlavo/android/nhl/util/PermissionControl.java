/*
 * Answers feature-availability questions with fixed booleans. The one exception is live-video
 * visibility, which reads the watch-live flag from the global configuration passed in.
 */
package com.garlavo.android.nhl.util;

import com.garlavo.smartphone.nhl.android.live.GlobalData;

public class PermissionControl {

    public static boolean canPlayVideoClips() {
        return true;
    }

    public static boolean canPlayLiveVideo() {
        return true;
    }

    public static boolean needShowLiveRadio() {
        return true;
    }

    public static boolean canPlayLiveRadio() {
        return true;
    }
    
    public static boolean needShowVideoClips() {
        return true;
    }
    
    /**
     * Returns false when globalData or its _config is null, so a missing configuration counts as
     * not showing live video.
     */
    public static boolean needShowLiveVideo(GlobalData globalData) {
        boolean isWatchLive = false;
        if (globalData != null && globalData._config != null && globalData._config.isShowWatchLive()) {
            isWatchLive = true;
        }
        if (isWatchLive) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean needCheckAd() {
        return false;
    }
    
    public static boolean needFetchAd() {
        return false;
    }

    /**
     * Most StreamsUtil methods check this first; while it returns false, those checks never stop
     * early.
     */
    public static boolean isFreeNU() {
        return false;
    }
}
