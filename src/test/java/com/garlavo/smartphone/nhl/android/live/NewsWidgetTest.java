/*
 * Checks the home-screen news widget under Robolectric. The first test places the widget on a
 * home-screen Phone and waits for it to show the stub feed's first item. It then lets simulated
 * time pass until the second item replaces it, and taps the widget to open that item in
 * NewsActivity. The second test stops the feed server and reports every network as disconnected
 * before placing the widget, then brings Wi-Fi and the server back and waits for the widget to
 * recover.
 */
package com.garlavo.smartphone.nhl.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.live.main.NewsActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The news widget on the phone's home screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsWidgetTest {

    /**
     * Runs after every test. It clears feed overrides and then starts the server, so a test that
     * stopped the server or replaced a feed leaves the stock feeds running for the next test.
     */
    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    /**
     * Looks a widget text up by resource id. An id the widget lacks makes findViewById return
     * null, so the call fails with a NullPointerException rather than returning an empty string.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachItemInTurnAndTapOpensIt() throws Exception {
        // The widget fills its views only after its service has fetched. So the helper polls, with
        // a limit of 5, until the title view exists; it does not read the view at once.
        Phone phone = Phone.home().placeWidget();
        // The widget's service fetches on its own thread.
        phone.runUntil(() -> phone.widget().findViewById(R.id.News_NewsTitle) != null, 5);
        View widget = phone.widget();
        assertEquals("Leafs edge Bruins in home opener", text(widget, R.id.News_NewsTitle));
        // The expected content keeps its leading space, so the assertion pins the text exactly as
        // the widget sets it.
        assertEquals(" Toronto beat Boston 2-1. More text here.", text(widget, R.id.News_NewsContent));
        assertNotNull(((ImageView) widget.findViewById(R.id.News_NewsIcon)).getDrawable());
        // Advancing by 15 must be enough for the widget to rotate to the next item. A shorter run
        // would leave the first title in place and fail the next assertion.
        phone.run(15);
        assertEquals("Sharks win in overtime", text(phone.widget(), R.id.News_NewsTitle));

        // The detail screen must show the item the widget showed at the moment of the tap, which
        // is the second item and not the first.
        phone.tap("Widget:tap").run(2);
        phone.front(NewsActivity.class);
        assertEquals("Sharks win in overtime", phone.text("NewsDetails_TitleText"));
        assertEquals("Posted: Sat, October 16, 2010, 2:10 AM", phone.text("NewsDetails_DateText"));
        assertEquals(View.VISIBLE, phone.find("NewsDetails_IconImage").getVisibility());
        // Back from the details leaves NewsActivity's news screen visible, so the widget tap
        // opened the details on top of that screen.
        phone.back();
        assertEquals(View.VISIBLE, phone.find("News_Screen").getVisibility());
    }

    @Test
    public void failedLoadShowsNetworkErrorUntilTheNetworkReturns() throws Exception {
        // The Phone is created before the server stops and the networks go down, so both are down
        // when placeWidget triggers the first load.
        Phone phone = new Phone();
        FeedServer.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are marked disconnected, so no network type reports a connection
        // while the widget loads.
        for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        phone.placeWidget();
        assertEquals("Network Error: Please make sure you have a valid network connection.",
                text(phone.widget(), R.id.News_NewsInfo));

        // Only Wi-Fi comes back. Running for 31 must cover the widget's next load attempt, after
        // which the first item's title replaces the error text.
        FeedServer.start();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        phone.run(31);
        assertEquals("Leafs edge Bruins in home opener", text(phone.widget(), R.id.News_NewsTitle));
    }
}
