/*
 * Gives the shared news detail screen the Heritage Classic header drawable; everything else is
 * inherited.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.activity.event.EventNewsDetailActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCNewsDetailActivity extends EventNewsDetailActivity {

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

}
