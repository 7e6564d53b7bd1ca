/*
 * Tests the event menus shared by the All-Star, Heritage Classic and Winter Classic sections,
 * entered from the home screen's buttons. The menu helper taps a section and waits for its list;
 * most tests then tap a row by its label and check the screen it opens. These include news with a
 * story page, the HBO clip, the photo gallery, and the fan guide and rosters web pages. Other
 * checks cover the network-error text, the empty photo feed and the two kinds of Back. The After
 * hook clears feed overrides and restarts the server, because tests here stop it or replace the
 * photo feed.
 */
package com.garlavo.smartphone.nhl.android.live.as;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event menus, seen from the All-Star section, and what the three sections share. */
@RunWith(RobolectricTestRunner.class)
public class ASMenuActivityTest {
    /**
     * The order matters: expected row lists and clip names in the tests are indexed in step with
     * this array.
     */
    private static final String[] SECTIONS = { "All-Star", "Heritage Classic", "Winter Classic" };

    @After
    public void restartFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    /** Taps the home screen's button of the section and waits for its menu's rows. */
    public static Phone menu(Phone phone, String section) {
        phone.tap(section);
        assertTrue(phone.runUntil(() -> phone.find("WC_MenuList").isShown(), 10));
        return phone;
    }

    /**
     * Joins the text of each row's WC_MenuItemText with a ';' after every row. Children without
     * that view are skipped, so two text rows give "News;Video;".
     */
    private static String rows(Phone phone) {
        ViewGroup list = (ViewGroup) phone.find("WC_MenuList");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.WC_MenuItemText);
            if (row != null) {
                rows.append(row.getText()).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void menusShowTheirRowsOrTheNetworkError() throws Exception {
        Phone phone = Phone.home();
        // One expected row list per section, in SECTIONS order. Heritage Classic adds Live Web
        // Cam, and only All-Star has Rosters.
        String[] expected = { "News;Video;HBO;Rosters;Photos;Wallpaper;Fan Guide;",
                "News;Live Web Cam;Video;HBO;Photos;Wallpaper;Fan Guide;", "News;Video;HBO;Photos;Wallpaper;Fan Guide;" };
        for (int i = 0; i < SECTIONS.length; i++) {
            assertEquals(expected[i], rows(menu(phone, SECTIONS[i])));
            // Back to home before the next section's button is tapped.
            phone.back();
        }
        FeedServer.stop();
        // With the server stopped, the menu shows the error in LoadingInfoText and keeps its list
        // gone.
        phone.tap("All-Star").runUntil(() -> phone.find("LoadingInfoText").isShown(), 10);
        assertEquals("Network Error: Please make sure you have a valid network connection.", phone.text("LoadingInfoText"));
        assertEquals(View.GONE, phone.find("WC_MenuList").getVisibility());
    }

    @Test
    public void newsListAndStory() throws Exception {
        Phone phone = menu(Phone.home(), "All-Star").tap("News");
        ListView list = (ListView) phone.find("WC_NewsList");
        // Waits for both story rows and for the second row's image. Images arrive after the rows,
        // so checking the count alone could read the row before its image is set.
        assertTrue(phone.runUntil(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.WCNewsItem_ImageView)).getDrawable() != null, 10));
        phone.tap("All-Star story 2");
        phone.front(ASNewsDetailActivity.class);
        // The detail image also loads after the screen opens, so the test waits before reading the
        // texts.
        assertTrue(phone.runUntil(() -> ((ImageView) phone.find("WCNewsDetail_ImageView")).getDrawable() != null, 10));
        assertEquals("All-Star story 2", phone.text("WCNewsDetail_TitleText"));
        assertEquals("January 31, 2011 By: Staff Writer 2", phone.text("WCNewsDetail_ByText"));
        WebView story = (WebView) phone.find("WCNewsDetail_ContentText");
        // The story body reaches the WebView through loadDataWithBaseURL, so the check reads the
        // shadow's last data rather than a loaded URL.
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("Full text of All-Star story 2."));
    }

    @Test
    public void hboRowPlaysTheSectionsHboClip() throws Exception {
        Phone phone = Phone.home();
        String[] clips = { "as_hbo1", "hc_hbo1", "wc_hbo1" };
        for (int i = 0; i < SECTIONS.length; i++) {
            // Opens the HBO row, then its play button. Each section's clip URL differs only in the
            // prefix taken from clips, for example "as_hbo1" for All-Star.
            menu(phone, SECTIONS[i]).tap("HBO").tap("WC_HBOButton");
            assertEquals("http://cdn.vendor.example/events/video/" + clips[i] + "_250k.mp4",
                    phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
            // Three Backs close the player, the HBO screen and the menu, ending on home.
            phone.back().back().back();
            phone.front(HomeScreenActivity.class);
        }
    }

    @Test
    public void photosShowInTheGallery() throws Exception {
        Phone phone = Phone.home();
        for (String section : SECTIONS) {
            menu(phone, section).tap("Photos");
            phone.front(GalleryActivity.class);
            // "1 of 2" appears only once the section's photo feed has loaded. The caption of the
            // first photo names the section.
            assertTrue(phone.runUntil(() -> phone.text("Gallery_Text1").equals("1 of 2"), 10));
            assertEquals(section + " photo 1", phone.text("Gallery_Text2"));
            // Two Backs close the gallery and the menu.
            phone.back().back();
        }
        // An empty photo list must give the no-photos message instead of an empty gallery.
        FeedServer.put(GameUrls.getAllStarPhotoFeed(), "{\"list\": []}");
        menu(phone, "All-Star").tap("Photos").runUntil(() -> phone.find("LoadingInfoText").isShown(), 10);
        assertEquals("There are currently no photos available.", phone.text("LoadingInfoText"));
    }

    @Test
    public void photoThatFailsToLoadStopsItsSpinner() throws Exception {
        // Serves a single photo whose image does not load, so the gallery has one item whose load
        // fails.
        FeedServer.put(GameUrls.getAllStarPhotoFeed(), "{\"list\":[{\"photoURL\":\"http://cdn.vendor.example/events/img/none.png\"}]}");
        Phone phone = menu(Phone.home(), "All-Star").tap("Photos");
        assertTrue(phone.runUntil(() -> phone.find("Gallery_ImageView") != null, 10));
        // The spinner sits beside the image in the same item view, so it is found through the
        // image's parent.
        View item = (View) phone.find("Gallery_ImageView").getParent();
        // The test passes only when the spinner is hidden after the failed load; a spinner left
        // showing fails it after 10.
        assertTrue(phone.runUntil(() -> !item.findViewById(R.id.LoadingBar).isShown(), 10));
    }

    @Test
    public void fanGuideAndRostersShowOnePage() throws Exception {
        Phone phone = menu(Phone.home(), "All-Star").tap("Fan Guide");
        // The fan guide shows a single page, so its navigation bar stays gone.
        assertEquals(View.GONE, phone.find("WC_FanGuide_Navbar").getVisibility());
        assertEquals("http://cdn.vendor.example/events/as_fanguide.html",
                shadowOf((WebView) phone.find("WC_FanGuideWebView")).getLastLoadedUrl());
        // Rosters opens the same web-page screen with its own label and URL.
        phone.back().tap("Rosters");
        assertEquals("Rosters", phone.text("WC_FanGuide_Label"));
        assertEquals("http://cdn.vendor.example/events/as_roster.html",
                shadowOf((WebView) phone.find("WC_FanGuideWebView")).getLastLoadedUrl());
    }

    @Test
    public void onScreenBackClosesScreenAndMenuHardwareBackOnlyTheScreen() throws Exception {
        Phone phone = menu(Phone.home(), "All-Star");
        // For each row, hardware Back returns to the menu, while the on-screen WC_BackButton goes
        // all the way home. So the menu is reopened at the end of every pass.
        for (String row : new String[] { "News", "Video", "HBO", "Rosters", "Wallpaper", "Fan Guide" }) {
            phone.tap(row).back();
            phone.front(ASMenuActivity.class);
            phone.tap(row).tap("WC_BackButton");
            phone.front(HomeScreenActivity.class);
            menu(phone, "All-Star");
        }
        // The news story page opened from the list also goes home with its on-screen back button.
        phone.tap("News").runUntil(() -> phone.find("All-Star story 1") != null, 10);
        phone.tap("All-Star story 1").tap("WC_BackButton");
        phone.front(HomeScreenActivity.class);
    }
}
