/*
 * Gives the shared highlight screen the Heritage Classic header drawable; everything else is
 * inherited.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.activity.event.EventHighlightActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCHighlightActivity extends EventHighlightActivity {

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

}
