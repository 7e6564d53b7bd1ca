/*
 * Robolectric tests for the schedule screen. Each test writes any needed settings to the
 * "settings" preferences before starting the Phone, then opens the schedule with GlobalData's
 * _calendar and _favCalendar set to a chosen day. Day feeds are built by feed() or read from stub
 * files and served through FeedServer, and the list's flattened texts are compared. Covered are
 * time display, empty days, live refresh, day and month paging, the favorite team month view, the
 * scores question, opening games and 2011 playoff rows.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.game.GameActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    static GlobalData app() {
        return (GlobalData) RuntimeEnvironment.getApplication();
    }

    /** The settings the next start reads. */
    static SharedPreferences.Editor settings() {
        // The editor is returned uncommitted; callers must call commit() themselves.
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    }

    /** Opens the schedule from the home screen, with the app's day set to the given one. */
    static Phone schedule(Phone phone, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 becomes index 2; set(year, month, day) leaves
        // hour and minute at the current time.
        calendar.set(year, month - 1, day);
        app()._calendar = calendar;
        // The favorite view gets its own copy, so moving one day does not move the other through a
        // shared object.
        app()._favCalendar = (Calendar) calendar.clone();
        return phone.tap("Schedule").run(2);
    }

    static String dayUrl(String yyyyMMdd) {
        return GameUrls.getGameInfoUrl(app()._config, yyyyMMdd);
    }

    /** A day's feed of TOR at MTL games, each "number,game-date,game-state,away goals,home goals". */
    static String feed(String... games) {
        StringBuilder xml = new StringBuilder("<games>");
        for (String game : games) {
            // Fields are comma-separated, so the date must contain no commas. split drops trailing
            // empty strings, so both goal fields must be non-empty or f[3] and f[4] are out of
            // range. An empty state between commas is kept, as in "1,3/7/12 0:00:00,,0,0", which
            // gives game 1 with an empty game-state and a 0-0 score.
            String[] f = game.split(",");
            xml.append("<game><season>20112012</season><game-number>" + f[0] + "</game-number><game-type>2</game-type><game-date>"
                    + f[1] + "</game-date><game-state>" + f[2] + "</game-state><away-team><team-abbreviation>TOR</team-abbreviation>"
                    + "<name>Maple Leafs</name><goals>" + f[3] + "</goals></away-team><home-team><team-abbreviation>MTL</team-abbreviation>"
                    + "<name>Canadiens</name><goals>" + f[4] + "</goals></home-team></game>");
        }
        return xml.append("</games>").toString();
    }

    /** The texts shown in the schedule list, in order. */
    static List<String> rows(Phone phone) {
        return Phone.texts(phone.find("Schedule_MainContent"), new ArrayList<String>());
    }

    /** The start time of 3/5/12 19:30 ET as the local-time rows show it. */
    static String local() {
        // 19:30 New York time on 5 March 2012 is still standard time, UTC-5, so with a UTC default
        // zone this gives "Mar 6\n12:30 AM Local".
        return ZonedDateTime.of(2012, 3, 5, 19, 30, 0, 0, ZoneId.of("America/New_York")).withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("MMM d\nh:mm a", Locale.US)) + " Local";
    }

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
    }

    @Test
    public void dayListsUpcomingAndStartedGames() throws Exception {
        // The stub feed for that day holds an upcoming TOR at MTL game and a CGY at VAN game live
        // in the 2nd.
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        assertEquals("March 5", phone.text("Schedule_CalendarButton"));
        assertEquals(asList("TOR", "MTL", local(), "CGY", "1", "VAN", "3", "2nd 12:34"), rows(phone));
    }

    @Test
    public void upcomingTimesShowMarkersOrEasternTime() throws Exception {
        // timeZone 0 makes upcoming times show in ET: a 0:00 start reads TBD, 1:00 reads PPD and
        // 19:30 reads 7:30 PM ET.
        settings().putInt("timeZone", 0).commit();
        Phone phone = Phone.home();
        FeedServer.put(dayUrl("20120307"), feed("1,3/7/12 0:00:00,,0,0", "2,3/7/12 1:00:00,,0,0", "3,3/7/12 19:30:00,,0,0"));
        schedule(phone, 2012, 3, 7);
        assertEquals(asList("TOR", "MTL", "TBD", "TOR", "MTL", "PPD", "TOR", "MTL", "7:30 PM ET"), rows(phone));
    }

    @Test
    public void localTimeOnAClockChangeDayFollowsTheChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // 13 March 2011 is the day clocks moved forward in Toronto; the default zone is restored
        // in finally so that other tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
        try {
            Phone phone = Phone.home();
            FeedServer.put(dayUrl("20110313"), feed("1,3/13/11 19:30:00,,0,0"));
            schedule(phone, 2011, 3, 13);
            // Row 2 is the time cell of the only game; 7:30 PM ET stays 7:30 PM local after the
            // change.
            assertEquals("Mar 13\n7:30 PM Local", rows(phone).get(2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyDayOffersTheNextGameOrSaysNoGames() throws Exception {
        Phone phone = schedule(Phone.home(), 2012, 3, 4);
        // An empty day offers a link to the next day with games; 6 March has none and shows the
        // no-games text.
        phone.tap("No games today. Next game : 3/5/2012").run(2);
        assertEquals("March 5", phone.text("Schedule_CalendarButton"));
        assertEquals("CGY", rows(phone).get(3));
        phone.tap("Schedule_NextButton").run(2);
        assertEquals("No Games Scheduled.", phone.text("Schedule_InfoText"));
    }

    @Test
    public void listRefreshesEveryUpdateFrequencyOnlyWhileAGameIsLive() throws Exception {
        settings().putInt("updateFrequency", 15).commit();
        Phone phone = Phone.home();
        String url = dayUrl("20120307");
        FeedServer.put(url, feed("1,3/7/12,LIVE,1,3"));
        schedule(phone, 2012, 3, 7);
        // With updateFrequency 15, 10 units pass without a reload and 16 in total bring the FINAL
        // feed in. Once no game is live, 16 more units show no further reload even though the feed
        // changed.
        FeedServer.put(url, feed("1,3/7/12,FINAL,2,3"));
        phone.run(10);
        assertEquals(asList("TOR", "1", "MTL", "3", "LIVE"), rows(phone));
        phone.run(6);
        assertEquals(asList("TOR", "2", "MTL", "3", "FINAL"), rows(phone));
        FeedServer.put(url, feed("1,3/7/12,FINAL,5,3"));
        phone.run(16);
        assertEquals("2", rows(phone).get(1));
    }

    @Test
    public void dayChangesByButtonsAndCalendarAndIsKept() throws Exception {
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        phone.tap("Schedule_NextButton").run(2);
        assertEquals("March 6", phone.text("Schedule_CalendarButton"));
        assertEquals("No Games Scheduled.", phone.text("Schedule_InfoText"));
        phone.tap("Schedule_PrevButton").run(2);
        assertEquals("CGY", rows(phone).get(3));
        phone.tap("Schedule_CalendarButton");
        assertEquals("March 2012", phone.text("March 2012"));
        // A positive height for "31" checks that the month grid lays out its last day.
        assertTrue(phone.find("31").getHeight() > 0);
        phone.tap("4").run(2);
        assertEquals("March 4", phone.text("Schedule_CalendarButton"));
        FeedServer.put(dayUrl("20120304"), feed("1,3/4/12,FINAL OT,4,2"));
        phone.tap("Refresh").run(2);
        assertEquals(asList("TOR", "4", "MTL", "2", "FINAL OT"), rows(phone));
        // The chosen day survives leaving and reopening the schedule.
        phone.back().tap("Schedule").run(2);
        assertEquals("March 4", phone.text("Schedule_CalendarButton"));
    }

    @Test
    public void favoriteTeamMonthPagesAndPicksMonths() throws Exception {
        settings().putString("favoriteTeam", "tor").commit();
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        // With a favorite team the list covers a month: played games show their date and result,
        // upcoming ones their local time.
        phone.tap("Schedule_FavoriteButton").run(2);
        assertEquals("March 2012", phone.text("Schedule_CalendarButton"));
        assertEquals(asList("TOR", "2", "VAN", "3", "Mar 1\nFINAL OT", "TOR", "MTL", local()), rows(phone));
        phone.tap("Schedule_PrevButton").run(2);
        assertEquals("February 2012", phone.text("Schedule_CalendarButton"));
        assertEquals("No Games Scheduled.", phone.text("Schedule_InfoText"));
        phone.tap("Schedule_CalendarButton");
        // In the month picker "/>" and "/<" step the year, and a month name opens that month.
        phone.tap("Schedule_Calendar/>");
        assertEquals("2013", phone.text("2013"));
        phone.tap("Schedule_Calendar/<");
        phone.tap("Mar").run(2);
        assertEquals("March 2012", phone.text("Schedule_CalendarButton"));
        assertEquals("Mar 1\nFINAL OT", rows(phone).get(4));
    }

    @Test
    public void favoriteWithoutTeamOffersSettings() throws Exception {
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        // Without a favorite team an alert offers Settings; YES opens SettingsActivity, and back
        // then leaves to the home screen.
        phone.tap("Schedule_FavoriteButton");
        assertEquals("Alert - Please choose your favorite team in Settings.", phone.dialogText());
        phone.tap("YES");
        phone.front(SettingsActivity.class);
        phone.back();
        phone.front(HomeScreenActivity.class);
    }

    @Test
    public void scoresQuestionIsAskedOnceAndDecidesGoals() throws Exception {
        // displayScores -1 makes the schedule ask. Back does not dismiss the question, and NO
        // shows "-" for goals and is kept, so reopening asks nothing.
        settings().putInt("displayScores", -1).commit();
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        assertEquals("Confirm - Do you want to see the scores?\n(You can change this in \"Settings\".)", phone.dialogText());
        phone.back();
        assertEquals("Confirm - Do you want to see the scores?\n(You can change this in \"Settings\".)", phone.dialogText());
        phone.tap("NO").run(2);
        assertEquals(asList("CGY", "-", "VAN", "-", "2nd 12:34"), rows(phone).subList(3, 8));
        phone.back().tap("Schedule").run(2);
        assertNull(phone.dialogText());
        assertEquals("-", rows(phone).get(4));

        // A new Phone launched this way is asked again, and YES shows the goals.
        phone = schedule(new Phone().launch(5), 2012, 3, 5);
        phone.tap("YES").run(2);
        assertEquals(asList("CGY", "1", "VAN", "3"), rows(phone).subList(3, 7));
    }

    @Test
    public void rowOpensItsGameWhoseResultClosesOrReloads() throws Exception {
        Phone phone = schedule(Phone.home(), 2012, 3, 5);
        // Tapping a row opens GameActivity for that row's game, whose number is read from
        // GlobalData._game.
        phone.tap("TOR");
        phone.front(GameActivity.class);
        assertEquals(905, app()._game.getGameNumber());
        phone.tap("Tabs_HomeButton");
        phone.front(HomeScreenActivity.class);

        phone.tap("Schedule").run(2).tap("CGY").run(22);
        assertEquals(906, app()._game.getGameNumber());
        // Turning audio on in the game and returning to the schedule marks that row with the music
        // icon.
        phone.tap("GameStats_ListenOffButton").tap("GameStats_PlayAudioButton").tap("Tabs_ScheduleButton").run(2);
        phone.front(ScheduleActivity.class);
        assertTrue(phone.find("Schedule_Row_MusicIcon").isShown());
    }

    @Test
    public void playoffGamesFrom2011AreDrawnAsPlayoffRows() throws Exception {
        Phone phone = schedule(Phone.home(), 2011, 4, 18);
        assertEquals(asList("MTL (#6)", "BOS (#3)", "Game 2"), rows(phone).subList(0, 3));
        phone.tap("MTL (#6)");
        phone.front(GameActivity.class);
        assertEquals(212, app()._game.getGameNumber());

        // The 2011 playoff stub is served for the 2010 date; the same games are then drawn as
        // plain rows, without seeds or game number.
        FeedServer.put(dayUrl("20100418"),
                new String(Files.readAllBytes(Paths.get("stubs/feeds/data.vendor.example/data/20110418.xml")), "UTF-8"));
        phone.back().back();
        schedule(phone, 2010, 4, 18);
        assertEquals(asList("MTL", "BOS"), rows(phone).subList(0, 2));
    }
}
