/*
 * Robolectric tests for the news list and article screen, driven from the home screen with the
 * Phone helper and fed by the FeedServer stub. They check row contents and the shared
 * network-error text, both for an empty feed and for an unreachable server. They also check the
 * article page under Eastern time, back navigation, and the intents the three share buttons send
 * out of the app.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    static final String NETWORK_ERROR = "Network Error: Please make sure you have a valid network connection.";

    /**
     * Restarting after clearing matters because emptyOrFailedFeedShowsNetworkError stops the
     * server; without start() every later test would see network errors.
     */
    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    @Test
    public void listShowsTitleDescriptionAndPicture() throws Exception {
        Phone phone = Phone.home().tap("News").run(2);
        ListView list = (ListView) phone.find("News_MainContent");
        assertEquals(2, list.getChildCount());
        // Index 1 is the second of the two stub stories.
        View row = list.getChildAt(1);
        assertEquals("Sharks win in overtime", ((TextView) row.findViewById(R.id.News_NewsTitle)).getText().toString());
        assertEquals("San Jose beat Los Angeles 4-3 in OT.", ((TextView) row.findViewById(R.id.News_NewsContent)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.News_NewsIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void emptyOrFailedFeedShowsNetworkError() throws Exception {
        Phone phone = Phone.home();
        // A channel with no items is reported exactly like a failed request; the second half
        // checks the stopped-server case.
        FeedServer.put(GameUrls.getNewsUrl(), "<rss><channel></channel></rss>");
        phone.tap("News").run(2);
        assertEquals(NETWORK_ERROR, phone.text("News_InfoText"));
        phone.back();
        FeedServer.stop();
        phone.tap("News").run(2);
        assertEquals(NETWORK_ERROR, phone.text("News_InfoText"));
    }

    @Test
    public void articleShowsEasternTimeBodyAndPictureAndBackReturns() throws Exception {
        // The time zone spinner is set first so that the article date is shown in ET.
        Phone phone = Phone.home().tap("Settings").tap("Settings_TimeZoneSpinner=Eastern Time").back();
        phone.tap("News").run(2).tap("Leafs edge Bruins in home opener").run(2);
        assertEquals("Leafs edge Bruins in home opener", phone.text("NewsDetails_TitleText"));
        assertEquals("Posted: Fri, October 15, 2010, 7:30 PM ET", phone.text("NewsDetails_DateText"));
        // trim() ignores leading and trailing whitespace around the body.
        assertEquals("Toronto beat Boston 2-1.\nMore text here.", phone.text("NewsDetails_BodyText").trim());
        ImageView photo = (ImageView) phone.find("NewsDetails_IconImage");
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        phone.back();
        // Back from the article returns to the list in the same NewsActivity rather than to the
        // home screen.
        assertTrue(phone.find("News_MainContent").isShown());
        phone.front(NewsActivity.class);
    }

    @Test
    public void shareSendsMailOrOpensTwitterAndFacebook() throws Exception {
        Phone phone = Phone.home().tap("News").run(2).tap("Sharks win in overtime").run(1);
        phone.tap("E-mail").tap("Twitter").tap("Facebook");
        // phone.outside holds the intents that left the app, in tap order; the mail intent is read
        // from the EXTRA_INTENT extra of the first one, which wraps it.
        Intent mail = phone.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Sharks win in overtime", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(": http://www.league.example/news/story2"));
        // Twitter and Facebook get the story link URL-encoded and the title with spaces written as
        // +.
        assertEquals("http://mobile.twitter.com/home?url=http%3A%2F%2Fwww.league.example%2Fnews%2Fstory2&text=Sharks+win+in+overtime",
                phone.outside.get(1).getDataString());
        assertEquals("http://www.facebook.com/sharer.php?u=http%3A%2F%2Fwww.league.example%2Fnews%2Fstory2&t=Sharks+win+in+overtime",
                phone.outside.get(2).getDataString());
    }
}
