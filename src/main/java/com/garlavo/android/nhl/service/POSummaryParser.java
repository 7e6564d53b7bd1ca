/*
 * Fetches one playoff series feed and maps it to a POSeries with its two seeds and its games. It
 * relies on PORoundByRoundParser for the auth token, int parsing, seed building and game building,
 * so both feeds share one mapping for seeds and games. As with rounds, fields are set only when
 * their keys exist, and the games value can be either an array or a single object.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.playoffs.POGame;
import com.garlavo.android.nhl.bean.playoffs.POSeries;

import org.json.JSONArray;
import org.json.JSONObject;

public class POSummaryParser
{
    /**
     * Takes the round and series identifiers as given; failures follow the same rule as the round
     * parser, where NotFoundException and ConnectionException pass through and anything else
     * becomes ParserException.
     */
    public static POSeries parse(String round,String series)throws NotFoundException, ConnectionException, ParserException
    {
        try
        {
            // A new token is built for each call, with the current timestamp in it.
            final String feedURL = GameUrls.getPOSeriesUrl(round, series, PORoundByRoundParser.obtainAuthString());
            
            JSONObject seriesJSON = JSONParser.parse(feedURL);
            
            POSeries poSeries = new POSeries();

            // seriesNo that is not numeric becomes 0; the id fields below are kept as raw strings.
            if(seriesJSON.has("seriesNo"))
                poSeries.setSeriesNo(PORoundByRoundParser.getInt(seriesJSON.getString("seriesNo"),0));
            
            if(seriesJSON.has("seriesStatus"))
                poSeries.setSeriesStatus(seriesJSON.getString("seriesStatus"));
            
            if(seriesJSON.has("conf"))
                poSeries.setConf(seriesJSON.getString("conf"));
            
            if(seriesJSON.has("seriesWinner"))
                poSeries.setSeriesWinner(seriesJSON.getString("seriesWinner"));
            
            if(seriesJSON.has("featuredGameId"))
                poSeries.setFeaturedGameId(seriesJSON.getString("featuredGameId"));
            
            if(seriesJSON.has("lastGameId"))
                poSeries.setLastGameId(seriesJSON.getString("lastGameId"));
            
            if(seriesJSON.has("newsSection"))
                poSeries.setNewsSection(seriesJSON.getString("newsSection"));
            
            if(seriesJSON.has("galleryGameId"))
                poSeries.setGalleryGameId(seriesJSON.getString("galleryGameId"));
            
            // A seed key whose value is not an object makes getJSONObject throw, which fails the
            // whole series.
            if(seriesJSON.has("topSeed"))
                poSeries.setPoTopSeed(PORoundByRoundParser.generatePOSeed(seriesJSON.getJSONObject("topSeed")));
            
            if(seriesJSON.has("bottomSeed"))
                poSeries.setPoBottomSeed(PORoundByRoundParser.generatePOSeed(seriesJSON.getJSONObject("bottomSeed")));
            
            if(seriesJSON.has("games"))
            {
                // The games value is normalized to a POGame array whether it arrives as an array
                // or a single object.
                Object tempGames = seriesJSON.get("games");
                // Stays null, and null is stored, when the value is neither shape.
                POGame poGames[] = null;
                if(tempGames instanceof JSONArray)
                {
                    JSONArray gamesJSON = (JSONArray) tempGames;
                    
                    // An empty JSON array gives an empty array here, not null.
                    poGames = new POGame[gamesJSON.length()];
                    
                    for (int index=0;index<poGames.length;index++)
                    {
                        poGames[index] = PORoundByRoundParser.generatePOGame(gamesJSON.getJSONObject(index));
                    }
                }
                else if(tempGames instanceof JSONObject)
                {
                    JSONObject gamesJSON = (JSONObject) tempGames;
                    // A single game object becomes a one-element array.
                    poGames = new POGame[1];
                    
                    poGames[0] = PORoundByRoundParser.generatePOGame(gamesJSON);
                    
                }
                poSeries.setPoGame(poGames);
            }
            return poSeries;
            
        }
        catch(NotFoundException nfe)
        {
            // Kept separate so the general catch below does not wrap it.
            throw nfe;
        }
        catch (ConnectionException ce)
        {
            throw ce;
        }
        catch (Exception e)
        {
            // Wraps JSON errors and any other exception from reading the payload.
            throw new ParserException(e);
        }
    }
}
