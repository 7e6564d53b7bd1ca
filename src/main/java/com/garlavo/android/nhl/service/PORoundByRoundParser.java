/*
 * Fetches one playoff round's JSON feed and turns it into a PORound whose matchups each carry two
 * seeds and a featured game. parse builds a signed URL with obtainAuthString, loads it through
 * JSONParser, and sets each bean field only when its key is present, so absent keys leave the
 * bean's own defaults. The package-level helpers getInt, getBoolean, generatePOSeed and
 * generatePOGame are also called by POSummaryParser for series feeds. NotFoundException and
 * ConnectionException pass through unchanged, while any other exception comes out wrapped in
 * ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.playoffs.POGame;
import com.garlavo.android.nhl.bean.playoffs.POMatchup;
import com.garlavo.android.nhl.bean.playoffs.PORound;
import com.garlavo.android.nhl.bean.playoffs.POSeed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and each call builds fresh beans.
 */
public class PORoundByRoundParser
{
    /**
     * Both constants go into the digest in obtainAuthString, but only the partner name also
     * appears in clear text in the token.
     */
    private static final String API_KEY     = "YOUR_API_KEY";
    private static final String PARTNER_NAME    = "YOUR_PARTNER_NAME";

    /**
     * Returns a new PORound for the given round identifier; numeric fields that cannot be parsed
     * become 0 instead of failing the call.
     */
    public static PORound parse(String round)throws NotFoundException, ConnectionException, ParserException
    {
        try
        {
            // obtainAuthString is called on every parse, so each request carries a freshly
            // timestamped token.
            final String feedURL = GameUrls.getPORoundUrl(round, obtainAuthString());
            
            JSONObject roundJSON = JSONParser.parse(feedURL);
            
            PORound poRound = new PORound();

            // Numeric fields are read as strings and passed through getInt, so "2" gives 2 while
            // "" or "two" quietly gives 0.
            if(roundJSON.has("roundNumber"))
                poRound.setRoundNumber(getInt(roundJSON.getString("roundNumber"),0));
            
            if(roundJSON.has("season"))
                poRound.setSeason(getInt(roundJSON.getString("season"),0));
            
            if(roundJSON.has("currentRound"))
                poRound.setCurrentRound(getInt(roundJSON.getString("currentRound"),0));
            
            if(roundJSON.has("roundDesc"))
                poRound.setRoundDesc(roundJSON.getString("roundDesc"));
            
            if(roundJSON.has("matchups"))
            {
                // The matchups value may be either an array or a single object; both shapes are
                // turned into a POMatchup array so callers deal with only one shape.
                Object tempMatchups = roundJSON.get("matchups");
                // Stays null, and is stored as null, when the value is neither an array nor an
                // object.
                POMatchup poMatchups[] = null;
                if(tempMatchups instanceof JSONArray)
                {
                    JSONArray matchupsJSON = (JSONArray) tempMatchups;
                    
                    // Sized from the JSON array, so an empty array gives an empty, non-null
                    // result.
                    poMatchups = new POMatchup[matchupsJSON.length()];
                    
                    for (int index=0;index<poMatchups.length;index++)
                    {
                        // getJSONObject throws JSONException if an element is not an object, and
                        // that surfaces as ParserException.
                        poMatchups[index] = generatePOMatchup(matchupsJSON.getJSONObject(index));
                    }
                }
                else if(tempMatchups instanceof JSONObject)
                {
                    JSONObject matchupsJSON = (JSONObject) tempMatchups;
                    // A lone object becomes a one-element array, so a round with matchups {...}
                    // and one with [{...}] produce the same shape.
                    poMatchups = new POMatchup[1];
                    
                    poMatchups[0] = generatePOMatchup(matchupsJSON);
                    
                }
                poRound.setPoMatchups(poMatchups);
            }
            return poRound;
            
        }
        catch(NotFoundException nfe)
        {
            // Rethrown as is so callers can tell a missing feed or network trouble apart from a
            // bad payload; without these two catches the general one below would wrap them.
            throw nfe;
        }
        catch (ConnectionException ce)
        {
            throw ce;
        }
        catch (Exception e)
        {
            // Covers JSONException and any other exception thrown while reading the payload.
            throw new ParserException(e);
        }
    }
    
