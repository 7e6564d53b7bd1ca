/*
 * Gives the shared live web cam screen the Heritage Classic header drawable; everything else is
 * inherited.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import com.garlavo.android.nhl.activity.event.EventLiveWebCamActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public class HCLiveWebCamActivity extends EventLiveWebCamActivity {

	@Override
	protected int getHeaderBackground() {
		return R.drawable.hc_header;
	}

}
