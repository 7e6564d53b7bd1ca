/*
 * Downloads a schedule XML document from a URL and turns it into a Schedule that holds an array of
 * Game objects, using Android's android.sax element tree. parseSchedule builds a tree of element
 * paths under <games> and attaches a listener to each tag of interest. It then streams the remote
 * data through that tree in a single pass. All the listeners share a small set of mutable holders:
 * one game, two teams and two stream sets. Each holder is reset when its element opens, filled by
 * its child text listeners, and copied into its parent when it closes. parse is a thin wrapper
 * that returns only the games.
 */
package com.garlavo.android.nhl.service;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.TextElementListener;
import android.util.Xml;

import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.XMLParseStatus;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.CommonUtil;
import com.garlavo.android.nhl.bean.Streams;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.bean.schedule.Schedule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;

public class ScheduleParser {

    /**
     * Parse game list from an URL string
     *
     * @param url   URL string of the schedule XML
     * @return      list object of Game
     * @throws ConnectionException
     * @throws ParserException
     */
    public static Game[] parse(String url) throws ConnectionException, ParserException, NotFoundException {
        // Returns null when parseSchedule gives null or the feed contained no <game> elements, so
        // callers must check for null rather than an empty array.
        Schedule objSch = parseSchedule(url);

        Game[] gaGames = null;
        if(objSch != null) {
            gaGames = objSch.getGames();
        }
        return gaGames;
    }

    /**
     * Builds the listener tree, parses the remote data and returns the filled Schedule. The
     * previous and next game dates come from attributes on the root, and the games come from each
     * <game>. Throws ConnectionException when the closing </games> tag was never seen.
     * NotFoundException and ConnectionException from the fetch are rethrown unchanged. Any other
     * failure, including non-numeric text in a number field, is wrapped in ParserException.
     */
    public static Schedule parseSchedule(String url) throws ConnectionException, ParserException, NotFoundException {
        // The status object is final so the root end listener can set it from inside its anonymous
        // class; it is read once, after parsing returns.
        final XMLParseStatus status = new XMLParseStatus();

        final Schedule schedule = new Schedule();
        final List<Game> gameList = new ArrayList<Game>();
        // These holders are created once per call and reused for every game in the document;
        // because they are local to the call, separate calls never share them.
        final Game currentGame = new Game();
        final Team currentAway = new Team();
        final Team currentHome = new Team();
        final Streams currentAwayStreams = new Streams();
        final Streams currentHomeStreams = new Streams();

        // Each getChild call names an exact path, so tvInfo, for example, matches only
        // games/game/tvInfo; a tag with the same name at another depth reaches none of these
        // listeners.
        RootElement root = new RootElement("games");
        Element game = root.getChild("game");
        Element awayTeam = game.getChild("away-team");
        Element homeTeam = game.getChild("home-team");
        // The streams element itself gets no listener; it only serves as the path to
        // streams/android, whose away and home children carry each team's stream links.
        Element androidStreams = game.getChild("streams").getChild("android");
        Element awayStreams = androidStreams.getChild("away");
        Element homeStreams = androidStreams.getChild("home");
        Element tvInfo = game.getChild("tvInfo");
        Element seriesStatus = game.getChild("seriesStatus");

        root.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Both attributes are optional; when one is absent its setter is simply not called
                // and the schedule keeps its initial value for that field.
                if(attributes != null){
                    String strPre = attributes.getValue("prevgame");
                    if (strPre != null) {
                        schedule.setPrevGameDate(strPre);
                    }

                    String strNxt = attributes.getValue("nextgame");
                    if (strNxt != null) {
                        schedule.setNextGameDate(strNxt);
                    }
                }
            }

