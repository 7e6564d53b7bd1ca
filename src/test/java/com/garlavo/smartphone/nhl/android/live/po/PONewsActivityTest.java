/*
 * Covers the series news screen: its headline list, a story's detail screen, its three share
 * buttons and its home and back buttons. The news() helper reaches the screen through
 * POSummaryActivityTest.series. row() and text() from PORoundByRoundActivityTest wait for rows and
 * read texts by id. Images and story content load in the background, so every check waits through
 * Phone.runUntil rather than a fixed delay. The default time zone is pinned for each test and put
 * back afterwards.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import static com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivityTest.row;
import static com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.start.Phone;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Series news: headlines, a story, sharing it, and the way home. */
@RunWith(RobolectricTestRunner.class)
public class PONewsActivityTest {
    /**
     * The story's address percent-encoded as a query value, the way both share links carry it.
     */
    private static final String STORY = "http%3A%2F%2Fwww.league.example%2Fice%2Fnews.htm%3Fid%3D555001";
    private TimeZone zone;

    @Before
    public void easternDevice() {
        // The current default is saved so restore() can put it back after every test, even a
        // failed one.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Opens the series from the "BOS (#3)" row and taps News, and fails unless PONewsActivity is
     * in front.
     */
    private static Phone news(Phone phone) throws Exception {
        POSummaryActivityTest.series(phone, "BOS (#3)").tap("News");
        phone.front(PONewsActivity.class);
        return phone;
    }

    private static boolean shows(Phone phone, View row, int imageId) {
        // Polls for up to 10 seconds of app time until the image view with imageId inside row
        // holds a drawable. It returns false if the image never arrives.
        return phone.runUntil(() -> ((ImageView) row.findViewById(imageId)).getDrawable() != null, 10);
    }

    @Test
    public void headlinesStoryAndSharing() throws Exception {
        Phone phone = news(Phone.home());
        assertEquals("Bruins vs. Canadiens", text(phone.front().getWindow().getDecorView(), R.id.News_Header_Text));
        // Waits for the second headline as well, so both rows are known to be shown.
        row(phone, "Canadiens look to even the series");
        assertTrue(shows(phone, row(phone, "Bruins take Game 1 at home"), R.id.PO_NewsIcon));

        phone.tap("Bruins take Game 1 at home").front(PONewsDetailActivity.class);
        View screen = phone.front().getWindow().getDecorView();
        // The byline appears only after the story has loaded, so the checks below wait for it
        // first.
        assertTrue(phone.runUntil(() -> phone.find("April 16, 2011 By: A. Writer") != null, 10));
        assertEquals("Bruins vs. Canadiens", text(screen, R.id.PONewsDetail_Header_Text));
        assertEquals("Bruins take Game 1 at home", text(screen, R.id.PONewsDetail_TitleText));
        assertTrue(shows(phone, screen, R.id.PONewsDetail_ImageView));
        // The story body goes into the WebView through loadDataWithBaseURL, and its shadow keeps
        // the last data it was given.
        assertTrue(shadowOf((WebView) phone.find("PONewsDetail_ContentText")).getLastLoadDataWithBaseURL().data
                .contains("<p>Boston won the opener 4-1.</p>"));

        // All three share buttons send intents outside the app, so they are recorded in this order
        // at indexes 0, 1 and 2.
        phone.tap("PO_Share_Email").tap("PO_Share_Twitter").tap("PO_Share_Facebook");
        List<Intent> outside = phone.outside;
        // The email share is a chooser intent that wraps the real send intent in EXTRA_INTENT.
        Intent email = outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("plain/text", email.getType());
        assertEquals("Bruins take Game 1 at home", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(": http://www.league.example/ice/news.htm?id=555001"));
        // In the share links the title's spaces are encoded as "+", and the story address uses the
        // STORY encoding.
        assertEquals("http://mobile.twitter.com/home?url=" + STORY + "&text=Bruins+take+Game+1+at+home",
                outside.get(1).getDataString());
        assertEquals("http://www.facebook.com/sharer.php?u=" + STORY + "&t=Bruins+take+Game+1+at+home",
                outside.get(2).getDataString());
    }

    @Test
    public void homeAndStoryBackUnwindToTheHomeScreen() throws Exception {
        // The home button on the news screen goes straight back to the home screen.
        Phone phone = news(Phone.home()).tap("Tabs_HomeButton");
        phone.front(HomeScreenActivity.class);

        news(phone);
        row(phone, "Bruins take Game 1 at home");
        // Back from the story detail also ends on the home screen, not on the news list.
        phone.tap("Bruins take Game 1 at home").tap("PO_BackButton");
        phone.front(HomeScreenActivity.class);
    }
}
