/*
 * Turns the two game arrays of a preview document into lists of Game, each with its away and home
 * Team. Both public methods share one loop that differs only by key. A null document or a missing
 * key yields a new empty list. An entry lacking a required field throws JSONException to the
 * caller.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.nhl.bean.Team;
import com.garlavo.android.nhl.bean.schedule.Game;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the past and upcoming meetings of two teams from a preview, preview2 or recap document
 * (arrays "finalGames" and "upcomingGames"). A document without the array gives an empty list.
 */
public class PreviewParser {

    public static ArrayList<Game> getFinalGames(JSONObject preview) throws JSONException {
        return getGames(preview, "finalGames");
    }

    public static ArrayList<Game> getUpcomingGames(JSONObject preview) throws JSONException {
        return getGames(preview, "upcomingGames");
    }

    private static ArrayList<Game> getGames(JSONObject preview, String key) throws JSONException {
        ArrayList<Game> games = new ArrayList<Game>();
        if (preview == null || !preview.has(key)) {
            return games;
        }
        JSONArray gameArray = preview.getJSONArray(key);
        for (int i = 0; i < gameArray.length(); i++) {
            JSONObject gameObject = gameArray.getJSONObject(i);
            Game game = new Game();
            game.setSeason(gameObject.getString("season"));
            game.setGameType(gameObject.getInt("gameType"));
            game.setGameNumber(gameObject.getInt("gameNumber"));
            game.setGameDate(gameObject.getString("gameDate"));
            // Only the game state is optional here; a missing season, type, number or date throws.
            game.setGameState(gameObject.optString("gameState"));
            game.setAwayTeam(getTeam(gameObject.getJSONObject("awayTeam")));
            game.setHomeTeam(getTeam(gameObject.getJSONObject("homeTeam")));
            games.add(game);
        }
        return games;
    }

    private static Team getTeam(JSONObject teamObject) throws JSONException {
        Team team = new Team();
        // Only the name and abbreviation are required. Id and goals read as 0 when absent, so a
        // goal count of 0 does not tell a scoreless side from one with no goals field.
        team.setId(teamObject.optInt("id"));
        team.setName(teamObject.getString("name"));
        team.setCity(teamObject.optString("city"));
        team.setTeamAbbreviation(teamObject.getString("abbreviation"));
        team.setGoals(teamObject.optInt("goals"));
        return team;
    }
}
