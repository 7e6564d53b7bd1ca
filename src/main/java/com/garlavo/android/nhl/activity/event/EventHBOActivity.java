/*
 * Shows a single HBO video button under an event header. Clicking it resolves the stream URL and
 * plays it through openVideoPlayerDirectly, so no play event is logged. The button is hidden when
 * GlobalData holds no video item. Subclasses supply only the header image.
 */
package com.garlavo.android.nhl.activity.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.android.nhl.bean.events.VideoItem;
import com.garlavo.android.nhl.util.StreamsUtil;
import com.garlavo.smartphone.nhl.android.live.R;

public abstract class EventHBOActivity extends NHLBaseActivity
{

	private Button mEventBackButton;
	private ImageView hboButton;
	protected RelativeLayout mEventHeaderBG;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wc_hbo);

		initHBO();
	}

	private void initHBO()
	{
		hboButton = (ImageView) findViewById(R.id.WC_HBOButton);
		this.mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

		// The item is read once, when the screen is set up. The media URL is worked out later, on
		// each click, from the current global data.
		final VideoItem hboVideoItem = getGlobalData()._wcHBOItem;
		if (hboVideoItem != null)
		{
			hboButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String url = StreamsUtil.getMediaUrl(getGlobalData(), hboVideoItem);
					openVideoPlayerDirectly(url);
				}
			});
		} else
		{

			hboButton.setVisibility(View.GONE);
		}

		this.mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
		mEventBackButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setResult(-2);
				finish();
			}
		});

		mEventHeaderBG.setBackgroundResource(getHeaderBackground());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			res = true;
		} else
		{
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean res = false;
		// As in the key-down handler, the hardware back key closes the screen on release without
		// the -2 result that the on-screen back button sets.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			res = true;
		} else
		{
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	protected abstract int getHeaderBackground();

}
