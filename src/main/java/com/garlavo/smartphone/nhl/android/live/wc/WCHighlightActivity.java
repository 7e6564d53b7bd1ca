/*
 * Shared highlight screen with this event's header; the event menu puts the highlight archive list
 * in global data before starting it.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.activity.event.EventHighlightActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class WCHighlightActivity extends EventHighlightActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }
}
