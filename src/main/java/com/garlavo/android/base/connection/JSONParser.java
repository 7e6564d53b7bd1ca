/*
 * Fetches a URL's body as text through HttpDataService and parses it as one JSON object. Not-found
 * and connection failures pass through unchanged, and any other failure is wrapped in
 * ParserException.
 */
package com.garlavo.android.base.connection;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;

import org.json.JSONObject;

/**
 * JSON Parser
 *
 */
public class JSONParser {
    /**
     * 
     * @param url
     *            JSON resources url
     * @return JSON body
     */
    public static JSONObject parse(String url) throws NotFoundException,
            ConnectionException, ParserException {
        try {
            String jsonString = HttpDataService.getRemoteData(url);
            return new JSONObject(jsonString);
        } catch (NotFoundException nfe) {
            // rethrow NotFound
            throw nfe;
        } catch (ConnectionException ce) {
            // rethrow ConnectionException
            throw ce;
        } catch (Exception e) {
            // Any exception that is not already a NotFoundException or ConnectionException ends up
            // here, such as the JSONException thrown when the text is not a JSON object.
            throw new ParserException(e);
        }
    }
}
