/*
 * Downloads the player search feed once and turns each entry into a Player, keeping feed order.
 * Every failure reaches the caller as one of three checked exceptions. Not-found and connection
 * errors pass through unchanged. Anything else, such as a missing required key or a body that is
 * not JSON, is wrapped in a ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.players.Player;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the list of all players from the player search feed: {"players":[{id, name, pos,
 * teamName, teamLogoName}, ...]}. An unsigned player has no teamName and no teamLogoName.
 */
public class PlayersParser {

    /**
     * @return the players, or null when the feed lists none
     */
    public static Player[] parse() throws NotFoundException, ParserException, ConnectionException {
        try {
            JSONObject json = JSONParser.parse(GameUrls.getPlayersUrl());
            JSONArray playerArray = json.getJSONArray("players");
            // An empty array returns null rather than a zero-length array, so callers must test
            // for null before reading length.
            if (playerArray.length() == 0) {
                return null;
            }
            Player[] players = new Player[playerArray.length()];
            for (int i = 0; i < playerArray.length(); i++) {
                JSONObject playerObject = playerArray.getJSONObject(i);
                Player player = new Player();
                player.setId(playerObject.getString("id"));
                player.setName(playerObject.getString("name"));
                player.setPos(playerObject.getString("pos"));
                // optString with no fallback does not leave the team name null for an unsigned
                // player, while the logo name below passes null as its fallback and stays null, so
                // code reading the two fields must test them differently.
                player.setTeamName(playerObject.optString("teamName"));
                player.setTeamLogoName(playerObject.optString("teamLogoName", null));
                players[i] = player;
            }
            return players;
        } catch (NotFoundException e) {
            throw e;
        } catch (ConnectionException e) {
            throw e;
        } catch (ParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
