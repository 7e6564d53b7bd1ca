/*
 * Fetches a list of playoff news headlines as JSON, with the count and GUID passed into the URL.
 * Each entry of the list array becomes one PONewsItem, copying only the keys that are present.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.playoffs.PONewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class PONewsParser {

    public static PONewsItem[] parse(int numOfNews, String GUID) throws NotFoundException, ConnectionException, ParserException {
        final JSONObject newsJSON;

        try {
            String url = GameUrls.getPONewsUrl(numOfNews, GUID);
            newsJSON = JSONParser.parse(url);

            // Returned as null when the response lacks a list key; an empty list gives a
            // zero-length array.
            PONewsItem[] newsArray = null;
            if (newsJSON.has("list")) {
                JSONArray newsList = newsJSON.getJSONArray("list");
                JSONObject newsListItem;
                // Sized from the JSON array, so the loop below visits every entry exactly once;
                // numOfNews is not checked against it here.
                newsArray = new PONewsItem[newsList.length()];

                for (int i = 0; i < newsArray.length; i++) {
                    newsListItem = newsList.getJSONObject(i);
                    // A fresh item per entry, so absent keys never carry over from the previous
                    // one.
                    newsArray[i] = new PONewsItem();
                    if (newsListItem.has("id")) {
                        newsArray[i].setId(newsListItem.getString("id"));
                    }
                    if (newsListItem.has("headline")) {
                        newsArray[i].setHeadline(newsListItem.getString("headline"));
                    }
                    if (newsListItem.has("featured")) {
                        // Only "true" in any letter case marks the item featured.
                        newsArray[i].setFeatured(Boolean.parseBoolean(newsListItem.getString("featured")));
                    }
                    if (newsListItem.has("date")) {
                        newsArray[i].setDate(newsListItem.getString("date"));
                    }
                    if (newsListItem.has("thumbnailUrl")) {
                        // The thumbnail is what fills imageUrl here.
                        newsArray[i].setImageUrl(newsListItem.getString("thumbnailUrl"));
                    }
                    if (newsListItem.has("author")) {
                        newsArray[i].setAuthor(newsListItem.getString("author"));
                    }
                }
            }
            return newsArray;
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
