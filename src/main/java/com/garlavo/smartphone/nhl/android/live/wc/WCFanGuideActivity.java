/*
 * Maps each fan-guide tab name known to the base screen to the page location held in the app's
 * shared config.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.activity.event.EventFanGuideActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.smartphone.nhl.android.live.R;

/**
 * Winter Classic fan guide: the four default tabs, each a page named by the config.
 */
public class WCFanGuideActivity extends EventFanGuideActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }

    @Override
    protected String getFanGuideUrl(String viewName) {
        // The config is read on every call, so later changes to the shared config reach the next
        // tab that asks.
        Config config = getGlobalData()._config;
        if (NAME_BROADCAST.equals(viewName)) {
            return config.getWcBroadcastFeed();
        } else if (NAME_MAP.equals(viewName)) {
            return config.getWcMapLoc();
        } else if (NAME_SEATING_CHART.equals(viewName)) {
            return config.getWcSeatingChartLoc();
        } else if (NAME_GAME_DAY_INFO.equals(viewName)) {
            return config.getWcGameDayLoc();
        }
        // Any other view name gets null. The constants are compared from the left, so a null
        // viewName also ends here without throwing.
        return null;
    }
}
