/*
 * Opens one HttpURLConnection per call and sends a form body when parameters are given. It maps
 * the status to NotFoundException or ConnectionException and reads a 200 body whole into memory.
 * The finally block disconnects on every path.
 */
package com.garlavo.android.base.connection;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;

/**
 * Fetches a remote document as text. The body is returned one char per byte (ISO-8859-1); callers
 * that expect UTF-8 decode it again.
 */
public class HttpDataService {

	public static String getRemoteData(String url) throws NotFoundException, ConnectionException {
		return getRemoteData(url, null);
	}

	/**
	 * With parameters the request is a form POST, otherwise a GET. HTTP 404 gives
	 * NotFoundException; any other failure gives ConnectionException.
	 */
	public static String getRemoteData(String url, List<NameValuePair> params)
			throws NotFoundException, ConnectionException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both connecting and each read wait at most 30000 ms, that is 30 seconds, before
			// failing as ConnectionException.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// A non-null but empty list still sends a POST, with an empty body.
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Pairs are joined as name=value with &, each side URL-encoded: ("q", "a b")
					// and ("n", "1") give "q=a+b&n=1".
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				// Output and method must be set before getOutputStream, and the body must be fully
				// written before getResponseCode reads the reply.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new NotFoundException(new HttpResponseException(code, url));
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ConnectionException(new HttpResponseException(code, url));
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			is.close();
			// ISO-8859-1 maps each byte to one char, so getBytes("ISO-8859-1") later recovers the
			// exact bytes. A two-byte UTF-8 letter arrives as two chars until it is decoded again.
			return bytes.toString("ISO-8859-1");
		} catch (NotFoundException nfe) {
			// These two are rethrown unchanged so the catch-all below does not wrap them a second
			// time.
			throw nfe;
		} catch (ConnectionException ce) {
			throw ce;
		} catch (Exception e) {
			// Anything else, such as a malformed URL, a timeout or a failed write, becomes
			// ConnectionException.
			throw new ConnectionException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
