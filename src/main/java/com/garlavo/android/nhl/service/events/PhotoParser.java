/*
 * Fetches a JSON photo listing and returns one Photo per entry in its list array, copying the
 * photo URL and description when present.
 */
package com.garlavo.android.nhl.service.events;

import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse photo page.
 * 
 */
public class PhotoParser {

	/**
	 * Parse photo page.
	 * 
	 * @throws NotFoundException
	 * @throws ConnectionException
	 * @throws ParserException
	 */
	public static Photo[] parse(String url) throws NotFoundException,
			ConnectionException, ParserException {
		try {
			JSONObject object = JSONParser.parse(url);
			ArrayList<Photo> list = new ArrayList<Photo>();
			// Without a list key, the result is a zero-length array rather than null.
			if (object.has("list")) {
				JSONArray array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					Photo photo = new Photo();
					if (o.has("photoURL")) {
						String photoURL = o.getString("photoURL");
						photo.setBasePhotoURL(photoURL);
					}
					if (o.has("photoDescription")) {
						String description = o.getString("photoDescription");
						photo.setPhotoDescription(description);
					}
					// Entries are kept even when neither key is present, so the array length
					// always equals the number of list entries.
					list.add(photo);
				}
			}
			// Sizing the array to the list lets toArray fill this array in place.
			Photo[] array = new Photo[list.size()];
			list.toArray(array);
			return array;
		} catch (NotFoundException nfe) {
			throw nfe;
		} catch (ConnectionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}
}
