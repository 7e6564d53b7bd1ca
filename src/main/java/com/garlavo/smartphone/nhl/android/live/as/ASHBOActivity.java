/*
 * Gives the shared HBO screen the All-Star header drawable; everything else is inherited.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import com.garlavo.android.nhl.activity.event.EventHBOActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class ASHBOActivity extends EventHBOActivity {

    @Override
    protected int getHeaderBackground() {
        return R.drawable.as_header;
    }

}
