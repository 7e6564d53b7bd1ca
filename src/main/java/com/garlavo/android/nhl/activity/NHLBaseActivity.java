/*
 * Builds the shared options menu, upgrade dialogs and analytics logging that the NHL activities
 * inherit, on top of BaseActivity. onCreateOptionsMenu adds up to four items, onPrepareOptionsMenu
 * refreshes the favorite-team item before each display, and onOptionsItemSelected routes a chosen
 * item to a browser page, the settings screen or the team site. Flurry events are sent only while
 * the inherited flurryStarted flag is set. The configuration and settings all come from the
 * GlobalData object returned by getGlobalData().
 */
package com.garlavo.android.nhl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.garlavo.android.base.activity.BaseActivity;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.main.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class NHLBaseActivity extends BaseActivity
{
	/**
	 * Item ids used both when the items are added in onCreateOptionsMenu and when a selection is
	 * matched in onOptionsItemSelected, so the two must stay in step.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = 1;
	public static final int MENU_SETTINGS = 2;
	public static final int MENU_FAVOURITE = 3;

	@Override
	protected void openVideoPlayer(String url)
	{
		// Appending "" turns a null url into the string "null", so the event parameter is always a
		// non-null string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("URL", url + "");
		if (flurryStarted)
		{
			FlurryAgent.onEvent(Base_Tag + ": play video.", params);
		}

		super.openVideoPlayer(url);
	}

	/*
	 * Opens the video player without logging the Flurry play event.
	 */
	protected void openVideoPlayerDirectly(String url)
	{
		super.openVideoPlayer(url);
	}

	/**
	 * All three upgrade dialogs follow the same pattern and differ only in the message and the
	 * config link they open. "Upgrade" opens the link only when both config and link are non-null,
	 * but logs the click either way. "No Thanks" only logs.
	 */
	protected void showUpgradeFromFreeToPremiumAlert()
	{
		new AlertDialog.Builder(this).setTitle("Upgrade?")
				.setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:" + "\n- Live Game Audio"
						+ "\n- Video Highlights" + "\n- Condensed Games")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						GlobalData globalData = getGlobalData();
						Config config = globalData._config;
						// With no config loaded the upgrade button does nothing except log.
						if (config != null)
						{
							String upgradeLink = config.getUpgradeLinkPremium();
							if (upgradeLink != null)
							{
								openURL(upgradeLink);
							}
						}
						if (flurryStarted)
						{
							FlurryAgent.onEvent("upgrade clicked:upgrade");
						}
					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (flurryStarted)
						{
							FlurryAgent.onEvent("no thanks clicked:upgrade");
						}
					}
				}).show();
	}

	protected void showUpgradeFromFreeToLiveAlert()
	{
		new AlertDialog.Builder(this).setTitle("Upgrade?")
				.setMessage("Upgrade to NHL GAMECENTER LIVE and get:" + "\n- Live Game Video" + "\n- Live Game Audio"
						+ "\n- Video Highlights" + "\n- Condensed Games")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						GlobalData globalData = getGlobalData();
						Config config = globalData._config;
						if (config != null)
						{
							String upgradeLink = config.getUpgradeLinkLive();
							if (upgradeLink != null)
							{
								openURL(upgradeLink);
							}
						}
						if (flurryStarted)
						{
							FlurryAgent.onEvent("upgrade clicked:upgrade");
						}
					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (flurryStarted)
						{
							FlurryAgent.onEvent("no thanks clicked:upgrade");
						}
					}
				}).show();
	}

	protected void showUpgradeFromPremiumToLiveAlert()
	{
		new AlertDialog.Builder(this).setTitle("Upgrade?")
				.setMessage("Upgrade to NHL GAMECENTER LIVE to watch live game video!")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						GlobalData globalData = getGlobalData();
						Config config = globalData._config;
						if (config != null)
						{
							String upgradeLink = config.getUpgradeLinkLive();
							if (upgradeLink != null)
							{
								openURL(upgradeLink);
							}
						}
						if (flurryStarted)
						{
							FlurryAgent.onEvent("upgrade clicked:upgrade");
						}
					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (flurryStarted)
						{
							FlurryAgent.onEvent("no thanks clicked:upgrade");
						}
					}
				}).show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		GlobalData globalData = getGlobalData();

		// The Verizon item exists only when the flag is set, so the menu holds either three or
		// four items.
		if (globalData._isVerizon)
		{
			menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
		}
		menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");

		menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
		menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// This relies on onCreateOptionsMenu having added the favorite item, because findItem is
		// not null-checked here.
		MenuItem item = menu.findItem(MENU_FAVOURITE);	
		
		GlobalData globalData = getGlobalData();
		if (globalData._settings.getFavoriteTeam().equalsIgnoreCase("None"))
		{
			item.setTitle("Choose Favorite");
			item.setIcon(R.drawable.nhllogo);
		} else
		{
			String teamAbbr = globalData._settings.getFavoriteTeam();
			String name = Teams.findTeamName(teamAbbr);
			int iconId = CommonUtil.getTeamIcon(name);

			// Show the favorite team's icon at half size
			Drawable animTeamDrawable = getResources().getDrawable(iconId);
			// Only a bitmap drawable is scaled. Any other drawable type leaves the title and icon
			// as they were set the last time. Example: a 64x64 logo becomes 32x32 after
			// postScale(0.5, 0.5).
			if (animTeamDrawable instanceof BitmapDrawable)
			{
				BitmapDrawable drawable = (BitmapDrawable) animTeamDrawable;
				Bitmap b = drawable.getBitmap();
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);
				Bitmap transformed = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

				Drawable newdrawable = new BitmapDrawable(transformed);
				item.setTitle(name);
				item.setIcon(newdrawable);
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return onOptionsItemSelected(item, false);
	}

	/**
	 * With isHome false, every known item first sets result -2 and finishes this activity, then
	 * still performs its action, because finish() does not end the method. Unknown ids return
	 * false so the caller can handle them.
	 */
	protected boolean onOptionsItemSelected(MenuItem item, boolean isHome)
	{
		switch (item.getItemId())
		{
			case MENU_VERIZON:
				if (!isHome)
				{
					setResult(-2);
					finish();
				}
				// An empty or null link skips opening the page, but the item still counts as
				// handled and is logged.
				String url = getGlobalData()._config.getVerizonMenuLink();
				if (url != null && !url.equalsIgnoreCase(""))
				{
					openURL(url);
				}
				if (flurryStarted)
				{
					FlurryAgent.onEvent(Base_Tag + ": Verizon menu selected.");
				}
				return true;
			case MENU_NHL:
				if (!isHome)
				{
					setResult(-2);
					finish();
				}
				// Open up in browser
				String nhl_url;
				// A site setting of 0 selects the WAP address, and any other value selects the
				// full site.
				if (getGlobalData()._settings.getNhlcomSite() == 0)
				{
					nhl_url = GameUrls.nhlComUrlWap;
				} else
				{
					nhl_url = GameUrls.nhlComUrlFullSite;
				}
				openURL(nhl_url);
				if (flurryStarted)
				{
					FlurryAgent.onEvent(Base_Tag + ": NHL.com menu selected.");
				}
				return true;
			case MENU_SETTINGS:
				if (!isHome)
				{
					setResult(-2);
					finish();
				}
				// Launch settings activity
				Intent it = new Intent(this, SettingsActivity.class);
				startActivity(it);
				if (flurryStarted)
				{
					FlurryAgent.onEvent(Base_Tag + ": settings menu selected.");
					FlurryAgent.onEvent("page interaction:settings");
				}
				return true;
			case MENU_FAVOURITE:
				if (!isHome)
				{
					setResult(-2);
					finish();
				}
				GlobalData globalData = getGlobalData();
				if (globalData._settings != null)
				{
					String favoriteTeam = globalData._settings.getFavoriteTeam();
					if (favoriteTeam != null)
					{
						// "None" is the marker for no favorite team, matching the check in
						// onPrepareOptionsMenu. A null settings object or team skips the action
						// silently.
						if (favoriteTeam.equalsIgnoreCase("None"))
						{
							// No favorite yet: launch settings activity
							Intent intent = new Intent(this, SettingsActivity.class);
							startActivity(intent);
						} else
						{
							// The team's logo name becomes the host prefix of the team site
							// address.
							String logoName = Teams.findTeamLogo(favoriteTeam);
							String teamSiteUrl = "http://" + logoName + ".league.example";
							openURL(teamSiteUrl);
						}
					}
				}

				if (flurryStarted)
				{
					FlurryAgent.onEvent(Base_Tag + ": favorite menu selected.");
				}
				return true;
		}
		return false;
	}

}
