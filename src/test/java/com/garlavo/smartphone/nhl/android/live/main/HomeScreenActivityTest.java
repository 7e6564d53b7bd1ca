/*
 * Robolectric tests for the home screen's Watch button, which fetches the day feed at todayUrl()
 * from the FeedServer stub. They check which game GlobalData._game holds once GameActivity is in
 * front, and feeds a test stores are cleared after each test.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;

import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's Watch: today's live game, else the last game of the previous game date. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    static GlobalData app() {
        return (GlobalData) RuntimeEnvironment.getApplication();
    }

    /** The day feed Watch asks for: today's date as the home screen turns it into US Eastern time. */
    public static String todayUrl() {
        Calendar calendar = Calendar.getInstance();
        // The current moment goes from local time to UTC and then through UTC2EDT, so near
        // midnight the date can differ from the local one. The test must build the same URL the
        // screen requests, or its stub feed is never found.
        calendar.setTime(CommonUtil.UTC2EDT(CommonUtil.Local2UTC(new Date())));
        // Calendar.MONTH is zero-based, hence the +1; padding gives fixed widths, so 15 October
        // 2010 becomes "20101015".
        return GameUrls.getGameInfoUrl(app()._config,
                CommonUtil.pad(calendar.get(Calendar.YEAR), "0000") + CommonUtil.pad(calendar.get(Calendar.MONTH) + 1, "00")
                        + CommonUtil.pad(calendar.get(Calendar.DAY_OF_MONTH), "00"));
    }

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
    }

    @Test
    public void watchOpensTodaysFirstLiveGame() throws Exception {
        Phone phone = Phone.home();
        FeedServer.put(todayUrl(), Files.readAllBytes(Paths.get("stubs/feeds/data.vendor.example/data/20101015.xml")));
        // run(2) lets the feed load finish before the assertions.
        phone.tap("Watch").run(2);
        phone.front(GameActivity.class);
        assertEquals(5, app()._game.getGameNumber());
    }

    @Test
    public void watchTakesThePreviousGameDateOrSaysNone() throws Exception {
        Phone phone = Phone.home();
        // With no feed stored for today the screen reports no live games. The second part stores a
        // feed whose prevgame attribute points to 20101015, and Watch then picks game 6 from that
        // date's stub feed.
        phone.tap("Watch").run(2);
        assertEquals(" - No live games at the moment.", phone.dialogText());
        phone.tap("OK");
        FeedServer.put(todayUrl(), "<games prevgame=\"20101015\"><game><game-number>7</game-number></game></games>");
        phone.tap("Watch").run(2);
        phone.front(GameActivity.class);
        assertEquals(6, app()._game.getGameNumber());
    }
}
