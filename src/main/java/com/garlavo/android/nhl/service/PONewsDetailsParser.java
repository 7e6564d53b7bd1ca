/*
 * Fetches one playoff news item's details as JSON by id and copies each present field into a new
 * PONewsItem, leaving absent fields as the bean starts them.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.playoffs.PONewsItem;

import org.json.JSONObject;

public class PONewsDetailsParser {

    public static PONewsItem parse(String poNewsItemID) throws NotFoundException, ConnectionException, ParserException {
        final JSONObject newsJSON;

        try {
            String url = GameUrls.getPONewsDetailsUrl(poNewsItemID);
            newsJSON = JSONParser.parse(url);

            PONewsItem poNewsItem = new PONewsItem();
            // The id comes from the argument, not the response, so it is set even when the JSON
            // carries no id.
            poNewsItem.setId(poNewsItemID);
            if (newsJSON.has("story")) {
                poNewsItem.setStory(newsJSON.getString("story"));
            }
            if (newsJSON.has("title")) {
                // The title key fills the headline, and timestamp fills the date below.
                poNewsItem.setHeadline(newsJSON.getString("title"));
            }
            if (newsJSON.has("imageUrl")) {
                poNewsItem.setImageUrl(newsJSON.getString("imageUrl"));
            }
            if (newsJSON.has("featured")) {
                // featured is read as text, so only "true" in any letter case marks the item
                // featured.
                poNewsItem.setFeatured(Boolean.parseBoolean(newsJSON.getString("featured")));
            }
            if (newsJSON.has("url")) {
                poNewsItem.setUrl(newsJSON.getString("url"));
            }
            if (newsJSON.has("timestamp")) {
                poNewsItem.setDate(newsJSON.getString("timestamp"));
            }

            return poNewsItem;
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            // Wrong value types and other failures are wrapped in a ParserException.
            throw new ParserException(e);
        }
    }
}
