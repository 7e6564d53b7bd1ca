/*
 * Robolectric tests that open the Heritage Classic menu through ASMenuActivityTest.menu and tap
 * through it with the Phone helper. They check which URL each web cam row hands to
 * VideoPlayerActivity in its "url" extra, and which page the fan guide WebView loads.
 */
package com.garlavo.smartphone.nhl.android.live.hc;

import static com.garlavo.smartphone.nhl.android.live.as.ASMenuActivityTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Heritage Classic section: its live web cam and its one-page fan guide. */
@RunWith(RobolectricTestRunner.class)
public class HCMenuActivityTest {

    @Test
    public void liveWebCamShowsLiveRowAndTimeLapseArchive() throws Exception {
        Phone phone = menu(Phone.home(), "Heritage Classic").tap("Live Web Cam");
        assertNotNull(phone.find("HC live clip 1"));
        assertNotNull(phone.find("HC timelapse 2"));
        // The live row and a time-lapse row must each start the player with their own 250k clip;
        // back() returns to the list so that the second tap lands on it.
        phone.tap("LIVE CAM FEED");
        assertEquals("http://cdn.vendor.example/events/video/hc_live1_250k.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
        phone.back().tap("HC timelapse 2");
        assertEquals("http://cdn.vendor.example/events/video/hc_timelapse2_250k.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void fanGuideShowsOnePage() throws Exception {
        // The guide is a single URL loaded into one WebView, read back through Robolectric's
        // shadow.
        Phone phone = menu(Phone.home(), "Heritage Classic").tap("Fan Guide");
        assertEquals("http://cdn.vendor.example/events/hc_fanguide.html",
                shadowOf((WebView) phone.find("WC_FanGuideWebView")).getLastLoadedUrl());
    }
}
