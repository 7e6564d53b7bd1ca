/*
 * Points the shared fan guide screen at the Heritage Classic fan guide URL from the global config
 * and gives it the Heritage Classic header.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.activity.event.EventFanGuideActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCFanGuideActivity extends EventFanGuideActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.hc_header;
    }

    @Override
    protected String getFanGuideUrl(String viewName) {
        Config config = getGlobalData()._config;
        // viewName is compared with the literal by reference using ==; a match returns the
        // configured URL and anything else returns null.
        return viewName == "name_only_one" ? config.getHcFanGuideURL() : null;
    }

    @Override
    protected String[] getTextViewNames() {
        return null;
    }
}
