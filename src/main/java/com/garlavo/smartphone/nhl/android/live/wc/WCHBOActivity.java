/*
 * Started by the event menu after it stores the first archive video, or null, in the shared global
 * data; this screen supplies only its header resource.
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import com.garlavo.android.nhl.activity.event.EventHBOActivity;
import com.garlavo.smartphone.nhl.android.live.R;

/**
 * Winter Classic version of the shared HBO screen; only the header drawable differs.
 */
public class WCHBOActivity extends EventHBOActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.wc_header;
    }
}
