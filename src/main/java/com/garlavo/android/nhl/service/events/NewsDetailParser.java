/*
 * Fetches one news story as JSON and copies its timestamp, story, title, image URL, URL and image
 * caption into a NewsDetail. Each of these keys is optional.
 */
package com.garlavo.android.nhl.service.events;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.bean.events.NewsDetail;

import org.json.JSONObject;

/**
 * Parse news detail page.
 * 
 */
public class NewsDetailParser {

	/**
	 * Parse news detail page.
	 * 
	 * @throws NotFoundException
	 * @throws ConnectionException
	 * @throws ParserException
	 */
	public static NewsDetail parse(String url) throws NotFoundException,
			ConnectionException, ParserException {
		try {
			JSONObject object = JSONParser.parse(url);
			NewsDetail newsDetail = new NewsDetail();
			// Each key is copied only when present, so an absent key leaves the matching setter
			// uncalled.
			if (object.has("timestamp")) {
				String timestamp = object.getString("timestamp");
				newsDetail.setTimestamp(timestamp);
			}
			if (object.has("story")) {
				String story = object.getString("story");
				newsDetail.setStory(story);
			}
			if (object.has("title")) {
				String title = object.getString("title");
				newsDetail.setTitle(title);
			}
			if (object.has("imageUrl")) {
				String imageUrl = object.getString("imageUrl");
				newsDetail.setImageUrl(imageUrl);
			}
			if (object.has("url")) {
				String u = object.getString("url");
				newsDetail.setUrl(u);
			}
			if (object.has("imageCaption")) {
				String imageCaption = object.getString("imageCaption");
				newsDetail.setImageCaption(imageCaption);
			}
			return newsDetail;
		} catch (NotFoundException nfe) {
			throw nfe;
		} catch (ConnectionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}
}
