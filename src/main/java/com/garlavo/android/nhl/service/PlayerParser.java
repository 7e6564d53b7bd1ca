/*
 * Registers android.sax listeners on a <player> RootElement, fetches the player's document,
 * re-decodes it as UTF-8 and runs Xml.parse, which calls the listeners in document order. Scalar
 * fields go straight into recentPlay, and the team and draft beans are attached when their element
 * opens. Goals and saves pass through reused scratch objects whose copies collect in lists. The
 * root's end listener turns those lists into arrays and marks success, so every listener must be
 * registered before Xml.parse runs.
 */
package com.garlavo.android.nhl.service;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.XMLParseStatus;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.player.Draft;
import com.garlavo.android.nhl.bean.player.Goal;
import com.garlavo.android.nhl.bean.player.RecentPlay;
import com.garlavo.android.nhl.bean.player.Save;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reads a player's bio and recent goals or saves from the recent-play XML under a <player> root:
 * type, akaName, thumbnailUrl, jerseyNumber, height, weight, shoots or catches, birthdate,
 * birthplace, currentTeam, draft, then goals/goal or saves/save.
 */
public class PlayerParser {

    /**
     * Everything the listeners touch is local to one call, so two calls never share buffers.
     * Returns a filled RecentPlay, or throws NotFoundException on a 404, ConnectionException on a
     * transport failure or when the root end never ran, and ParserException for anything else.
     */
    public static RecentPlay parse(String playerId) throws NotFoundException, ParserException, ConnectionException {
        // Set only by the root's end listener, after the goal and save arrays are stored.
        final XMLParseStatus status = new XMLParseStatus();
        final RecentPlay recentPlay = new RecentPlay();
        // One Team serves the whole parse: it is attached when <currentTeam> opens and then filled
        // in place by its children. When the element is missing it is never attached, so
        // getCurrentTeam stays null.
        final Team currentTeam = new Team();
        final Draft draft = new Draft();
        // These lists collect the stored copies in document order until the root end turns them
        // into arrays.
        final List<Goal> goalList = new ArrayList<Goal>();
        final List<Save> saveList = new ArrayList<Save>();
        // One Goal and one Save act as scratch buffers; copy() of each is stored when it ends.
        final Goal currentGoal = new Goal();
        final Save currentSave = new Save();

        // The document's root must be named player; a different root makes the parse fail.
        RootElement root = new RootElement("player");
        root.setElementListener(new ElementListener() {
            // The root's attributes are not read; only its end listener matters.
            @Override
            public void start(Attributes attributes) {
            }

            @Override
            public void end() {
                // Sized arrays keep document order, and a player with no <goal> gets a length-0
                // array, not null.
                recentPlay.setGoals(goalList.toArray(new Goal[goalList.size()]));
                recentPlay.setSaves(saveList.toArray(new Save[saveList.size()]));
                // Success is marked last, so it means both arrays are already in place.
                status.setSuccess();
            }
        });
        // Each listener receives the element's text when the element closes; if an element
        // repeats, the last text wins.
        root.getChild("type").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setType(body);
            }
        });
        root.getChild("akaName").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setAkaName(body);
            }
        });
        root.getChild("thumbnailUrl").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setThumbnailUrl(body);
            }
        });
        root.getChild("jerseyNumber").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setJerseyNumber(body);
            }
        });
        root.getChild("height").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setHeight(body);
            }
        });
        root.getChild("weight").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setWeight(body);
            }
        });
        // Whichever of shoots and catches appears is stored; a missing one leaves its field null.
        root.getChild("shoots").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setShoots(body);
            }
        });
        root.getChild("catches").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setCatches(body);
            }
        });
        root.getChild("birthdate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setBirthdate(body);
            }
        });
        root.getChild("birthplace").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                recentPlay.setBirthplace(body);
            }
        });

        // The current team's name gives its logo name (Team.getLogoName).
        Element team = root.getChild("currentTeam");
        team.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Attaching at start is enough, because the child listeners below fill the same
                // object afterwards.
                recentPlay.setCurrentTeam(currentTeam);
            }
        });
        // Only abbreviation, city and name come from the XML; id, goals, logos and rank keep their
        // 0 and null defaults.
        team.getChild("teamAbbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentTeam.setTeamAbbreviation(body);
            }
        });
        team.getChild("city").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentTeam.setCity(body);
            }
        });
        team.getChild("name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentTeam.setName(body);
            }
        });

        Element draftElement = root.getChild("draft");
        draftElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Same pattern as currentTeam: the shared Draft is attached now and filled later
                // by its children.
                recentPlay.setDraft(draft);
            }
        });
        // The draft team is kept as text, not as a Team.
        draftElement.getChild("team").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                draft.setTeam(body);
            }
        });
        draftElement.getChild("year").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                draft.setYear(body);
            }
        });
        draftElement.getChild("round").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                draft.setRound(body);
            }
        });
        draftElement.getChild("overall").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                draft.setOverall(body);
            }
        });

        // Matches goal only directly under goals under the root; a goal element at any other depth
        // is ignored.
        Element goal = root.getChild("goals").getChild("goal");
        goal.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Clears the scratch Goal so a goal that lacks a child does not carry the previous
                // goal's value.
                currentGoal.reset();
            }

            @Override
            public void end() {
                // Stores a copy because currentGoal is reused. Adding it directly would put one
                // object in the list many times, each showing the last goal.
                goalList.add(currentGoal.copy());
            }
        });
        goal.getChild("eventId").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setEventId(body);
            }
        });
        goal.getChild("webTrackingId").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setWebTrackingId(body);
            }
        });
        goal.getChild("gameDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setGameDate(body);
            }
        });
        goal.getChild("awayTeam").getChild("teamAbbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Only the abbreviation is read for each side, and teamOf gives every goal its own
                // Team.
                currentGoal.setAwayTeam(teamOf(body));
            }
        });
        goal.getChild("homeTeam").getChild("teamAbbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setHomeTeam(teamOf(body));
            }
        });
        goal.getChild("shotType").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setShotType(body);
            }
        });
        goal.getChild("strength").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setStrength(body);
            }
        });
        goal.getChild("period").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Period and time are passed on as raw text.
                currentGoal.setPeriod(body);
            }
        });
        goal.getChild("time").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setTime(body);
            }
        });
        goal.getChild("videoClip").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentGoal.setVideoClip(body);
            }
        });

        // Mirrors the goal branch with its own scratch Save, reset at each start and copied at
        // each end.
        Element save = root.getChild("saves").getChild("save");
        save.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentSave.reset();
            }

            @Override
            public void end() {
                saveList.add(currentSave.copy());
            }
        });
        save.getChild("eventId").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setEventId(body);
            }
        });
        save.getChild("webTrackingId").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setWebTrackingId(body);
            }
        });
        save.getChild("gameDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setGameDate(body);
            }
        });
        save.getChild("awayTeam").getChild("teamAbbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setAwayTeam(teamOf(body));
            }
        });
        save.getChild("homeTeam").getChild("teamAbbreviation").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setHomeTeam(teamOf(body));
            }
        });
        // The shooter fields exist only on saves.
        save.getChild("shooterId").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setShooterId(body);
            }
        });
        save.getChild("shooterName").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setShooterName(body);
            }
        });
        save.getChild("period").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setPeriod(body);
            }
        });
        save.getChild("time").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setTime(body);
            }
        });
        save.getChild("videoClip").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentSave.setVideoClip(body);
            }
        });

        try {
            // The URL comes from GameUrls for this playerId; a 404 or a transport error leaves
            // through the rethrows below.
            String remote = HttpDataService.getRemoteData(GameUrls.getPlayerRecentPlayUrl(playerId));
            // the body comes one char per byte: read it again as UTF-8, as NewsParser does
            remote = new String(remote.getBytes("ISO-8859-1"), "UTF-8");
            // Parses synchronously on this thread, so every listener has run by the time this
            // returns.
            Xml.parse(remote, root.getContentHandler());
            // Only the root's end listener sets success; without it the result is refused with
            // ConnectionException rather than returned half filled.
            if (!status.isSuccess()) {
                throw new ConnectionException();
            }
            return recentPlay;
        } catch (NotFoundException e) {
            // Rethrown unchanged so the catch-all below does not turn them into ParserException.
            throw e;
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            // Everything else, such as malformed XML or a wrong root element, becomes
            // ParserException.
            throw new ParserException(e);
        }
    }

    /**
     * Builds a Team holding only the abbreviation; every other field keeps its 0 or null default.
     */
    private static Team teamOf(String abbreviation) {
        Team team = new Team();
        team.setTeamAbbreviation(abbreviation);
        return team;
    }
}
