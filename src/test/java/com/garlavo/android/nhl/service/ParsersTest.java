/*
 * Exercises the feed parsers against FeedServer, which answers URLs with canned bodies. A test can
 * replace a body with put or cut the server off with stop. Each test starts from the server's
 * default bodies. The error test checks that the three exception types stay apart for missing
 * data, bad bodies and no connection.
 */
package com.garlavo.android.nhl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.players.Player;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.stubs.FeedServer;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Before
    public void startFeeds() throws Exception {
        FeedServer.start();
    }

    /**
     * Clearing and starting again after each test undoes any put or stop, including the stop in
     * errorsAreToldApart.
     */
    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    @Test
    public void bodyComesOneCharPerByte() throws Exception {
        FeedServer.put("http://www.league.example/latin", "\u00e9");
        // One character goes in and two come out. The body reader turns each received byte into
        // one char instead of decoding the multi-byte form, so non-ASCII text reaches the parsers
        // in that form.
        assertEquals("\u00c3\u00a9", HttpDataService.getRemoteData("http://www.league.example/latin"));
    }

    @Test
    public void errorsAreToldApart() throws Exception {
        try {
            // No body is stored for this id, so the server answers 404.
            PlayerParser.parse("999");
            fail("404 must give NotFoundException");
        } catch (NotFoundException expected) {
        }
        // A JSON array cut off before it closes; PlayersParser must wrap the resulting error
        // rather than let it escape unchecked.
        FeedServer.put(GameUrls.getPlayersUrl(), "{\"players\": [");
        try {
            PlayersParser.parse();
            fail("a malformed body must give ParserException");
        } catch (ParserException expected) {
        }
        // An unclosed XML element, so the recent-play parser fails part-way through the body.
        FeedServer.put(GameUrls.getPlayerRecentPlayUrl("8470001"), "<player><type>skater</type>");
        try {
            PlayerParser.parse("8470001");
            fail("a malformed body must give ParserException");
        } catch (ParserException expected) {
        }
        // With the server stopped, the same call that earlier met a bad body now cannot connect at
        // all.
        FeedServer.stop();
        try {
            PlayersParser.parse();
            fail("no server must give ConnectionException");
        } catch (ConnectionException expected) {
        }
    }

    @Test
    public void playersList() throws Exception {
        Player[] players = PlayersParser.parse();
        // The counts and values come from the server's default players body.
        assertEquals(3, players.length);
        assertEquals("8470001", players[0].getId());
        assertEquals("Adam Abbott", players[0].getName());
        assertEquals("C", players[0].getPos());
        assertEquals("Toronto Maple Leafs", players[0].getTeamName());
        assertEquals("mapleleafs", players[0].getTeamLogoName());
        assertEquals("G", players[1].getPos());
    }

    @Test
    public void skaterRecentGoals() throws Exception {
        RecentPlay play = PlayerParser.parse("8470001");
        assertEquals("Adam Abbott", play.getAkaName());
        assertEquals("L", play.getShoots());
        // Compared in lower case, so only the words of the logo name matter, not their case.
        assertEquals("maple leafs", play.getCurrentTeam().getLogoName().toLowerCase());
        assertEquals("Toronto Maple Leafs", play.getDraft().getTeam());
        assertEquals("12", play.getDraft().getOverall());
        assertEquals(2, play.getGoals().length);
        // A skater gets an empty saves array, not null.
        assertEquals(0, play.getSaves().length);
        assertEquals("Wrist", play.getGoals()[0].getShotType());
        assertEquals("MTL", play.getGoals()[0].getAwayTeam().getTeamAbbreviation());
        assertEquals("BOS", play.getGoals()[1].getHomeTeam().getTeamAbbreviation());
        assertEquals("4", play.getGoals()[1].getPeriod());
    }

    @Test
    public void goalieRecentSaves() throws Exception {
        RecentPlay play = PlayerParser.parse("8470002");
        assertEquals("goalie", play.getType());
        assertEquals("L", play.getCatches());
        // A goalie's plays are in saves, and the goalie has catches instead of shoots.
        assertEquals(2, play.getSaves().length);
        assertEquals("Adam Abbott", play.getSaves()[0].getShooterName());
        assertEquals("TOR", play.getSaves()[0].getHomeTeam().getTeamAbbreviation());
        assertEquals("", play.getSaves()[1].getVideoClip());
    }

    @Test
    public void previewMeetings() throws Exception {
        // The preview2 URL for these arguments selects a document holding two meetings of each
        // kind.
        JSONObject preview2 = JSONParser.parse(GameUrls.getGamePreview2Url("20102011", 2, 5));
        ArrayList<Game> finals = PreviewParser.getFinalGames(preview2);
        ArrayList<Game> upcoming = PreviewParser.getUpcomingGames(preview2);
        assertEquals(2, finals.size());
        assertEquals(2, upcoming.size());
        Game first = finals.get(0);
        assertEquals("20102011", first.getSeason());
        assertEquals(3, first.getGameNumber());
        assertEquals("FINAL", first.getGameState());
        assertEquals("MTL", first.getAwayTeam().getTeamAbbreviation());
        assertEquals(4, first.getHomeTeam().getGoals());
        assertEquals(610, upcoming.get(1).getGameNumber());
        // A document without the arrays gives a non-null, empty list for both keys.
        assertNotNull(PreviewParser.getFinalGames(new JSONObject("{}")));
        assertEquals(0, PreviewParser.getUpcomingGames(new JSONObject("{}")).size());
    }
}
