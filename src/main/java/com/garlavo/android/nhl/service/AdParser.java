/*
 * Fetches an ad document over HTTP and fills one Ad from it with android.sax listeners, which copy
 * the clickurl, image/url and pixels/pixel texts as each element ends. The root listener marks the
 * parse successful only when the root carries type="image", and only then is the Ad returned;
 * otherwise a ConnectionException is raised.
 */
package com.garlavo.android.nhl.service;

import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.android.base.bean.Ad;
import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.XMLParseStatus;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;

import java.util.List;

import org.apache.http.NameValuePair;
import org.xml.sax.Attributes;

public class AdParser {

	public static Ad parse(String url) throws ConnectionException, ParserException, NotFoundException {
		return parse(url, null);
	}

	public static Ad parse(String url, List<NameValuePair> nameValuePairs) throws ConnectionException, ParserException,
			NotFoundException {
		final XMLParseStatus status = new XMLParseStatus();
		final Ad ad = new Ad();
		RootElement root = new RootElement("ad");
		root.setElementListener(new ElementListener() {
			// Per-call flag, set when the root's type attribute is image in any letter case (for
			// example "IMAGE") and read when the root closes.
			boolean valid = false;

			@Override
			public void start(Attributes attributes) {
				if (attributes != null) {
					String type = attributes.getValue("type");
					if (type != null && type.equalsIgnoreCase("image")) {
						valid = true;
					}
				}
			}

			@Override
			public void end() {
				if (valid) {
					status.setSuccess();
				}
			}

		});

		// clickURL
		root.getChild("clickurl").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				ad.setClickUrl(body);
			}
		});
		// image
		root.getChild("image").getChild("url").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				ad.setImageUrl(body);
			}
		});
		// tracking pixels
		root.getChild("pixels").getChild("pixel").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Called once per pixel element, so several pixels add several URLs in document
				// order.
				ad.addTrackingPixelUrl(body);
			}
		});

		try {
			Xml.parse(HttpDataService.getRemoteData(url, nameValuePairs), root.getContentHandler());

			if (!status.isSuccess()) {
				// Thrown inside the try, so it reaches the ConnectionException catch and is
				// rethrown unchanged; an Ad partly filled by the listeners is not returned.
				throw new ConnectionException();
			}

			return ad;
		} catch (NotFoundException nfe) {
			throw nfe;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
	}

}
