/*
 * Fetches the standings JSON and turns each entry of its "league" array into a League row by
 * splitting that entry's comma-separated "data" string into fourteen positional fields. Returns
 * null when the response is null or has no non-empty league array. NotFoundException and
 * ConnectionException pass through unchanged, and any other failure, such as a JSON type error,
 * becomes ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.standings.League;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandingsParser {

    /**
     * Parse team standings from the standings URL
     * @return       League object list
     * @throws ConnectionException
     * @throws ParserException
     */
    public static League[] parse() throws NotFoundException, ConnectionException, ParserException {
        League[] gaLeagues = null;
        try {
            String url = GameUrls.getStandingsUrl();
            JSONObject objStandings = JSONParser.parse(url);
            if (objStandings != null) {
                if (objStandings.has("league")) {
                    JSONArray doLeague = objStandings.getJSONArray("league");
                    if (doLeague != null && doLeague.length() > 0) {
                        int iLQty = doLeague.length();
                        // The array is sized from the JSON length and every slot is filled, so the
                        // result holds one League per entry even when an entry has no usable data.
                        gaLeagues = new League[iLQty];
                        for (int i = 0; i < iLQty; i++) {
                            League objTeamRow = new League();
                            JSONObject objLeague = doLeague.getJSONObject(i);
                            if (objLeague.has("data")) {
                                String strData = objLeague.getString("data");
                                if (strData != null) {
                                    String[] gaData = strData.split(",");
                                    // Entries with fewer than 14 fields are kept as blank League
                                    // objects rather than skipped, and fields after index 13 are
                                    // ignored. String.split also drops trailing empty strings, so
                                    // a data string ending in empty fields can count below 14 and
                                    // leave its row blank.
                                    if (gaData.length >= 14) {
                                        // Positions are fixed: 0 city, 1 name, 2 conference, 3
                                        // division, 4 through 10 feed setGp through setGa, and 11
                                        // to 13 feed the three rank setters. Each value is
                                        // trimmed, so "x, y" yields "y" rather than " y".
                                        objTeamRow.setCity(gaData[0].trim());
                                        objTeamRow.setName(gaData[1].trim());
                                        objTeamRow.setConference(gaData[2].trim());
                                        objTeamRow.setDivision(gaData[3].trim());
                                        objTeamRow.setGp(gaData[4].trim());
                                        objTeamRow.setW(gaData[5].trim());
                                        objTeamRow.setL(gaData[6].trim());
                                        objTeamRow.setOt(gaData[7].trim());
                                        objTeamRow.setPts(gaData[8].trim());
                                        objTeamRow.setGf(gaData[9].trim());
                                        objTeamRow.setGa(gaData[10].trim());
                                        objTeamRow.setRank(gaData[11].trim());
                                        objTeamRow.setConferenceRank(gaData[12].trim());
                                        objTeamRow.setDivisionRank(gaData[13].trim());
                                    }
                                }
                            }
                            gaLeagues[i] = objTeamRow;
                        }
                    }
                }
            }
        }catch (NotFoundException e){
            throw e;
        }catch (ConnectionException e){
            throw e;
        }catch (Exception e){
            throw new ParserException(e);
        }
        return gaLeagues;
    }



}
