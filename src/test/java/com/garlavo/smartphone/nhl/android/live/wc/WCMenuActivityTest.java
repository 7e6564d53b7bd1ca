/*
 * Covers the section's three pages. The video list must show its two clips after a second visit,
 * and tapping a clip opens the player with its address. The wallpaper list's Download button sends
 * an intent outside the app. The fan guide's right button moves through its pages. Every test
 * starts from the phone that ASMenuActivityTest.menu returns for "Winter Classic".
 */
package com.garlavo.smartphone.nhl.android.live.wc;

import static com.garlavo.smartphone.nhl.android.live.as.ASMenuActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Winter Classic section: its video list, wallpapers and four-tab fan guide. */
@RunWith(RobolectricTestRunner.class)
public class WCMenuActivityTest {

    @Test
    public void videoListPlaysAClipAndStaysFullAfterAVisit() throws Exception {
        Phone phone = menu(Phone.home(), "Winter Classic");
        // Opening the list, leaving it and opening it again must still show exactly two entries.
        phone.tap("Video").back().tap("Video");
        assertEquals(2, ((ListView) phone.find("WC_HightlightVideoList")).getCount());
        phone.tap("WC highlight 2");
        assertEquals("http://cdn.vendor.example/events/video/wc_highlight2_250k.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void wallpaperDownloadOpensTheImage() throws Exception {
        Phone phone = menu(Phone.home(), "Winter Classic").tap("Wallpaper");
        // The wallpaper list is expected to have seven child views.
        assertEquals(7, ((ViewGroup) phone.find("WallPaper_List")).getChildCount());
        phone.tap("Download");
        // Only the first Download button is tapped, and its intent is recorded in outside at index
        // 0.
        assertEquals("http://cdn.vendor.example/wc/wallpaper/ANDROID_480x854_1.png", phone.outside.get(0).getDataString());
    }

    @Test
    public void fanGuideShowsFourTabs() throws Exception {
        Phone phone = menu(Phone.home(), "Winter Classic").tap("Fan Guide");
        WebView page = (WebView) phone.find("WC_FanGuideWebView");
        // The first tab's page is loaded when the guide opens.
        assertEquals("http://cdn.vendor.example/events/wc_broadcast.html", shadowOf(page).getLastLoadedUrl());
        // Three taps on the right button move from the first page to the fourth.
        phone.tap("WC_FanGuideRightButton").tap("WC_FanGuideRightButton").tap("WC_FanGuideRightButton");
        assertEquals("http://cdn.vendor.example/events/wc_gameday.html", shadowOf(page).getLastLoadedUrl());
    }
}
