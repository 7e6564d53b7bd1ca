/*
 * Covers start-up: the splash screen loading the config, the Terms of Service dialog, remembering
 * agreement in the "settings" preferences, and the home screen with its buttons. Config variants
 * are built by reading the stub config file from disk, replacing one piece of text and serving the
 * result at CONFIG_URL through FeedServer.put. The After hook clears those overrides and restarts
 * the server, so a stopped server or edited config never reaches the next test.
 */
package com.garlavo.smartphone.nhl.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlavo.smartphone.nhl.android.live.as.ASMenuActivity;
import com.garlavo.smartphone.nhl.android.live.hc.HCMenuActivity;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.smartphone.nhl.android.live.main.NewsActivity;
import com.garlavo.smartphone.nhl.android.live.main.PlayersActivity;
import com.garlavo.smartphone.nhl.android.live.main.ScheduleActivity;
import com.garlavo.smartphone.nhl.android.live.main.SettingsActivity;
import com.garlavo.smartphone.nhl.android.live.main.StandingsActivity;
import com.garlavo.smartphone.nhl.android.live.main.TwitterActivity;
import com.garlavo.smartphone.nhl.android.live.main.WatchActivity;
import com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivity;
import com.garlavo.smartphone.nhl.android.live.wc.WCMenuActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, config, Terms of Service, and the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Must be the URL whose stub file the config helper reads from stubs/feeds, so an override
     * replaces exactly the feed the splash fetches.
     */
    static final String CONFIG_URL = "http://mobilecdn.vendor.example/config/android_gc_2010.xml";

    /** The sample config with one element's text replaced, or an element added. */
    static String config(String from, String to) throws Exception {
        // The path is relative, so it resolves against the working directory and the tests must
        // run from the project root.
        String config = new String(Files.readAllBytes(Paths.get("stubs/feeds/mobilecdn.vendor.example/config/android_gc_2010.xml")),
                StandardCharsets.UTF_8);
        String changed = config.replace(from, to);
        // Fails when the text to replace does not occur. Without this, a misspelt "from" such as a
        // wrong tag would quietly serve the unchanged config and test the wrong case.
        assertTrue(!changed.equals(config));
        return changed;
    }

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    @Test
    public void agreeingLeadsHomeAndIsRemembered() throws Exception {
        // Launching with 5 gives the splash time to load the config, so the dialog is already up
        // for the first assertion.
        Phone phone = new Phone().launch(5);
        assertEquals("Terms of Service - By clicking on the 'I Agree' button, you signify your agreement with the terms and conditions contained in the Terms of Service.",
                phone.dialogText());
        // The tracking key comes from the loaded config and is read from the application's _config
        // field, so this also proves the config was parsed before the dialog.
        assertEquals("LIVEKEY", ((GlobalData) RuntimeEnvironment.getApplication())._config.getFlurryID());
        phone.tap("I Agree").run(3);
        phone.front(HomeScreenActivity.class);
        // Agreeing stores the version string "1.0" under acceptTos. The relaunch below depends on
        // that stored value.
        assertEquals("1.0", RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("acceptTos", null));

        // The second launch runs in the same test, so the preferences written above persist. It
        // must go straight home with no dialog.
        Phone again = new Phone().launch(5);
        assertNull(again.dialogText());
        again.front(HomeScreenActivity.class);
    }

    @Test
    public void backDuringTheSplashOpensNoHomeScreen() throws Exception {
        // Stores acceptance up front, so no Terms dialog appears and Back reaches the splash
        // itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("acceptTos", "1.0").commit();
        Phone phone = new Phone();
        // Launching with 0 and then waiting only until _configLoaded is set makes Back arrive
        // while the splash is still in front, before it can move on to home.
        phone.launch(0).runUntil(() -> ((GlobalData) RuntimeEnvironment.getApplication())._configLoaded, 1);
        phone.back().run(3);
        // A null front activity means the splash closed and no home screen was started after it.
        assertNull(phone.front());
    }

    @Test
    public void invalidConfigShowsItsMessageWithExit() throws Exception {
        // Setting isValid to false must make the app refuse to continue and offer only Exit. Exit
        // then leaves no activity in front.
        FeedServer.put(CONFIG_URL, config("<isValid>true</isValid>", "<isValid>false</isValid>"));
        Phone phone = new Phone().launch(5).tap("I Agree");
        assertEquals("Error - Version no longer supported\nPlease install the current version.", phone.dialogText());
        phone.tap("Exit");
        assertNull(phone.front());
    }

    @Test
    public void systemAlertShowsBeforeHome() throws Exception {
        // Inserts a sysAlertMsg element just before the closing result tag. The alert must appear
        // while the splash is still in front, and home opens only after OK.
        FeedServer.put(CONFIG_URL, config("</result>", "<sysAlertMsg>Servers are down tonight.</sysAlertMsg></result>"));
        Phone phone = new Phone().launch(5).tap("I Agree");
        assertEquals("Alert - Servers are down tonight.", phone.dialogText());
        phone.front(SplashActivity.class);
        phone.tap("OK").run(3);
        phone.front(HomeScreenActivity.class);
    }

    @Test
    public void noServerShowsOffLine() throws Exception {
        Phone phone = new Phone();
        FeedServer.stop();
        phone.launch(5);
        // The actual dialog text is passed as the assertion message, so a mismatch shows what
        // appeared. Only the start of the long off-line message is compared.
        assertTrue(phone.dialogText(), phone.dialogText().startsWith("Error - You're Off-Line Right Now.\nHockey Live requires"));
        phone.tap("Exit");
        assertNull(phone.front());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() throws Exception {
        Phone phone = Phone.home();
        // Pairs each button label with the activity class it must bring to the front.
        Object[][] buttons = { { "Schedule", ScheduleActivity.class }, { "Standings", StandingsActivity.class },
                { "Videos", WatchActivity.class }, { "News", NewsActivity.class }, { "Twitter", TwitterActivity.class },
                { "Players", PlayersActivity.class }, { "Playoffs", PORoundByRoundActivity.class },
                { "Winter Classic", WCMenuActivity.class }, { "All-Star", ASMenuActivity.class },
                { "Heritage Classic", HCMenuActivity.class }, { "Settings", SettingsActivity.class } };
        for (Object[] button : buttons) {
            phone.tap((String) button[0]);
            assertEquals(button[1], phone.front().getClass());
            // Back after each button returns to home, so every tap in the loop starts from the
            // home screen.
            phone.back();
            phone.front(HomeScreenActivity.class);
        }
        phone.tap("League Site");
        // League Site leaves the app instead of opening one of its screens. The Phone records
        // outgoing intents in outside, and the last of them must be a view intent.
        assertEquals(android.content.Intent.ACTION_VIEW, phone.outside.get(phone.outside.size() - 1).getAction());
    }
}
