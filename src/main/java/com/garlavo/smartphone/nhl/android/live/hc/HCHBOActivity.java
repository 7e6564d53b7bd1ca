/*
 * Gives the shared HBO screen the Heritage Classic header drawable; everything else is inherited.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.activity.event.EventHBOActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCHBOActivity extends EventHBOActivity {

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

}
