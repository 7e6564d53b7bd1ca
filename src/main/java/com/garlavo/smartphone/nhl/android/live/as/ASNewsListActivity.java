/*
 * Configures the shared news list for All-Star. It supplies the feed URL, the header and the
 * detail activity class to use for an item.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventNewsListActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class ASNewsListActivity extends EventNewsListActivity {

    /**
     * The feed URL comes from GameUrls, not from the global config that the menu uses for its
     * video feed.
     */
    protected String getNewsFeed() {
        return GameUrls.getAllStarNewsFeed();
    }

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

    @Override
    protected Class getEventNewsDetailActivity() {
        // Pairs this list with the All-Star detail screen, so items stay inside the All-Star
        // section.
        return ASNewsDetailActivity.class;
    }
}
