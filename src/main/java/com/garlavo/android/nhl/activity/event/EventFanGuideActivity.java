/*
 * Shows a fan guide in a WebView, selected by a horizontal gallery of text tabs that have left and
 * right arrows. Subclasses supply the URL for each tab name and the header image, and may override
 * the tab names and the label. When getTextViewNames returns null, the tab bar is hidden and a
 * single page is loaded with the NAME_ONLY_ONE key. Selecting a tab loads its URL and highlights
 * its label in white.
 */
package com.garlavo.android.nhl.activity.event;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.smartphone.nhl.android.live.R;

public abstract class EventFanGuideActivity extends NHLBaseActivity
{

	protected WebView webView;

	protected TextView[] textViews;

	protected LayoutInflater layoutInflater;

	protected ImageView leftButton;

	protected RelativeLayout navbar;

	protected ImageView rightButton;

	protected Gallery gallery;
	protected Button mEventBackButton;

	protected RelativeLayout mEventHeaderBG;

	protected TextView mFanGuideLabel;

	protected static final String NAME_BROADCAST = "Broadcast";
	protected static final String NAME_MAP = "Map";
	protected static final String NAME_SEATING_CHART = "Seating Chart";
	protected static final String NAME_GAME_DAY_INFO = "Game Day Info";
	protected static final String NAME_ONLY_ONE = "name_only_one";

	protected String[] names;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wc_fanguide);

		layoutInflater = LayoutInflater.from(this);

		initFanGuide();
	}

	private void initFanGuide()
	{
		this.leftButton = (ImageView) findViewById(R.id.WC_FanGuideLeftButton);
		this.rightButton = (ImageView) findViewById(R.id.WC_FanGuideRightButton);
		this.gallery = (Gallery) findViewById(R.id.WC_FanGuideGallery);
		this.webView = (WebView) findViewById(R.id.WC_FanGuideWebView);
		this.navbar = (RelativeLayout) findViewById(R.id.WC_FanGuide_Navbar);
		this.mEventHeaderBG = (RelativeLayout) findViewById(R.id.Event_Header_BG);
		this.mFanGuideLabel = (TextView) findViewById(R.id.WC_FanGuide_Label);

		webView.getSettings().setBuiltInZoomControls(true);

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

		String labelText = getLabelText();
		if (labelText != null)
		{
			mFanGuideLabel.setText(labelText);
		}

		mEventHeaderBG.setBackgroundResource(getHeaderBackground());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.BLACK);
		webView.setInitialScale(60);

		// A null result chooses the single-page mode in the else branch. Any non-null array, even
		// an empty one, builds the tab bar.
		names = getTextViewNames();

		if (names != null)
		{
			leftButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					int index = gallery.getSelectedItemPosition();
					if (index > 0)
					{
						// Moves back one tab and stops at the first, since index 0 is never
						// decremented.
						gallery.setSelection(index - 1, true);
					}
				}
			});

			rightButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					int index = gallery.getSelectedItemPosition();
					// The upper bound is fixed at 3 rather than taken from names.length. With the
					// four default names the last tab, index 3, is reachable, but longer arrays
					// cannot be passed by this button.
					if (index < 3)
					{
						gallery.setSelection(index + 1, true);
					}
				}
			});

			// textViews must be filled before the adapter is set, because TabLabelAdapter reads its
			// length and entries.
			textViews = new TextView[names.length];
			for (int index = 0; index < names.length; index++)
			{
				textViews[index] = createTextViews(index, names);
			}

			gallery.setAdapter(new TabLabelAdapter());
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					selectTextViews(position);
				}

				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
			// Selecting position 0 triggers the item-selected listener, which loads the first
			// tab's page and sets the initial highlight.
			gallery.setSelection(0);
		} else
		{

			navbar.setVisibility(View.GONE);
			// The NAME_ONLY_ONE key tells getFanGuideUrl that no tabs are shown.
			webView.loadUrl(getFanGuideUrl(NAME_ONLY_ONE));
		}

	}

	protected String[] getTextViewNames()
	{

		return new String[] { NAME_BROADCAST, NAME_MAP, NAME_SEATING_CHART, NAME_GAME_DAY_INFO };

	}

	protected TextView createTextViews(int index, String[] names)
	{

		TextView tempTextView = new TextView(this);
		tempTextView.setTextColor(Color.GRAY);
		tempTextView.setText(names[index]);
		tempTextView.setTypeface(Typeface.DEFAULT_BOLD);
		tempTextView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, 20));
		tempTextView.setPadding(20, 0, 20, 0);
		return tempTextView;
	}

	protected void selectTextViews(int position)
	{
		// A null URL leaves both the page and the highlight unchanged. Otherwise the chosen tab
		// turns white and every other tab turns gray.
		String url = getFanGuideUrl(names[position]);

		if (url != null)
		{
			webView.loadUrl(url);

			textViews[position].setTextColor(Color.WHITE);
			for (int i = 0; i < textViews.length; i++)
			{
				if (i != position)
				{
					textViews[i].setTextColor(Color.GRAY);
				}
			}
		}
	}

	/**
	 * Returning null keeps the label text from the layout.
	 */
	protected String getLabelText()
	{

		return null;
	}

	/**
	 * this method will return the fan guide URL for each item
	 * 
	 * @param textViewName
	 * @return
	 */
	protected abstract String getFanGuideUrl(String textViewName);

	protected abstract int getHeaderBackground();

	/**
	 * Returns the same prebuilt TextView for each position and ignores convertView. Its count
	 * comes from textViews, so it needs that array filled first.
	 */
	private class TabLabelAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return textViews.length;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			return textViews[position];
		}
	}
}
