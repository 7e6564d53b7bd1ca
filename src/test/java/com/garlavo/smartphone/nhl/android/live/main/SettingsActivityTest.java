/*
 * Drives the settings screen the way a user would, using Phone. The first test picks three spinner
 * items and checks that they reach GlobalData's settings and the "settings" shared preferences. It
 * then leaves the screen and reopens it to see the same items selected again. The second test
 * swaps in a geocoder shadow and feeds a GPS fix so the location panel can show coordinates and an
 * address. The third test taps the page buttons and checks the intents that leave the app, in tap
 * order.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.Spinner;

import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.start.Phone;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Goes from the home screen to the settings screen, and fails at once if SettingsActivity is
     * not in front.
     */
    private Phone openSettings() throws Exception {
        Phone phone = Phone.home().tap("Settings");
        phone.front(SettingsActivity.class);
        return phone;
    }

    @Test
    public void choiceIsSavedAndShownAgain() throws Exception {
        Phone phone = openSettings();
        // "id=item" taps make a choice on the spinner with that id name; each choice's listener
        // gets its chance during the second that tap runs afterwards.
        phone.tap("Settings_UpdateSpinner=30 seconds").tap("Settings_FavSpinner=Toronto Maple Leafs")
                .tap("Settings_TimeZoneSpinner=Eastern Time");
        GlobalData globalData = (GlobalData) RuntimeEnvironment.getApplication();
        assertEquals(30, globalData._settings.getUpdateFrequency());
        assertEquals("tor", globalData._settings.getFavoriteTeam());
        // The test expects the value 0 to be stored for the "Eastern Time" item.
        assertEquals(0, globalData._settings.getTimeZone());
        // Read back from the preferences file with a default of 0, so a missing key fails the
        // comparison instead of passing.
        assertEquals(30, RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt("updateFrequency", 0));
        // Back closes the screen and the tap opens a new one, so the selected spinner items below
        // can only come from what was saved.
        phone.back();
        phone.tap("Settings");
        assertEquals("30 seconds", ((Spinner) phone.find("Settings_UpdateSpinner")).getSelectedItem());
        assertEquals("Toronto Maple Leafs", ((Spinner) phone.find("Settings_FavSpinner")).getSelectedItem());
        assertEquals("Eastern Time", ((Spinner) phone.find("Settings_TimeZoneSpinner")).getSelectedItem());
    }

    /** The phone's geocoder, answering one address for any place. */
    @Implements(Geocoder.class)
    public static class ShadowOneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CANADA);
            address.setAddressLine(0, "290 Bremner Blvd");
            address.setCountryName("Canada");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowOneAddressGeocoder.class)
    public void locationPanelShowsLastFixAndAddress() throws Exception {
        Phone phone = openSettings();
        // The fix is set before the panel opens; Phone keeps sending it every second, so "Get
        // Location" finds a fix whether it reads the last one or waits for an update.
        phone.location(43.6426, -79.3871).tap("Location").tap("Get Location");
        assertEquals("43.6426", phone.text("Settings_LatitudeValue"));
        assertEquals("-79.3871", phone.text("Settings_LongitudeValue"));
        assertEquals("290 Bremner Blvd, Canada", phone.text("Settings_AddressText"));
    }

    @Test
    public void pageButtonsOpenTheirPages() throws Exception {
        Phone phone = openSettings();
        phone.tap("Terms of Service").tap("FAQ").tap("Feedback").tap("About");
        // Each button's intent leaves the app and is recorded in outside in tap order, so index 0
        // holds the first button's intent and index 3 the last.
        assertEquals("http://www.league.example/league/ext/mobile/android_tos.html", phone.outside.get(0).getDataString());
        assertEquals("http://www.league.example/ice/m_page.htm?id=63932", phone.outside.get(1).getDataString());
        assertEquals("https://link.league.example/link3/gcl/gcl-support.nsf/m?openform", phone.outside.get(2).getDataString());
        assertEquals("http://www.vendor.example/", phone.outside.get(3).getDataString());
    }
}
