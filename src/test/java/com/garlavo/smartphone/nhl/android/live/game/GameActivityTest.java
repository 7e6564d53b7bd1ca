/*
 * Exercises the game screen reached from the home screen's Watch button. watch() serves a given
 * today's schedule at HomeScreenActivityTest.todayUrl(), taps Watch, waits for GameActivity and
 * lets it load; finished() and live() call it with an empty schedule or the stub 20101015
 * schedule. Live tests mostly call fix(), because the in-market check behind Watch Live and some
 * clips needs a GPS location whose coordinates end up in IN_MARKET_AT_THE_FIX. Feed variants are
 * edited copies of the stub files read by read(). The After hook only clears overrides; no test
 * here stops the server.
 */
package com.garlavo.smartphone.nhl.android.live.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.android.nhl.component.RinkView;
import com.garlavo.smartphone.nhl.android.live.GalleryActivity;
import com.garlavo.smartphone.nhl.android.live.GlobalData;
import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivityTest;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The game screen, opened by the home screen's Watch: the LIVE game 5 (BOS @ TOR) when today's
 * schedule has it, else the last game of the previous game date, the finished game 6 (LAK @ SJS,
 * FINAL OT) of 20101015.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Home, then Watch with today's schedule: the game screen in front. */
    static Phone watch(Phone phone, byte[] schedule) throws Exception {
        // The override must be in place before the tap, because Watch reads today's schedule to
        // pick the game.
        FeedServer.put(HomeScreenActivityTest.todayUrl(), schedule);
        phone.tap("Watch");
        // Waits up to 10 for the game screen, then runs 3 more so its feeds have loaded before
        // callers assert on texts.
        phone.runUntil(() -> phone.front() instanceof GameActivity, 10);
        phone.run(3);
        return phone;
    }

    static Phone finished() throws Exception {
        // The schedule has no games, only a prevgame date, so the screen must fall back to that
        // date's last game.
        return watch(Phone.home(), "<games prevgame=\"20101015\"></games>".getBytes());
    }

    static Phone live() throws Exception {
        return watch(Phone.home(), read("data.vendor.example/data/20101015.xml").getBytes());
    }

    /** The in-market check of game 5 at the fix in Toronto. */
    static final String IN_MARKET_AT_THE_FIX = "http://data.vendor.example/geo/inmarket?season=2010&gameType=2&gameId=0005&lat=43.6426&lon=-79.3871&did=an-null";

    /** The phone's GPS gets a fix in Toronto. */
    static void fix(Phone phone) {
        // The coordinates must be the ones in IN_MARKET_AT_THE_FIX so that a served "1" answers
        // this check. Running 2 lets the fix reach the game screen.
        phone.location(43.6426, -79.3871).run(2);
    }

    static boolean shown(Phone phone, String id) {
        return phone.find(id).isShown();
    }

    static String read(String feed) throws Exception {
        // The feed argument is a path under stubs/feeds that begins with the host directory, the
        // same layout FeedServer overrides mirror.
        return new String(Files.readAllBytes(Paths.get("stubs/feeds", feed)), "UTF-8");
    }

    static String text(View root, String id) {
        // Resolves the id name through the view's resources. An unknown name gives id 0, so
        // findViewById returns null and the call throws instead of returning text.
        return ((TextView) root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())))
                .getText().toString();
    }

    /** The URL the video player was opened with; Back closes it. */
    static String played(Phone phone) {
        // Reads the URL and then presses Back, so the caller is on the game screen again for its
        // next tap.
        String url = phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url");
        phone.back();
        return url;
    }

    /** The markers RinkView draws: the points of every marker it was handed. */
    @SuppressWarnings("unchecked")
    static int markers(Phone phone) throws Exception {
        // Reads RinkView's private map of drawable to points by reflection and adds up the list
        // sizes. One goal icon with one point plus one shot icon with one point counts 2.
        Field field = RinkView.class.getDeclaredField("map");
        field.setAccessible(true);
        int count = 0;
        for (List<Point> points : ((Map<Drawable, List<Point>>) field.get(phone.find("IceTracker_RinkView"))).values()) {
            count += points.size();
        }
        return count;
    }

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
    }

    @Test
    public void gameStatsShowSummaryScorersAndPenalties() throws Exception {
        Phone phone = finished();
        assertEquals("Kings vs. Sharks", phone.text("Tabs_TitleText"));
        assertEquals("3 - 4", phone.text("GameStats_GameScoreText"));
        assertEquals("FINAL OT", phone.text("GameStats_State"));
        assertEquals("SOG 27 SOG 33", phone.text("GameStats_AwaySOGText") + " " + phone.text("GameStats_HomeSOGText"));
        // Builds three lines of six cells, label, away and home, comma separated and ending in a
        // newline. The sixth cell is empty in every row, so each line ends "T," or "3,".
        StringBuilder table = new StringBuilder();
        for (String row : new String[] { "Label", "Away", "Home" }) {
            for (int i = 1; i <= 6; i++) {
                table.append(phone.text("GameStats_" + row + "Cell" + i)).append(i < 6 ? "," : "\n");
            }
        }
        assertEquals("1,2,3,OT,T,\n1,1,1,0,3,\n2,0,1,1,4,\n", table.toString());
        assertEquals("1st: 9-12\n2nd: 8-10\n3rd: 9-9\nOT: 1-2\n", phone.text("GameStats_ShotSummaryText"));
        assertEquals("LAK: A. Ames(8-3-1)\nSJS: E. Keeper(20-10-5)\n", phone.text("GameStats_StartingGoaliesText"));
        assertEquals("LAK:\n(09:40 in 1st)  A. Abbott (4) Snap - Assists: J. Archer\nSJS:\n(02:05 in OT)  P. Garner (1) Backhand\n",
                phone.text("GameStats_ScorersText"));
        assertEquals("LAK:\n(06:30 in 2nd)  M. Dalton (4)\nSJS:\n", phone.text("GameStats_PenaltiesText"));

        // "Settings_DisplaySpinner=No" picks No in the settings spinner. Reopening the same
        // finished game must then hide the score and the summary table.
        phone.tap("Tabs_HomeButton").tap("Settings").tap("Settings_DisplaySpinner=No").back();
        watch(phone, "<games prevgame=\"20101015\"></games>".getBytes());
        assertEquals("", phone.text("GameStats_GameScoreText"));
        assertEquals(View.GONE, phone.find("GameStats_SummaryTable").getVisibility());
    }

    @Test
    public void watchOpensCondensedGameAndClips() throws Exception {
        Phone phone = finished();
        phone.tap("GameStats_WatchButton");
        // For this finished game the Full Highlights button is present but invisible.
        assertEquals(View.INVISIBLE, phone.find("GameStats_FullHighlightsButton").getVisibility());
        phone.tap("Condensed");
        assertEquals("http://video.vendor.example/vod/sjs_cond_0.mp4", played(phone));
        // A goal row's label is time, period, scorer and shot type. Tapping it plays that goal's
        // clip.
        phone.tap("02:05 OT P. Garner Backhand");
        assertEquals("http://cdn.vendor.example/vod/2010020006/goal41_d250K.mp4", played(phone));
    }

    @Test
    public void meetingsListAndOpenInTheSameScreen() throws Exception {
        Phone phone = finished();
        assertEquals("SEASON SERIES: Sharks lead series 1-0", phone.text("GameStats_FinalGameLabel") + " " + phone.text("GameStats_FinalGameText"));
        assertEquals("This is the first meeting for these teams.", phone.text("GameStats_FinalGameEmptyLabel"));
        // Tapping a meeting row loads that game in the same screen: the title swaps team order,
        // the tab panel hides, and its preview is not available.
        phone.tap("12/18/2010    SJS @ LAK");
        assertEquals("Sharks vs. Kings", phone.text("Tabs_TitleText"));
        assertEquals(View.GONE, phone.find("Tabs_Panel_Container").getVisibility());
        assertEquals("The game preview is not available. Please try again later.", phone.text("Preview_InfoText"));
    }

    @Test
    public void liveGameStatsRefreshEveryUpdateInterval() throws Exception {
        Phone phone = live();
        fix(phone);
        assertEquals("2nd 12:34", phone.text("GameStats_State"));
        assertEquals("3 - 2", phone.text("GameStats_GameScoreText"));
        // Three feeds change at once: the schedule's game state, the summary's away score and the
        // play-by-play goal total.
        FeedServer.put(HomeScreenActivityTest.todayUrl(), read("data.vendor.example/data/20101015.xml").replace("2nd 12:34", "3rd 01:00"));
        FeedServer.put("http://live.league.example/GameData/20102011/2010020005/Summary.json",
                read("live.league.example/GameData/20102011/2010020005/Summary.json").replace("\"sbAwayScore\": 3", "\"sbAwayScore\": 4"));
        FeedServer.put("http://data.vendor.example/data/playbyplay/2010/02_0005.json",
                read("data.vendor.example/data/playbyplay/2010/02_0005.json").replace("\"g_totes\": 3", "\"g_totes\": 4"));
        // After 50 the state must still read the old value. The runUntil below then allows 20 more
        // for the refresh that brings the new score and state together.
        phone.run(50);
        assertEquals("2nd 12:34", phone.text("GameStats_State"));
        phone.runUntil(() -> phone.text("GameStats_GameScoreText").equals("4 - 2"), 20);
        assertEquals("3rd 01:00", phone.text("GameStats_State"));
        assertEquals("4 - 2", phone.text("GameStats_GameScoreText"));
        // The scorers list still holds the single Boston goal from the stub play-by-play; the edit
        // only changed the goal total.
        assertEquals("BOS:\n(12:10 in 1st)  A. Smith (4) Wrist - Assists: B. Jones, C. Brown\nTOR:\n", phone.text("GameStats_ScorersText"));
    }

    @Test
    public void inMarketCheckWaitsForAFixThenAsksTheGeoServer() throws Exception {
        Phone phone = live();
        // Without a fix the screen shows a waiting dialog. After 21 with still no fix, the dialog
        // is gone and Watch Away reports a blackout for the missing location.
        assertEquals(" - Obtaining GPS location. Please wait...", phone.dialogText());
        phone.run(21);
        assertEquals(null, phone.dialog());
        phone.tap("GameStats_WatchButton").tap("Watch Away");
        assertEquals("Alert - You are currently blacked out because your GPS location cannot be obtained. Please verify your GPS service is active on your device.",
                phone.dialogText());
    }

    @Test
    public void watchLivePlaysInMarketElseShowsTheBlackout() throws Exception {
        Phone phone = live();
        fix(phone);
        phone.tap("GameStats_WatchButton").tap("Watch Away");
        // No in-market override is served, so the game is blacked out. The alert repeats the fix
        // and the season, game type and game number from the check URL.
        assertEquals("Alert - This game is blacked out in your area.\nLat/Lon: 43.6426, -79.3871\nGame Info: 2010, 2, 5", phone.dialogText());
        phone.tap("OK").tap("12:10 1st A. Smith Wrist Shot");
        // While blacked out, the goal clip is the "_ingame" variant. Once in market, the same row
        // plays the plain variant.
        assertEquals("http://cdn.vendor.example/vod/2010020005/goal11_ingame_250K.mp4", played(phone));
        phone.tap("Full Highlights");
        assertEquals("http://video.vendor.example/vod/tor_cont_0.mp4", played(phone));
        phone.tap("Tabs_HomeButton");
        // A "1" at the check URL passes the in-market check. Home then Watch reopens the game so
        // the check runs again.
        FeedServer.put(IN_MARKET_AT_THE_FIX, "1");
        watch(phone, read("data.vendor.example/data/20101015.xml").getBytes());
        phone.tap("GameStats_WatchButton").tap("12:10 1st A. Smith Wrist Shot");
        assertEquals("http://cdn.vendor.example/vod/2010020005/goal11_250K.mp4", played(phone));
        phone.tap("Watch Home");
        assertEquals("http://live.league.example/live/tor_0.mp4", played(phone));
    }

    @Test
    public void testingConfigOffersToOverrideTheBlackout() throws Exception {
        // Turning on the config's testing flag replaces the blackout alert with an offer to
        // override. Yes plays the away stream.
        FeedServer.put("http://mobilecdn.vendor.example/config/android_gc_2010.xml",
                read("mobilecdn.vendor.example/config/android_gc_2010.xml").replace("<testing>false", "<testing>true"));
        Phone phone = live();
        fix(phone);
        phone.tap("GameStats_WatchButton").tap("Watch Away");
        assertEquals("Info - You are in a blackout area 43.6426, -79.3871. Do you want to override blackout rules?", phone.dialogText());
        phone.tap("Yes");
        assertEquals("http://live.league.example/live/bos_0.mp4", played(phone));
    }

    @Test
    public void inMarketCheckSendsItsCoordinatesWithDotsInAnyLocale() throws Exception {
        // A German default locale writes decimals with a comma. The check URL must still use dots,
        // or it would not match IN_MARKET_AT_THE_FIX, the "1" would not be served and the blackout
        // would appear. The finally block restores the locale so later tests are unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            FeedServer.put(IN_MARKET_AT_THE_FIX, "1");
            Phone phone = live();
            fix(phone);
            phone.tap("GameStats_WatchButton").tap("Watch Away");
            assertEquals("http://live.league.example/live/bos_0.mp4", played(phone));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void liveRadioPlaysTheChosenChannel() throws Exception {
        Phone phone = live();
        fix(phone);
        GlobalData globalData = (GlobalData) RuntimeEnvironment.getApplication();
        phone.tap("Listen");
        // Listen reveals the channel buttons, French among them. Play starts the away channel
        // first.
        assertTrue(shown(phone, "GameStats_ListenFrenchButton"));
        phone.tap("Play");
        assertEquals("http://live.league.example/radio/bos.mp4", globalData._currentAudioUrl);
        assertTrue(shown(phone, "Pause"));
        // Switching to the home channel stops playback and shows Play again, so a second Play is
        // needed.
        phone.tap("GameStats_ListenHomeButton");
        assertTrue(shown(phone, "Play"));
        phone.tap("Play");
        assertEquals("http://live.league.example/radio/tor.mp4", globalData._currentAudioUrl);
        phone.tap("French").tap("Play");
        assertEquals("http://live.league.example/radio/tor_fr.mp4", globalData._currentAudioUrl);
        // Pause clears the current audio URL and brings back the Play button.
        phone.tap("Pause");
        assertEquals(null, globalData._currentAudioUrl);
        assertTrue(shown(phone, "Play"));

        SeekBar volume = (SeekBar) phone.find("GameStats_VolumeSlider");
        // Calls the slider's listener directly with progress 50 from the user. The music stream
        // must become half its maximum under integer division, so an odd maximum rounds down.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 50, true);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume is raised outside the slider, then a volume-up key is sent. The slider must
        // follow the stream to 100.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        phone.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(100, volume.getProgress());
    }

    @Test
    public void previewAndRecapShowTheirTexts() throws Exception {
        Phone phone = live();
        fix(phone);
        phone.tap("Preview").run(2);
        // The label is followed by the away and home records.
        assertEquals("Preview (3-1-0) (2-1-1)", phone.text("Preview_PreviewLabel") + " " + phone.text("Preview_AwayText")
                + " " + phone.text("Preview_HomeText"));
        assertEquals("The teams meet for the third time this month.\n\nBoth goalies are expected to start.",
                phone.text("Preview_PreviewText").trim());
        phone.back();
        phone.front(HomeScreenActivity.class);
        // The finished game shows a Recap with a headline where the live game showed a Preview.
        watch(phone, "<games prevgame=\"20101015\"></games>".getBytes());
        phone.tap("Recap").run(2);
        assertEquals("Recap (3-2-1) (4-1-1)", phone.text("Preview_PreviewLabel") + " " + phone.text("Preview_AwayText")
                + " " + phone.text("Preview_HomeText"));
        assertEquals("Garner ends it in overtime", phone.text("Preview_HeadLine"));
        assertEquals("P. Garner scored 2:05 into overtime.\n\nA. Abbott had the Kings' first goal & an assist.",
                phone.text("Preview_PreviewText").trim());
    }

    @Test
    public void teamStatsShowEitherRosterAndRefreshWhenLive() throws Exception {
        Phone phone = live();
        fix(phone);
        phone.tap("Tabs_TeamStats").run(2);
        assertEquals("Bruins", phone.text("TeamStats_AwayTeamName1"));
        // The away roster lists skaters, goalies and other players by name.
        assertTrue(shown(phone, "A. Awaysmith") && shown(phone, "E. Awaykeeper") && shown(phone, "G. Awayhealthy"));
        phone.tap("TeamStats_HomeTeamButton1").run(2);
        assertEquals("Maple Leafs", phone.text("TeamStats_HomeTeamName2"));
        View row = phone.find("A. Homesmith");
        assertEquals("1", text((View) row.getParent(), "TeamStats_Skater_G"));
        // Edits one home skater's goals. The team stats must pick this up on their own within 70,
        // without another tap.
        FeedServer.put("http://live.league.example/GameData/20102011/2010020005/HomeRoster.json",
                read("live.league.example/GameData/20102011/2010020005/HomeRoster.json").replace("\"g\": 1", "\"g\": 2"));
        phone.runUntil(() -> text((View) phone.find("A. Homesmith").getParent(), "TeamStats_Skater_G").equals("2"), 70);
        assertEquals("2", text((View) phone.find("A. Homesmith").getParent(), "TeamStats_Skater_G"));
    }

    @Test
    public void teamStatsSwitchesKeepOneRefreshLoop() throws Exception {
        Phone phone = live();
        fix(phone);
        phone.tap("Tabs_TeamStats");
        for (int i = 0; i < 3; i++) {
            phone.tap("TeamStats_HomeTeamButton1").tap("TeamStats_AwayTeamButton2");
        }
        // The log is cleared after the switches, so only the next 60 count. Exactly one LoopTask
        // entry means repeated switching started no extra refresh loops.
        ShadowLog.clear();
        phone.run(60);
        assertEquals(1, ShadowLog.getLogsForTag("LoopTask").size());
    }

    @Test
    public void playerCardShowsBioRecentPlaysAndProfile() throws Exception {
        Phone phone = finished();
        phone.tap("Tabs_TeamStats").tap("A. Awayabbott").run(2);
        assertEquals("Adam Abbott", phone.text("Player_PlayerNameText"));
        assertEquals("CENTER - TOR\n\nNUMBER: 19\nHEIGHT: 6' 1\"\nWEIGHT: 200\nSHOOTS: L\nBIRTHDATE: 01/15/1985\n"
                + "BIRTHPLACE: Toronto, ON\nDRAFTED: TOR / 2003 Draft\nROUND: 1 (12 overall)\n", phone.text("Player_PlayerInfo"));
        assertTrue(((ImageView) phone.find("Player_PlayerIcon")).getDrawable() != null);
        assertEquals("Recent Goal", phone.text("Player_RecentPlayListHeader"));
        // A recent-play row is labelled by date, matchup, shot type, time and period, and plays
        // that goal's clip.
        phone.tap("10/15/2010 (MTL@TOR) Wrist (12:34 in 2nd)");
        assertEquals("http://video.vendor.example/u/mobile/vod/league/2010/10/15/0005/android/02_0005_mtl_tor_2010_g_19_wrist_1_250K_16x9.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
        phone.back();
        phone.tap("Player_PlayerProfileButton");
        assertTrue(shown(phone, "SEASON STATISTICS") && shown(phone, "CAREER STATISTICS") && shown(phone, "League Rank"));
        phone.tap("Player_BackButton");
        assertTrue(shown(phone, "A. Awayabbott"));
        // Removes the period from the goalie's save feed. The URL, query string included, is also
        // the stub file's path, so the row must show an empty period as "(18:45 in )".
        FeedServer.put("http://www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=8470002",
                read("www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=8470002").replace("<period>3</period>", ""));
        phone.tap("A. Awayames").run(2);
        assertEquals("Recent Save", phone.text("Player_RecentPlayListHeader"));
        assertTrue(shown(phone, "10/15/2010 (MTL@TOR) on Adam Abbott (05:00 in 1st)"));
        assertTrue(shown(phone, "10/13/2010 (BOS@MTL) on Ben Boyd (18:45 in )"));
    }

    @Test
    public void iceTrackerMarksPlaysAndListsThemByPeriod() throws Exception {
        Phone phone = finished();
        phone.tap("Tabs_IceTracker");
        // Both plays are drawn at first. The shot filter and then the home player filter each
        // leave one marker.
        assertEquals(2, markers(phone));
        phone.tap("IceTracker_ShotButton");
        assertEquals(1, markers(phone));
        phone.tap("IceTracker_HomeSpinner=P. Garner");
        assertEquals(1, markers(phone));
        phone.tap("IceTracker_PlayByPlayButton");
        assertTrue(shown(phone, "09:40 1st A. Abbott Snap Shot") && shown(phone, "03:12 1st A. Abbott Wrist Shot saved by E. Keeper"));
        phone.tap("PlayByPlay_OTButton").tap("02:05 OT P. Garner Backhand");
        assertEquals("http://cdn.vendor.example/vod/2010020006/goal41_d250K.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
        phone.back();
        // Tapping the title leaves the play-by-play list and shows the rink again.
        phone.tap("Kings vs. Sharks");
        assertTrue(shown(phone, "IceTracker_RinkView"));
    }

    @Test
    public void galleryShowsTheGamesPhotos() throws Exception {
        Phone phone = live();
        fix(phone);
        phone.tap("Gallery").run(3);
        phone.front(GalleryActivity.class);
        assertEquals("1 of 2 A. Smith celebrates his first-period goal.", phone.text("Gallery_Text1") + " " + phone.text("Gallery_Text2"));
        // "Swipe:left" moves the gallery to the second photo and its caption.
        phone.tap("Swipe:left");
        assertEquals("2 of 2 E. Keeper makes a pad save.", phone.text("Gallery_Text1") + " " + phone.text("Gallery_Text2"));
        phone.back().tap("Tabs_HomeButton");
        watch(phone, "<games prevgame=\"20101015\"></games>".getBytes());
        phone.tap("Gallery").run(3);
        // The finished game has no photos, so the gallery shows the per-game empty message.
        assertEquals("There are currently no photos available for this game.", phone.text("LoadingInfoText"));
    }

    @Test
    public void scheduleHomeAndBackReturnTheirResults() throws Exception {
        Phone phone = live();
        fix(phone);
        // Each game activity is kept before its tap so its result code can still be read after it
        // closes.
        GameActivity game = phone.front(GameActivity.class);
        phone.tap("Tabs_ScheduleButton");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
        game = watch(phone, read("data.vendor.example/data/20101015.xml").getBytes()).front(GameActivity.class);
        phone.tap("Listen").tap("Play").back();
        // Leaving by Back after starting the radio must set result code -3, and leaving by Home
        // must set -2. Leaving by the Schedule tab sets RESULT_CANCELED.
        assertEquals(-3, shadowOf(game).getResultCode());
        game = watch(phone, read("data.vendor.example/data/20101015.xml").getBytes()).front(GameActivity.class);
        phone.tap("Tabs_HomeButton");
        assertEquals(-2, shadowOf(game).getResultCode());
        phone.front(HomeScreenActivity.class);
    }
}
