/*
 * Configures the shared news list for Heritage Classic. It supplies the feed URL, the header and
 * the detail activity class to use for an item.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.activity.event.EventNewsListActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCNewsListActivity extends EventNewsListActivity {

    /**
     * The feed URL comes from GameUrls, not from the global config that the menu uses for its
     * video feed.
     */
    protected String getNewsFeed() {
        return GameUrls.getHeritageClassicNewsFeed();
    }

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

	@Override
	protected Class getEventNewsDetailActivity() {
		// Pairs this list with the Heritage Classic detail screen, so items stay inside that
		// section.
		return HCNewsDetailActivity.class;
	}
}
