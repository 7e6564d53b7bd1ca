/*
 * Loads the play-by-play feed for one game and returns one PlayByPlay per entry in
 * data.game.plays.play, in feed order. Game-level values are read once and copied into every
 * entry: the home team id decides each play's home flag, and the game's current period becomes
 * each play's period progress. Each play has required fields that fail the whole parse when
 * missing, optional fields with fixed defaults, and an optional nested map of away and home stream
 * variants. As in the playoff parsers, NotFoundException and ConnectionException pass through and
 * any other exception becomes ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Config;
import com.garlavo.android.nhl.bean.Streams;
import com.garlavo.android.nhl.bean.playbyplay.PlayByPlay;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayByPlayParser
{
    
    /**
     * Returns an array the same length as the play list; an empty list gives an empty array, and a
     * single bad play fails the entire call.
     */
    public static PlayByPlay[] parse(Config config, String season, int gameType,int gameNum)throws NotFoundException, ConnectionException, ParserException
    {
        try
        {
            // The URL is built from config, season, game type and game number; no auth token is
            // added here.
            final String feedURL = GameUrls.getGamePlayByPlayUrl(config, season, gameType,gameNum);
            
            JSONObject jsonObject = JSONParser.parse(feedURL);
            // Both levels are required, and a missing data or game object throws JSONException,
            // which is wrapped in ParserException.
            JSONObject game = jsonObject.getJSONObject("data").getJSONObject("game");
          
            // Each play's teamid is compared with this value, so a play is marked home only on an
            // exact id match.
            int hometeamid = game.getInt("hometeamid");
            // fails the parse when the away team id is missing
            game.getInt("awayteamid");
            // Stays 0 when the game has no period key, and that same value is copied into every
            // play.
            int periodProgress = 0;
            
            if(game.has("period"))
                periodProgress = game.getInt("period");
            
            // plays.play must be an array; a single object here is not accepted and fails the
            // parse.
            JSONArray play = game.getJSONObject("plays").getJSONArray("play");
            int playCount = play.length();
            PlayByPlay[] playByPlays = new PlayByPlay[playCount];
            
            for (int i = 0; i < playCount; i++)
            {    
                JSONObject playByPlayObj = play.getJSONObject(i);
                // eventid, period, type, localtime, time and teamid are required; any of them
                // missing makes the whole parse fail.
                int eventid = playByPlayObj.getInt("eventid");
                int period = playByPlayObj.getInt("period");
                String type = playByPlayObj.getString("type");
                String localtime = playByPlayObj.getString("localtime");
                String time = playByPlayObj.getString("time");
                int teamid = playByPlayObj.getInt("teamid");
                // The numeric optional fields pid, ycoord, xcoord and g_totes default to 0, so 0
                // cannot be told apart from absent.
                int pid = 0;
                
                if(playByPlayObj.has("pid"))
                    pid = playByPlayObj.getInt("pid");
                
                int ycoord = 0;
                
                if(playByPlayObj.has("ycoord"))
                    ycoord = playByPlayObj.getInt("ycoord");
                
                int xcoord = 0;
                
                if(playByPlayObj.has("xcoord"))
                    xcoord = playByPlayObj.getInt("xcoord");
                
                // Optional text fields default to "" instead of null, so callers can use them
                // without null checks.
                String playername = "";
                
                if(playByPlayObj.has("playername"))
                    playername = playByPlayObj.getString("playername");
                
                String assists = "";
                
                if(playByPlayObj.has("assists"))
                    assists = playByPlayObj.getString("assists");
                
                String sweater = "";
                
                if(playByPlayObj.has("sweater"))
                    sweater = playByPlayObj.getString("sweater");
                
                String desc = "";
                
                if(playByPlayObj.has("desc"))
                    desc = playByPlayObj.getString("desc");
                
                String shotType = "";
                
                if(playByPlayObj.has("g_shotType"))
                    shotType = playByPlayObj.getString("g_shotType");
                
                int totes = 0;
                
                if(playByPlayObj.has("g_totes"))
                    totes = playByPlayObj.getInt("g_totes");
                
                // Unlike the other text fields, this one stays null when absent.
                String mp4Video = null;
                
                if(playByPlayObj.has("mp4-rtsp"))
                    mp4Video = playByPlayObj.getString("mp4-rtsp");
                
                // Both stay null unless a matching stream block appears, and null is what the play
                // receives.
                Streams awayStreams = null;
                Streams homeStreams = null;
                
                if(playByPlayObj.has("streams"))
                {
                    JSONObject streamsObj = playByPlayObj.getJSONObject("streams");
                    
                    // Streams are read only from the "android" block; other keys under streams are
                    // ignored.
                    if(streamsObj.has("android"))
                    {
                        JSONObject androidObj = streamsObj.getJSONObject("android");
                        
                        if(androidObj != null)
                        {
                           if(androidObj.has("away"))
                           {
                               // Plain away streams fill vod0 and vod1; this is the only away
                               // branch that always creates a new Streams instead of reusing one.
                               JSONObject awayObj= androidObj.getJSONObject("away");
                               
                               if(awayObj != null)
                               {
                                   awayStreams = new Streams();
                                   if(awayObj.has("bitrate0"))
                                   {
                                       String bitrate = awayObj.getString("bitrate0");
                                       // Empty strings are skipped, leaving that slot unset rather
                                       // than set to "".
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setVod0(bitrate);
                                   }
                                       
                                   if(awayObj.has("bitrate1"))
                                   {
                                       String bitrate = awayObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setVod1(bitrate);
                                   }
                                       
                               }
                               
                           }
                           
                           // Discrete variants fill the discrete slots of the same away Streams,
                           // which is created here only if the plain away block was absent.
                           if(androidObj.has("away-discrete"))
                           {
                               JSONObject awayObj= androidObj.getJSONObject("away-discrete");
                               
                               if(awayObj != null)
                               {
                                   // Creating only when null lets all three away blocks merge into
                                   // one object; for example, with only away-discrete bitrate0 "x"
                                   // and bitrate1 "", the result has only discreteVod0 set.
                                   if(awayStreams == null)
                                       awayStreams = new Streams();
                                   
                                   if(awayObj.has("bitrate0"))
                                   {
                                       String bitrate = awayObj.getString("bitrate0");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setDiscreteVod0(bitrate);
                                   }
                                   
                                   if(awayObj.has("bitrate1"))
                                   {
                                       String bitrate = awayObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setDiscreteVod1(bitrate);
                                   }
                                       
                               }
                               
                           }
                           
                           // In-game variants go into the in-game slots of the same away object.
                           if(androidObj.has("away-ingame"))
                           {
                               JSONObject awayObj= androidObj.getJSONObject("away-ingame");
                               
                               if(awayObj != null)
                               {
                                   if(awayStreams == null)
                                       awayStreams = new Streams();
                                   
                                   if(awayObj.has("bitrate0"))
                                   {
                                       String bitrate = awayObj.getString("bitrate0");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setInGameVod0(bitrate);
                                   }
                                   
                                   if(awayObj.has("bitrate1"))
                                   {
                                       String bitrate = awayObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           awayStreams.setInGameVod1(bitrate);
                                   }
                               }
                               
                           }
                           
                           // Home handling mirrors away: the plain block creates the object and
                           // the discrete and in-game blocks add to it.
                           if(androidObj.has("home"))
                           {
                               JSONObject homeObj= androidObj.getJSONObject("home");
                               
                               if(homeObj != null)
                               {
                                   // Reached first among the home blocks, so replacing here cannot
                                   // drop data set by discrete or in-game blocks.
                                   homeStreams = new Streams();
                                   if(homeObj.has("bitrate0"))
                                   {
                                       String bitrate = homeObj.getString("bitrate0");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setVod0(bitrate);
                                   }
                                   
                                   if(homeObj.has("bitrate1"))
                                   {
                                       String bitrate = homeObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setVod1(bitrate);
                                   }
                               }
                               
                           }
                           
                           if(androidObj.has("home-discrete"))
                           {
                               JSONObject homeObj= androidObj.getJSONObject("home-discrete");
                               
                               if(homeObj != null)
                               {
                                   // Created here only when no plain home block was present.
                                   if(homeStreams == null)
                                       homeStreams = new Streams();
                                   
                                   if(homeObj.has("bitrate0"))
                                   {
                                       String bitrate = homeObj.getString("bitrate0");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setDiscreteVod0(bitrate);
                                   }
                                   
                                   if(homeObj.has("bitrate1"))
                                   {
                                       String bitrate = homeObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setDiscreteVod1(bitrate);
                                   }
                                       
                               }
                               
                           }
                           
                           // In-game home variants are added to the shared home Streams.
                           if(androidObj.has("home-ingame"))
                           {
                               JSONObject homeObj= androidObj.getJSONObject("home-ingame");
                               
                               if(homeObj != null)
                               {
                                   if(homeStreams == null)
                                       homeStreams = new Streams();
                                   
                                   if(homeObj.has("bitrate0"))
                                   {
                                       String bitrate = homeObj.getString("bitrate0");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setInGameVod0(bitrate);
                                   }
                                       
                                   
                                   if(homeObj.has("bitrate1"))
                                   {
                                       String bitrate = homeObj.getString("bitrate1");
                                       if(bitrate != null && !bitrate.equalsIgnoreCase(""))
                                           homeStreams.setInGameVod1(bitrate);
                                   }   
                               }
                               
                           }
                           
                        }
                    }
                }
                
                // The bean is filled only after all fields are read, so a failed read never leaves
                // a half-built play in the array.
                PlayByPlay playByPlay = new PlayByPlay();
                playByPlay.setPeriodProgress(periodProgress);
                playByPlay.setEventId(eventid);
                playByPlay.setPeriod(period);
                playByPlay.setType(type);
                playByPlay.setLocalTime(localtime);
                playByPlay.setTime(time);
                // For example, with hometeamid 10, a play whose teamid is 10 is home and one with
                // teamid 20 is not.
                playByPlay.setTeamHome(teamid == hometeamid);
                playByPlay.setPid(pid);
                playByPlay.setYcoord(ycoord);
                playByPlay.setXcoord(xcoord);
                playByPlay.setPlayerName(playername);
                playByPlay.setAssists(assists);
                playByPlay.setSweater(sweater);
                playByPlay.setDesc(desc);
                playByPlay.setShotType(shotType);
                playByPlay.setTotes(totes);
                playByPlay.setMp4Video(mp4Video);
                // Either may be null, or may be a Streams with only some slots set, depending on
                // which blocks and bitrates were present.
                playByPlay.setAwayStreams(awayStreams);
                playByPlay.setHomeStreams(homeStreams);
                playByPlays[i] = playByPlay;
            }
            
            // Every slot is filled, because the loop either completes or throws.
            return playByPlays;
            
        }
        catch(NotFoundException nfe)
        {
            // Network and not-found errors keep their own types so callers can react to them
            // separately.
            throw nfe;
        }
        catch (ConnectionException ce)
        {
            throw ce;
        }
        catch (Exception e)
        {
            // JSON errors from missing required keys or wrong types end up here.
            throw new ParserException(e);
        }
    }
}
