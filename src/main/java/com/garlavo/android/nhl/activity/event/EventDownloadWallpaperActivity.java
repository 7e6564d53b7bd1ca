/*
 * Shows a screen of wallpapers in a vertical list, with each row pairing a thumbnail with a
 * download button that opens the wallpaper's URL. Subclasses supply the entries through
 * getWallPaperInfo and the header image through getHeaderBackground. Both are called from
 * onCreate, so they must work before the subclass's own onCreate code runs.
 */
package com.garlavo.android.nhl.activity.event;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public abstract class EventDownloadWallpaperActivity extends NHLBaseActivity
{

	protected Button mEventBackButton;

	protected LayoutInflater mLayoutInflater;

	protected LinearLayout mWallPaperList;

	protected RelativeLayout mEventHeaderBG;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wc_download);

		mLayoutInflater = LayoutInflater.from(this);

		mEventBackButton = (Button) findViewById(R.id.WC_BackButton);
		mWallPaperList = (LinearLayout) findViewById(R.id.WallPaper_List);
		mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);

		mEventBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The on-screen back button sets result -2 before finishing, while the hardware
				// back key in onKeyUp finishes without setting a result.
				setResult(-2);
				finish();
			}
		});

		mEventHeaderBG.setBackgroundResource(getHeaderBackground());

		// Clears any placeholder children from the layout so that only generated rows remain.
		mWallPaperList.removeAllViews();

		WallPaperInfo[] info = getWallPaperInfo();
		// Separators go only between rows. For example, three entries add three rows and two
		// separators, and an empty array adds nothing.
		for (int i = 0; i < info.length; i++)
		{
			mWallPaperList.addView(createWallPaperView(info[i].thumbnail, info[i].url));
			if (i < info.length - 1)
			{
				mWallPaperList.addView(createWallPaperSeparator());
			}
		}
	}

	/**
	 * this method will return the wall paper info
	 */
	protected abstract WallPaperInfo[] getWallPaperInfo();

	protected abstract int getHeaderBackground();

	/**
	 * Non-static inner class, so each instance needs an enclosing activity and is normally created
	 * inside a subclass's instance method.
	 */
	public class WallPaperInfo
	{

		public int thumbnail;

		public String url;

		public WallPaperInfo(int thumbnail, String url)
		{
			this.thumbnail = thumbnail;
			this.url = url;
		}
	}

	protected View createWallPaperSeparator()
	{

		View separator = new View(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		separator.setLayoutParams(params);
		separator.setBackgroundColor(Color.GRAY);

		return separator;
	}

	protected View createWallPaperView(int thumbnail, String url)
	{
		View wallpaperView = mLayoutInflater.inflate(R.layout.event_wallpaper_item, null);
		ImageView thumbnailImageView = (ImageView) wallpaperView.findViewById(R.id.WallPaper_Image);
		Button downloadButton = (Button) wallpaperView.findViewById(R.id.WallPaper_DownloadButton);

		thumbnailImageView.setImageResource(thumbnail);

		final String wallpaperUrl = url;
		downloadButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				openURL(wallpaperUrl);
			}
		});

		return wallpaperView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		// The back key press is consumed here so that the base class does not act on it. Closing
		// happens on key release in onKeyUp.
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
}
