/*
 * Article screen that WCNewsListActivity opens; it keeps the shared behaviour and only swaps in
 * this event's header drawable.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.activity.event.EventNewsDetailActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class WCNewsDetailActivity extends EventNewsDetailActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }
}
