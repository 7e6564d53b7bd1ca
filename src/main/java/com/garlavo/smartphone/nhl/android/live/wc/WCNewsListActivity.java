/*
 * Lists this event's news from its own feed URL and opens articles in WCNewsDetailActivity, so
 * both screens carry the same header.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventNewsListActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class WCNewsListActivity extends EventNewsListActivity {

    protected String getNewsFeed() {
        return GameUrls.getWinterClassicNewsFeed();
    }

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }

    @Override
    protected Class getEventNewsDetailActivity() {
        return WCNewsDetailActivity.class;
    }
}
