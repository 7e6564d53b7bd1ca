/*
 * Covers one playoff series screen: its header, featured game and menu, a refresh while a game is
 * on, the games list, opening a game and the series photos. series() is also used by the news
 * tests to reach this screen. Opening a game is checked through the game and info address left on
 * GlobalData. Each test pins the default time zone and clears FeedServer afterwards, as the round
 * tests do.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import static com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivityTest.row;
import static com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivityTest.serve;
import static com.garlavo.smartphone.nhl.android.live.po.PORoundByRoundActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A series: its menu, refresh, games list, opening a game and its photos. */
@RunWith(RobolectricTestRunner.class)
public class POSummaryActivityTest {
    private TimeZone zone;

    @Before
    public void easternDevice() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        FeedServer.clear();
    }

    /** From the home screen to the series of the row showing seed. */
    static Phone series(Phone phone, String seed) throws Exception {
        // From the home screen: taps Playoffs, waits for the row with the seed text, taps it, and
        // checks that POSummaryActivity is in front. It then waits up to 10 seconds for the
        // "Games" item, which shows the series menu has loaded.
        phone.tap("Playoffs");
        row(phone, seed);
        phone.tap(seed).front(POSummaryActivity.class);
        assertTrue(phone.runUntil(() -> phone.find("Games") != null, 10));
        return phone;
    }

    private static Game game() {
        // The game the app last opened, as it is stored on the GlobalData application object.
        return ((GlobalData) RuntimeEnvironment.getApplication())._game;
    }

    @Test
    public void seriesMenuAndRefreshWhileAGameIsOn() throws Exception {
        Phone phone = series(Phone.home(), "BOS (#3)");
        assertEquals("Bruins vs. Canadiens", text(phone.front().getWindow().getDecorView(), R.id.Summary_Header_Text));
        // The featured game's row is found by its away seed, which appears only once on this
        // screen.
        View featured = row(phone, "MTL (#6)");
        assertNotNull(phone.find("Featured Game"));
        assertEquals("Game 1", text(featured, R.id.top_info));
        assertEquals("4", text(featured, R.id.Schedule_Row_HomeGoals));
        assertEquals("BOS leads 1-0 >", text(featured, R.id.bottom_info));
        for (String item : new String[] { "Games", "News", "Photos" }) {
            assertNotNull(item, phone.find(item));
        }

        // The changed series feed names game 2 as the last game and sets it in progress with a
        // time remaining. The screen must fetch the feed again to show it.
        serve("www.league.example/feed/league/nl/series.json?&rid=2&sid=1", "\"lastGameId\": \"2010030211\"",
                "\"lastGameId\": \"2010030212\"", "\"gameState\": \"2\"", "\"gameState\": \"3\"", "\"timeRemaining\": \"\"",
                "\"timeRemaining\": \"2nd 05:00\"");
        // Up to 620 steps, long enough for the screen's own reload to happen.
        assertTrue(phone.runUntil(() -> phone.find("2nd 05:00") != null, 62));
        assertEquals("Game 2", text(row(phone, "2nd 05:00"), R.id.top_info));
    }

    @Test
    public void gamesListScrollsToLastUpcomingAndOpensTheGame() throws Exception {
        Phone phone = series(Phone.home(), "PIT (#4)").tap("Games");
        assertEquals("PIT leads 1-0", text(phone.front().getWindow().getDecorView(), R.id.Series_GamesTitle));
        View first = row(phone, "Game 1 Sat, Apr 16 ");
        View last = row(phone, "Game 7 Thu, Apr 28 7:00 PM Local");
        View scroll = phone.find("Series_GamesScroll");
        // The list must have scrolled past the first game's row and still show the bottom of the
        // last one.
        assertTrue(scroll.getScrollY() >= first.getBottom());
        assertTrue(scroll.getScrollY() + scroll.getHeight() >= last.getBottom());

        // Two seconds let the game's data load before the game screen is checked.
        phone.tap("Game 2 Mon, Apr 18 7:30 PM Local").run(2);
        phone.front(GameActivity.class);
        assertEquals("20102011", game().getSeason());
        assertEquals(222, game().getGameNumber());
        // The game info address is kept on GlobalData when the game opens.
        assertEquals("http://data.vendor.example/data/20110418.xml",
                ((GlobalData) RuntimeEnvironment.getApplication())._gameInfoUrl);
    }

    @Test
    public void gameMissingFromScheduleFailsAndTbdGameIsBuiltFromSeries() throws Exception {
        Phone phone = series(Phone.home(), "PIT (#4)").tap("Games");
        // This game is expected to be missing from the schedule, so the tap ends in an error
        // dialog instead of a game screen.
        phone.tap("Game 4 Fri, Apr 22 7:00 PM Local").run(2);
        assertTrue(phone.dialogText(), phone.dialogText().endsWith("Failed to get the game information."));
        // OK dismisses the error dialog. The game still to be decided is then opened from the
        // series data alone, which gives a season of "2010" and the teams with their ranks.
        phone.tap("OK").tap("Game 3 TBD").run(2);
        phone.front(GameActivity.class);
        assertEquals("2010", game().getSeason());
        assertEquals(223, game().getGameNumber());
        assertEquals("Lightning", game().getHomeTeam().getName());
        assertEquals(4, game().getAwayTeam().getRank());
    }

    @Test
    public void seriesPhotosOpenInTheGallery() throws Exception {
        Phone phone = series(Phone.home(), "BOS (#3)").tap("Photos");
        Intent intent = phone.front(GalleryActivity.class).getIntent();
        // The gallery receives the series' featured game through these two extras, then loads its
        // photos.
        assertEquals("2010", intent.getStringExtra(GalleryActivity.KEY_GALLERY_GAME_SEASON));
        assertEquals(211, intent.getIntExtra(GalleryActivity.KEY_GALLERY_GAME_NUMBER, 0));
        // "1 of 3" shows that the gallery loaded three photos and shows the first.
        assertTrue(phone.runUntil(() -> phone.find("1 of 3") != null, 10));
        assertNotNull(phone.find("Opening faceoff"));
    }
}