    /**
     * Builds the URL-encoded token "partner|timestamp|sha-hex", where the hash
     * covers partner name, timestamp and API key.
     */
    static String obtainAuthString()
    {
        try
        {
            // 50 is only the starting capacity; the buffer grows as needed.
            StringBuffer stringBuffer = new StringBuffer(50);
            stringBuffer.append(PARTNER_NAME);
            // The same millisecond timestamp goes into both the hash input and the token, which
            // makes each token depend on the moment it was made.
            long timestamp = System.currentTimeMillis();
            stringBuffer.append(timestamp);
            // The hash input is partner name, timestamp and key joined with no separators.
            stringBuffer.append(API_KEY);

            // In standard Java providers "SHA" names SHA-1, which yields 20 bytes and therefore 40
            // hex characters below.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            // getBytes() with no argument uses the platform default charset.
            messageDigest.update(stringBuffer.toString().getBytes());
            byte resultBytes[] = messageDigest.digest();

            // The buffer is cleared and reused to build the visible token.
            stringBuffer.delete(0, stringBuffer.length());
            stringBuffer.append(PARTNER_NAME);
            stringBuffer.append("|");
            stringBuffer.append(timestamp);
            stringBuffer.append("|");

            for (int i = 0; i < resultBytes.length; i++)
            {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" rather
                // than "ffffffff".
                String temp = Integer.toHexString(resultBytes[i] & 0xFF);
                // Single-digit values are zero-padded, so byte 0x0A becomes "0a" and every byte
                // takes two characters.
                if (temp.length() == 1)
                {
                    stringBuffer.append("0");
                }
                stringBuffer.append(temp);
            }
            try
            {
                // URL encoding turns each "|" into "%7C"; hex digits and timestamp digits stay
                // unchanged.
                return URLEncoder.encode(stringBuffer.toString(), "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                // Fallback that only escapes the separators and leaves the partner name as it is.
                return stringBuffer.toString().replace("|", "%7C");
            }

        }
        catch (NoSuchAlgorithmException e)
        {
        }
        // Reached only when the digest algorithm is unavailable, in which case callers get an
        // empty token.
        return "";
    }
    /**
     * Returns defaultValue when the text is not a valid int, including null: getInt("7",0) gives
     * 7, while getInt("7.5",0) and getInt("99999999999",0) give 0.
     */
    static int getInt(String intStr,int defaultValue)
    {
        try
        {
            return Integer.parseInt(intStr);
        }
        catch(NumberFormatException nfe)
        {}
        return defaultValue;
    }
    
    static boolean getBoolean(String boolStr)
    {
        // True only for "true" in any letter case; anything else, null included, gives false.
        return Boolean.parseBoolean(boolStr);
    }

    /**
     * Shared shape for a matchup; each nested object is built by its own helper, and a missing key
     * leaves that part of the matchup unset.
     */
    static POMatchup generatePOMatchup(JSONObject matchupJSON) throws JSONException
    {
        POMatchup matchup = new POMatchup();
        
        if(matchupJSON.has("seriesNo"))
            matchup.setSeriesNo(getInt(matchupJSON.getString("seriesNo"),0));
        
        if(matchupJSON.has("seriesStatus"))
            matchup.setSeriesStatus(matchupJSON.getString("seriesStatus"));
        
        if(matchupJSON.has("conf"))
            matchup.setConf(matchupJSON.getString("conf"));
        
        if(matchupJSON.has("seriesWinner"))
            matchup.setSeriesWinner(matchupJSON.getString("seriesWinner"));
        
        // getJSONObject throws when the value is present but not an object, which ends the whole
        // parse with ParserException.
        if(matchupJSON.has("topSeed"))
            matchup.setPoTopSeed(generatePOSeed(matchupJSON.getJSONObject("topSeed")));
        
        if(matchupJSON.has("bottomSeed"))
            matchup.setPoBottomSeed(generatePOSeed(matchupJSON.getJSONObject("bottomSeed")));
        
        if(matchupJSON.has("featuredGame"))
            matchup.setFeaturedPOGame(generatePOGame(matchupJSON.getJSONObject("featuredGame")));
        
        return matchup;
    }
    
    /**
     * Also used by POSummaryParser for the seeds of a series; rank falls back to 0 when it is not
     * numeric.
     */
    static POSeed generatePOSeed(JSONObject seedJSON) throws JSONException
    {
        POSeed poSeed = new POSeed();
        
        if(seedJSON.has("city"))
            poSeed.setCity(seedJSON.getString("city"));
        
        if(seedJSON.has("name"))
            poSeed.setName(seedJSON.getString("name"));
        
        if(seedJSON.has("abbr"))
            poSeed.setAbbr(seedJSON.getString("abbr"));
        
        if(seedJSON.has("rank"))
            poSeed.setRank(getInt(seedJSON.getString("rank"),0));
        
        return poSeed;
    }
    /**
     * Used both for a matchup's featured game and for each game in a series feed.
     */
    static POGame generatePOGame(JSONObject gameJSON)throws JSONException
    {
        POGame poGame = new POGame();
        
        if(gameJSON.has("gameId"))
            poGame.setGameId(gameJSON.getString("gameId"));
        
        if(gameJSON.has("awayTeamAbbr"))
            poGame.setAwayTeamAbbr(gameJSON.getString("awayTeamAbbr"));
        
        if(gameJSON.has("homeTeamAbbr"))
            poGame.setHomeTeamAbbr(gameJSON.getString("homeTeamAbbr"));

        if(gameJSON.has("easternStartTime"))
            poGame.setEasternStartTime(gameJSON.getString("easternStartTime"));
        
        if(gameJSON.has("gameState"))
            poGame.setGameState(getInt(gameJSON.getString("gameState"),0));
        
        if(gameJSON.has("tvInfo"))
            poGame.setTvInfo(gameJSON.getString("tvInfo"));
        
        if(gameJSON.has("gameNumber"))
            poGame.setGameNumber(getInt(gameJSON.getString("gameNumber"),0));
        
        // The preview, boxscore and recap flags become true only for the text "true", so "1" or
        // "yes" give false.
        if(gameJSON.has("preview"))
            poGame.setPreview(getBoolean(gameJSON.getString("preview")));
        
        if(gameJSON.has("boxscore"))
            poGame.setBoxscore(getBoolean(gameJSON.getString("boxscore")));

        if(gameJSON.has("recap"))
            poGame.setRecap(getBoolean(gameJSON.getString("recap")));
        
        if(gameJSON.has("period"))
            poGame.setPeriod(getInt(gameJSON.getString("period"),0));
        
        if(gameJSON.has("timeRemaining"))
            poGame.setTimeRemaining(gameJSON.getString("timeRemaining"));
        
        if(gameJSON.has("homeScore"))
            poGame.setHomeScore(getInt(gameJSON.getString("homeScore"),0));
        
        if(gameJSON.has("awayScore"))
            poGame.setAwayScore(getInt(gameJSON.getString("awayScore"),0));
        
        return poGame;
    }
}
