/*
 * Reuses the fan guide screen to show All-Star rosters. It supplies the header and the label text,
 * and it returns the roster URL from the global config instead of the fan guide URL.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.activity.event.EventFanGuideActivity;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.smartphone.nhl.android.live.R;

public class ASRosterActivity extends EventFanGuideActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

    @Override
    protected String getFanGuideUrl(String viewName) {
        Config config = getGlobalData()._config;
        // Uses the same by-reference == check against the literal as the fan guide screens; only a
        // match returns the roster URL, and any other name returns null.
        return viewName == "name_only_one" ? config.getAsRosterURL() : null;
    }

    @Override
    protected String[] getTextViewNames() {
        return null;
    }

    @Override
    protected String getLabelText() {
        // Label shown in place of the fan guide's default label text.
        return "Rosters";
    }
}