            @Override
            public void end() {
                Comparator<Game> comparator = new GameNumberComparator();
                // Games are stored in document order, so a feed with three <game> elements gives a
                // three-element array, while a feed with none gives null rather than a zero-length
                // array.
                Game[] gaGames = gameList.size() == 0 ? null : gameList.toArray(new Game[gameList.size()]);
                schedule.setGames(gaGames);
                // Success is flagged only when the closing </games> tag is reached. If the stream
                // stops earlier, parseSchedule throws ConnectionException.
                status.setSuccess();
            }
        });

        game.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Clearing the holder at the start of each <game> stops a game that omits some
                // tags from inheriting those fields from the previous game.
                currentGame.reset();
            }

            @Override
            public void end() {
                // A copy is stored because the same holder is reset and refilled for the next
                // game; this relies on copy() returning an object that later reset() calls do not
                // touch. The team and stream copies are already set on currentGame here, because
                // their elements close, and their end listeners fire, before </game>.
                gameList.add(currentGame.copy());
            }
        });


        game.getChild("season").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setSeason(body);
            }
        });

        game.getChild("game-number").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Missing or empty text maps to 0 and "7" gives 7. Text such as "7a" makes
                // Integer.valueOf throw NumberFormatException, which stops the parse and reaches
                // the caller as ParserException.
                if (null == body || body.equals("")) {
                    currentGame.setGameNumber(0);
                } else {
                    currentGame.setGameNumber(Integer.valueOf(body));
                }
            }
        });

        game.getChild("game-type").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Same rule as game-number: empty text becomes 0, and any other text must be a
                // plain integer or the whole parse fails.
                if (null == body || body.equals("")) {
                    currentGame.setGameType(0);
                } else {
                    currentGame.setGameType(Integer.valueOf(body));
                }
            }
        });

        game.getChild("seriesGameNumber").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Same empty-to-0 rule again, for the number of the game within its series.
                if(null == body || body.equals("")){
                    currentGame.setSeriesGameNumber(0);
                }else{
                    currentGame.setSeriesGameNumber(Integer.valueOf(body));
                }
            }
        });

        game.getChild("game-date").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The raw date text is passed through CommonUtil.formatDate before being stored,
                // so the game holds the formatted value rather than the feed text.
                currentGame.setGameDate(CommonUtil.formatDate(body));
            }
        });


        game.getChild("game-state").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                String strState = null;
                if(body == null){
                }else{
                    // Any state that starts with FINAL and ends with OT collapses to the single
                    // value FINAL OT, so "FINAL 2OT" and "FINAL OT" are stored alike. Other
                    // states, such as "FINAL SO", are kept as they are, and null text leaves the
                    // state null.
                    if(body.startsWith("FINAL") && body.endsWith("OT")){
                        strState = "FINAL OT";
                    }else{
                        strState = body;
                    }
                }
                currentGame.setGameState(strState);
            }
        });

        game.getChild("progress-time").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setProgressTime(body);
            }
        });


        game.getChild("mp4-radio-away").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setAwayAudio(body);
            }
        });

        game.getChild("mp4-radio-home").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setHomeAudio(body);
            }
        });

        game.getChild("mp4-radio-french").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setFrenchAudio(body);
            }
        });

        game.getChild("live-feed").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setLiveFeed(body);
            }
        });

        game.getChild("mp4-condensed").setTextElementListener(new TextElementListener() {
            // The flag belongs to this listener and is cleared on every start, so a rejected
            // element never inherits acceptance from the one before it.
            private boolean isValid = false;
            @Override
            public void start(Attributes attributes) {
                isValid = false;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    // Only an element whose bitrate attribute equals 350 is kept. With several
                    // mp4-condensed entries of different bitrates, the others are read and
                    // dropped; if more than one carries 350, the last one wins.
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("350")) {
                        isValid = true;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(isValid){
                    currentGame.setMp4Condensed(body);
                }
            }
        });

        game.getChild("mp4-continuous").setTextElementListener(new TextElementListener() {
            private boolean isValid = false;
            @Override
            public void start(Attributes attributes) {
                isValid = false;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    // Same 350 filter as mp4-condensed, applied to the continuous link.
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("350")) {
                        isValid = true;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(isValid){
                    currentGame.setMp4Continuous(body);
                }
            }
        });

        awayTeam.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Reset for each away-team element so values from the previous game's away team
                // cannot carry over when tags are missing.
                currentAway.reset();
            }

            @Override
            public void end() {
                // The team is copied onto the current game here, before the game's own end
                // listener copies the game, so that game copy includes this team.
                currentGame.setAwayTeam(currentAway.copy());
            }
        });

        awayTeam.getChild("id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The id, goals and rank handlers for both teams share one rule: empty text gives
                // 0, and other text must parse as an integer or the parse fails with
                // ParserException.
                if(null == body || body.equals("")){
                    currentAway.setId(0);
                }else{
                    currentAway.setId(Integer.valueOf(body));
                }
            }
        });

        awayTeam.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentAway.setTeamAbbreviation(body);
            }
        });

        awayTeam.getChild("name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentAway.setName(body);
            }
        });

        awayTeam.getChild("city").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentAway.setCity(body);
            }
        });

        awayTeam.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if(null == body || body.equals("")){
                    currentAway.setGoals(0);
                }else{
                    currentAway.setGoals(Integer.valueOf(body));
                }
            }
        });

        awayTeam.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentAway.setLogo25px(body);
            }
        });

        awayTeam.getChild("logo-40px").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentAway.setLogo40px(body);
            }
        });

        awayTeam.getChild("rank").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if(null == body || body.equals("")){
                    currentAway.setRank(0);
                }else{
                    currentAway.setRank(Integer.valueOf(body));
                }
            }
        });



        // Home team handling mirrors the away team block but writes into the separate currentHome
        // holder, so the two teams of one game never overwrite each other.
        homeTeam.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentHome.reset();
            }

            @Override
            public void end() {
                currentGame.setHomeTeam(currentHome.copy());
            }
        });

        homeTeam.getChild("id").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if(null == body || body.equals("")){
                    currentHome.setId(0);
                }else{
                    currentHome.setId(Integer.valueOf(body));
                }
            }
        });

        homeTeam.getChild("team-abbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentHome.setTeamAbbreviation(body);
            }
        });

        homeTeam.getChild("name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentHome.setName(body);
            }
        });

        homeTeam.getChild("city").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentHome.setCity(body);
            }
        });

        homeTeam.getChild("goals").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if(null == body || body.equals("")){
                    currentHome.setGoals(0);
                }else{
                    currentHome.setGoals(Integer.valueOf(body));
                }
            }
        });

        homeTeam.getChild("logo-25px").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentHome.setLogo25px(body);
            }
        });

        homeTeam.getChild("logo-40px").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentHome.setLogo40px(body);
            }
        });

        homeTeam.getChild("rank").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if(null == body || body.equals("")){
                    currentHome.setRank(0);
                }else{
                    currentHome.setRank(Integer.valueOf(body));
                }
            }
        });



        awayStreams.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // The holder is reset for each <away> under streams/android, and its copy is
                // attached to the game when the element closes.
                currentAwayStreams.reset();
            }

            @Override
            public void end() {
                currentGame.setAwayStreams(currentAwayStreams.copy());
            }
        });

        awayStreams.getChild("radio").setTextElementListener(new TextElementListener() {
            private boolean isFrench = false;

            @Override
            public void start(Attributes attributes) {
                isFrench = false;
                if(attributes != null){
                    String strLang = attributes.getValue("language");
                    // language="fr", in any letter case, routes the link to the French radio slot.
                    // Any other value, or no language attribute, goes to the regular slot, so a
                    // second non-French radio element overwrites the first.
                    if(strLang != null && strLang.equalsIgnoreCase("fr")) {
                        isFrench = true;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(isFrench){
                    currentAwayStreams.setFrenchRadio(body);
                }else{
                    currentAwayStreams.setRadio(body);
                }
            }
        });

        awayStreams.getChild("live").setTextElementListener(new TextElementListener() {
            // -1 means that neither numbered slot is chosen; the value is reset on every start so
            // a previous element's bitrate is not reused.
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    // Only the attribute values "0" and "1" choose a slot. bitrate="1" stores the
                    // body through setLive1, while bitrate="2" or a missing attribute leaves -1,
                    // and the body is discarded.
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentAwayStreams.setLive0(body);
                }else if(bitrate == 1){
                    currentAwayStreams.setLive1(body);
                }
            }
        });

        // The vod-continuous and vod-condensed listeners use the same 0/1 mapping as live, each
        // filling its own pair of numbered setters.
        awayStreams.getChild("vod-continuous").setTextElementListener(new TextElementListener() {
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentAwayStreams.setVodContinuous0(body);
                }else if(bitrate == 1){
                    currentAwayStreams.setVodContinuous1(body);
                }
            }
        });

        awayStreams.getChild("vod-condensed").setTextElementListener(new TextElementListener() {
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentAwayStreams.setVodCondensed0(body);
                }else if(bitrate == 1){
                    currentAwayStreams.setVodCondensed1(body);
                }
            }
        });



        // Home streams mirror the away streams handling and use their own holder, so both sides of
        // one game are kept apart.
        homeStreams.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentHomeStreams.reset();
            }

            @Override
            public void end() {
                currentGame.setHomeStreams(currentHomeStreams.copy());
            }
        });

        homeStreams.getChild("radio").setTextElementListener(new TextElementListener() {
            private boolean isFrench = false;

            @Override
            public void start(Attributes attributes) {
                isFrench = false;
                if(attributes != null){
                    String strLang = attributes.getValue("language");
                    if(strLang != null && strLang.equalsIgnoreCase("fr")) {
                        isFrench = true;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(isFrench){
                    currentHomeStreams.setFrenchRadio(body);
                }else{
                    currentHomeStreams.setRadio(body);
                }
            }
        });

        homeStreams.getChild("live").setTextElementListener(new TextElementListener() {
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentHomeStreams.setLive0(body);
                }else if(bitrate == 1){
                    currentHomeStreams.setLive1(body);
                }
            }
        });

        homeStreams.getChild("vod-continuous").setTextElementListener(new TextElementListener() {
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentHomeStreams.setVodContinuous0(body);
                }else if(bitrate == 1){
                    currentHomeStreams.setVodContinuous1(body);
                }
            }
        });

        homeStreams.getChild("vod-condensed").setTextElementListener(new TextElementListener() {
            private int bitrate = -1;

            @Override
            public void start(Attributes attributes) {
                bitrate = -1;
                if(attributes != null){
                    String strBitrate = attributes.getValue("bitrate");
                    if(strBitrate != null && strBitrate.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    }else if(strBitrate != null && strBitrate.equalsIgnoreCase("1")){
                        bitrate = 1;
                    }
                }
            }

            @Override
            public void end(String body) {
                if(bitrate == 0){
                    currentHomeStreams.setVodCondensed0(body);
                }else if(bitrate == 1){
                    currentHomeStreams.setVodCondensed1(body);
                }
            }
        });



        // tvInfo and seriesStatus sit directly under <game> and are stored as raw text, with no
        // conversion.
        tvInfo.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setTvInfo(body);
            }
        });

        seriesStatus.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGame.setSeriesStatus(body);
            }
        });


        try{
            // The listeners fire synchronously while this call runs, so status and schedule are
            // fully filled by the time it returns.
            Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());
            // If the document ends before the root end listener runs, status stays unset; that
            // case is reported as ConnectionException instead of returning a partial schedule.
            if(status.isSuccess()){
            }else{
                throw new ConnectionException();
            }
            return schedule;
        }catch (NotFoundException e){
            throw e;
        }catch (ConnectionException e){
            throw e;
        }catch (Exception e){
            throw new ParserException(e);
        }
    }

    /**
     * Orders games by ascending game number: for numbers 5 and 3 it returns 1, so 3 sorts first.
     * The explicit comparison avoids subtraction, which could overflow for extreme int values.
     */
    private static  class GameNumberComparator implements Comparator<Game> {
        @Override
        public int compare(Game object1, Game object2) {
            int iGameNo1 = object1.getGameNumber();
            int iGameNo2 = object2.getGameNumber();

            return iGameNo1 == iGameNo2 ? 0 : (iGameNo1 < iGameNo2 ? -1 : 1);
        }
    }
}
