/*
 * Gives the shared highlight screen the All-Star header drawable; everything else is inherited.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.activity.event.EventHighlightActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class ASHighlightActivity extends EventHighlightActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

}
