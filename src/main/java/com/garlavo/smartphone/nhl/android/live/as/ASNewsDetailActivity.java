package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.activity.event.EventNewsDetailActivity;
import com.garlavo.smartphone.nhl.android.live.R;

/**
 * All-Star article screen opened from ASNewsListActivity; only the header drawable is overridden.
 */
public class ASNewsDetailActivity extends EventNewsDetailActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

}
