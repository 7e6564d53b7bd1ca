/*
 * Fetches one team's roster for a game as JSON and turns it into a TeamPlayers holding three
 * arrays: skaters, goalies and scratched players. The single static parse method picks the away or
 * home roster URL and hands it to JSONParser.parse. It then walks the skaters, goalies and scratch
 * sections under data.roster in that order, copying each entry's fields into a bean. Each array is
 * sorted by last name with an inline comparator before it is stored. Not-found and connection
 * failures pass through unchanged, and any other failure while parsing is wrapped in a
 * ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.teamplayers.Goalie;
import com.garlavo.android.nhl.bean.teamplayers.Scratch;
import com.garlavo.android.nhl.bean.teamplayers.Skater;
import com.garlavo.android.nhl.bean.teamplayers.TeamPlayers;

import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RosterParser {

    /**
     * Builds the roster for one side of the game given by season, seasonType and gameId: true for
     * isAwayTeam selects the away roster URL, false the home one. A new TeamPlayers is built on
     * each call. All three sections are read inside one try block, so a failure in any of them
     * ends the call with an exception and no partial roster is returned.
     */
    public static TeamPlayers parse(boolean isAwayTeam, String season, int seasonType, int gameId) throws NotFoundException, ConnectionException, ParserException {

        try {
            String req;

            if(isAwayTeam) {
                req = GameUrls.getGameAwayRosterUrl(season, seasonType, gameId);
            }
            else {
                req = GameUrls.getGameHomeRosterUrl(season, seasonType, gameId);
            }

            JSONObject rosterJSONObject = JSONParser.parse(req);
            TeamPlayers teamPlayers = new TeamPlayers();

            // The payload must nest the sections as data.roster; if either object is missing,
            // getJSONObject throws and the final catch turns that into a ParserException.
            JSONObject roster = rosterJSONObject.getJSONObject("data").getJSONObject("roster");

            JSONObject skatersJSONObject = roster.getJSONObject("skaters");
            JSONArray skaterJSONArray = skatersJSONObject.getJSONArray("player");

            if(skaterJSONArray != null) {
                // The array is sized from the JSON length and slot i is filled on each pass, so no
                // element stays null; an empty player list still yields an empty array that is set
                // on teamPlayers.
                Skater[] skaters = new Skater[skaterJSONArray.length()];

                for(int i=0; i<skaterJSONArray.length(); i++) {
                    JSONObject skaterJSONObject = skaterJSONArray.getJSONObject(i);

                    // Every skater key is required: a missing key or a value of the wrong type
                    // makes its getter throw, which aborts the whole parse. num, pos, pim,
                    // playerId and toi are kept as strings, sog, a, g and pm are read as ints, and
                    // onice as a boolean.
                    String numStr = skaterJSONObject.getString("num");
                    int sog = skaterJSONObject.getInt("sog");
                    int a = skaterJSONObject.getInt("a");
                    String posStr = skaterJSONObject.getString("pos");
                    String pimStr = skaterJSONObject.getString("pim");
                    String playerIdStr = skaterJSONObject.getString("playerId");
                    String toiStr = skaterJSONObject.getString("toi");
                    int g = skaterJSONObject.getInt("g");
                    boolean onice = skaterJSONObject.getBoolean("onice");
                    String nameStr = skaterJSONObject.getString("name");
                    int pm = skaterJSONObject.getInt("pm");

                    Skater skater = new Skater();
                    skater.setNum(numStr);
                    skater.setSog(sog);
                    skater.setA(a);
                    skater.setPos(posStr);
                    skater.setPim(pimStr);
                    skater.setPlayerId(playerIdStr);
                    skater.setToi(toiStr);
                    skater.setG(g);
                    skater.setOnice(onice);
                    skater.setName(nameStr);
                    skater.setPm(pm);

                    skaters[i] = skater;
                }

                // Sorts by the text after the last ". " in the name, or the whole name if there is none
                Comparator skaterSorter = new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        String nameStr1 = ((Skater)object1).getName();
                        String nameStr2 = ((Skater)object2).getName();

                        String lastNameStr1 = nameStr1;
                        // For "J. Smith" the last '.' is at index 1 and the length 8 is greater
                        // than 3, so the key is substring(3), "Smith". For "Smith" no '.' is
                        // found, and for a name ending in "." or ". " the length test fails; in
                        // both cases the whole name becomes the key.
                        int index = nameStr1.lastIndexOf('.');
                        if (index != -1 && nameStr1.length() > index + 2) {
                            lastNameStr1 = nameStr1.substring(index + 2);
                        }

                        String lastNameStr2 = nameStr2;
                        index = nameStr2.lastIndexOf('.');
                        if (index != -1 && nameStr2.length() > index + 2) {
                            lastNameStr2 = nameStr2.substring(index + 2);
                        }

                        // compareTo orders by UTF-16 code units, so the order is case-sensitive
                        // and "Zed" sorts before "adams"; the result is folded into -1, 0 or 1.
                        int compare = lastNameStr1.compareTo(lastNameStr2);
                        if (compare < 0) {
                            return -1;
                        } else if (compare > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };

                // Arrays.sort on objects is stable, so players whose keys are equal keep the order
                // they had in the JSON.
                Arrays.sort(skaters, skaterSorter);
                teamPlayers.setSkaters(skaters);
            }

            // Goalies are read only after every skater has parsed; an error here drops the
            // finished skater array as well, since nothing is returned.
            JSONObject goaliesJSONObject = roster.getJSONObject("goalies");
            JSONArray goalieJSONArray = goaliesJSONObject.getJSONArray("player");

            if(goalieJSONArray != null) {
                Goalie[] goalies = new Goalie[goalieJSONArray.length()];

                for(int i=0; i<goalieJSONArray.length(); i++) {
                    JSONObject goalieJSONObject = goalieJSONArray.getJSONObject(i);

                    // These goalie keys must all be present, unlike ga, sa, shots and toi below;
                    // gaa and svp are stored as the strings given rather than as numbers.
                    String numStr = goalieJSONObject.getString("num");
                    int losses = goalieJSONObject.getInt("losses");
                    int wins = goalieJSONObject.getInt("wins");
                    String gaa = goalieJSONObject.getString("gaa");
                    String pos = goalieJSONObject.getString("pos");
                    String playerId = goalieJSONObject.getString("playerId");
                    boolean onice = goalieJSONObject.getBoolean("onice");
                    String name = goalieJSONObject.getString("name");
                    String svp = goalieJSONObject.getString("svp");

                    // Each optional stat is checked with has() first, so a goalie entry without it
                    // still parses: the counts fall back to 0 and toi to an empty string.
                    int ga = 0;
                    if (goalieJSONObject.has("ga")) {
                        ga = goalieJSONObject.getInt("ga");
                    }
                    int sa = 0;
                    if (goalieJSONObject.has("sa")) {
                        sa = goalieJSONObject.getInt("sa");
                    }
                    int shots = 0;
                    if (goalieJSONObject.has("shots")) {
                        shots = goalieJSONObject.getInt("shots");
                    }

                    String toi = "";
                    if (goalieJSONObject.has("toi")) {
                        toi = goalieJSONObject.getString("toi");
                    }

                    Goalie goalie = new Goalie();
                    goalie.setNum(numStr);
                    goalie.setLosses(losses);
                    goalie.setWins(wins);
                    goalie.setGaa(gaa);
                    goalie.setPos(pos);
                    goalie.setPlayerId(playerId);
                    goalie.setOnice(onice);
                    goalie.setName(name);
                    goalie.setSvp(svp);
                    goalie.setGa(ga);
                    goalie.setSa(sa);
                    goalie.setShots(shots);
                    goalie.setToi(toi);

                    goalies[i] = goalie;
                }

                // Sorts by the text after the last ". " in the name, or the whole name if there is none
                Comparator goalieSorter = new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        String nameStr1 = ((Goalie)object1).getName();
                        String nameStr2 = ((Goalie)object2).getName();

                        String lastNameStr1 = nameStr1;
                        // Same key rule as for skaters: the text from two characters past the last
                        // '.', used only when the name runs beyond that point.
                        int index = nameStr1.lastIndexOf('.');
                        if (index != -1 && nameStr1.length() > index + 2) {
                            lastNameStr1 = nameStr1.substring(index + 2);
                        }

                        String lastNameStr2 = nameStr2;
                        index = nameStr2.lastIndexOf('.');
                        if (index != -1 && nameStr2.length() > index + 2) {
                            lastNameStr2 = nameStr2.substring(index + 2);
                        }

                        // Case-sensitive comparison of the keys, normalized to -1, 0 or 1.
                        int compare = lastNameStr1.compareTo(lastNameStr2);
                        if (compare < 0) {
                            return -1;
                        } else if (compare > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };

                // Stable sort, so goalies with equal keys stay in JSON order.
                Arrays.sort(goalies, goalieSorter);
                teamPlayers.setGoalies(goalies);
            }

            JSONObject scratchJSONObject = roster.getJSONObject("scratch");
            JSONArray scratchJSONArray = scratchJSONObject.getJSONArray("player");

            if(scratchJSONArray != null) {
                Scratch[] scratchs = new Scratch[scratchJSONArray.length()];

                for(int i=0; i<scratchJSONArray.length(); i++) {
                    JSONObject scratchObj = scratchJSONArray.getJSONObject(i);

                    // Scratched players carry only number, position, id and name, and all four
                    // keys are required strings.
                    String numStr = scratchObj.getString("num");
                    String posStr = scratchObj.getString("pos");
                    String playerIdStr = scratchObj.getString("playerId");
                    String nameStr = scratchObj.getString("name");

                    Scratch scratch = new Scratch();
                    scratch.setNum(numStr);
                    scratch.setPos(posStr);
                    scratch.setPlayerId(playerIdStr);
                    scratch.setName(nameStr);

                    scratchs[i] = scratch;
                }

                // Sorts by the text after the last ". " in the name, or the whole name if there is none
                Comparator scratchSorter = new Comparator() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        String nameStr1 = ((Scratch)object1).getName();
                        String nameStr2 = ((Scratch)object2).getName();

                        String lastNameStr1 = nameStr1;
                        // Same key rule again, here applied to scratched players' names.
                        int index = nameStr1.lastIndexOf('.');
                        if (index != -1 && nameStr1.length() > index + 2) {
                            lastNameStr1 = nameStr1.substring(index + 2);
                        }

                        String lastNameStr2 = nameStr2;
                        index = nameStr2.lastIndexOf('.');
                        if (index != -1 && nameStr2.length() > index + 2) {
                            lastNameStr2 = nameStr2.substring(index + 2);
                        }

                        int compare = lastNameStr1.compareTo(lastNameStr2);
                        if (compare < 0) {
                            return -1;
                        } else if (compare > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                };

                // Sorted in place, then the same array object is handed to setScratch.
                Arrays.sort(scratchs, scratchSorter);
                teamPlayers.setScratch(scratchs);
            }

            // Reached only when all three sections parsed without an exception.
            return teamPlayers;
        }
        catch (NotFoundException e) {
            // Rethrown unchanged so callers can tell a missing roster apart from a malformed
            // payload; the general catch below would otherwise wrap it.
            throw e;
        }
        catch (ConnectionException e) {
            // Connection failures are also passed through as they are, for the same reason.
            throw e;
        }
        catch (Exception e) {
            // Any other exception, such as one thrown by a JSON getter for a missing key or a
            // wrong type, is wrapped in a ParserException built from it.
            throw new ParserException(e);
        }
    }
}
