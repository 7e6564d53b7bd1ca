/*
 * Fetches a game's photo gallery as JSON for a season, game type and game id. Each entry of its
 * list array becomes a Photo, and missing fields get default values instead of failing the call.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryParser {

    public static Photo[] parse(String season, int gameType, int gameId) throws NotFoundException, ConnectionException,
            ParserException {
        // Stays null when the response has no list key, so callers get null rather than an empty
        // array in that case; an empty list yields a zero-length array.
        Photo[] photoArr = null;
        
        try {
            String url = GameUrls.getGameGalleryUrl(season, gameType, gameId);
            JSONObject photosJSON = JSONParser.parse(url);
            // read for validation only; the values are not used
            if(photosJSON.has("count")){
                // A count that is not a number makes getInt throw, which the generic catch turns
                // into a ParserException.
                photosJSON.getInt("count");
            }
            if(photosJSON.has("timestamp")){
                photosJSON.getString("timestamp");
            }
            JSONArray photosArray = null;
            Photo photo = null;
            if(photosJSON.has("list")){
                photosArray = photosJSON.getJSONArray("list");
                photoArr = new Photo[photosArray.length()];
                for(int i=0;i<photoArr.length;i++){
                    // An entry that is not a JSON object also throws here and fails the whole
                    // call.
                    JSONObject photoJSON = photosArray.getJSONObject(i);
                    // Absent keys leave the defaults: id 0 and empty strings.
                    int id = 0;
                    String baseURL = "";
                    String photoDescription = "";
                    if(photoJSON.has("id")){
                        id = photoJSON.getInt("id");
                    }
                    if(photoJSON.has("basePhotoURL")){
                        baseURL = photoJSON.getString("basePhotoURL");
                        // The suffix is added only when the key exists: "photos/abc" becomes
                        // "photos/abc_std.jpg", while a missing key leaves the URL empty.
                        baseURL+="_std.jpg";
                    }
                    if(photoJSON.has("photoDescription")){
                        photoDescription = photoJSON.getString("photoDescription");
                    }
                    photo = new Photo();
                    photo.setId(id);
                    photo.setBasePhotoURL(baseURL);
                    photo.setPhotoDescription(photoDescription);
                    photoArr[i]=photo;
                    
                }
            }
            
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
        
        
        return photoArr;
    }
  
    

}
