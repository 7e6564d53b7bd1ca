/*
 * Drives the app through a Phone helper that launches activities, taps labelled views and records
 * intents sent outside the app in phone.outside. Each test opens menu items by id on the front
 * screen. It then checks either the last outside URL or which screen is now in front.
 */
package com.garlavo.android.nhl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Menu;

import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.smartphone.nhl.android.live.main.SettingsActivity;
import com.garlavo.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The options menu that every screen built on NHLBaseActivity shares. */
@RunWith(RobolectricTestRunner.class)
public class NHLBaseActivityTest {

    /**
     * The newest intent sent outside the app; its data string is the address the menu item opened.
     */
    private static String lastOutside(Phone phone) {
        return phone.outside.get(phone.outside.size() - 1).getDataString();
    }

    /**
     * Clicks the item on the current front activity, then lets the phone run once before any
     * assertion reads its state.
     */
    private static Phone pick(Phone phone, int item) {
        shadowOf(phone.front()).clickMenuItem(item);
        return phone.run(1);
    }

    @Test
    public void homeMenuOpensSiteSettingsAndFavouriteAndHomeStays() throws Exception {
        Phone phone = Phone.home();
        pick(phone, NHLBaseActivity.MENU_NHL);
        assertEquals("http://m.league.example", lastOutside(phone));
        phone.front(HomeScreenActivity.class);
        phone.tap("Menu:Choose Favorite").front(SettingsActivity.class);
        // Choosing a favourite team in settings renames the menu's favourite item to that team,
        // and the next tap opens that team's site.
        phone.tap("Settings_FavSpinner=Toronto Maple Leafs").back();
        phone.tap("Menu:Maple Leafs");
        assertEquals("http://mapleleafs.league.example", lastOutside(phone));
        phone.tap("Menu:Settings").front(SettingsActivity.class);
        phone.back().front(HomeScreenActivity.class);
    }

    @Test
    public void onOtherScreensEachItemAlsoClosesTheScreenWithResultMinus2() throws Exception {
        Phone phone = Phone.home();
        for (int item : new int[] { NHLBaseActivity.MENU_NHL, NHLBaseActivity.MENU_SETTINGS, NHLBaseActivity.MENU_FAVOURITE }) {
            Activity news = phone.tap("News").front();
            pick(phone, item);
            assertTrue(news.isDestroyed());
            assertEquals(-2, shadowOf(news).getResultCode());
            // Settings and the favourite item, which opens settings while no favourite is chosen,
            // leave SettingsActivity in front; it must be closed before the next round.
            if (phone.front() instanceof SettingsActivity) {
                phone.back();
            }
            phone.front(HomeScreenActivity.class);
        }
        // Of the three items only the site item sends an intent outside, so three rounds leave
        // exactly one.
        assertEquals(1, phone.outside.size());
    }

    @Test
    public void carrierItemOnlyForThatCarrier() throws Exception {
        Phone phone = Phone.home();
        Menu menu = new RoboMenu(phone.front());
        phone.front().onCreateOptionsMenu(menu);
        // With the default SIM operator name the carrier item is absent from the menu.
        assertNull(menu.findItem(NHLBaseActivity.MENU_VERIZON));

        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperatorName("Verizon Wireless");
        // A fresh Phone is launched after the operator name changes, so the new screens build
        // their menu with it.
        phone = new Phone().launch(5);
        phone.tap("Standings");
        menu = new RoboMenu(phone.front());
        phone.front().onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(NHLBaseActivity.MENU_VERIZON));
        pick(phone, NHLBaseActivity.MENU_VERIZON);
        assertEquals("http://www.league.example/carrier", lastOutside(phone));
        phone.front(HomeScreenActivity.class);
    }
}
