/*
 * Downloads a video XML feed and sorts its items into the Video bean's lists: live-cam archives
 * and live streams, highlight archives, and the archives of the hbo element. The public parse
 * opens the URL and builds the DOM. parse(Document) then picks the sections, parseList gathers the
 * items of one section, and parseItem reads each item's fields. A section that is absent leaves
 * its list unset on the Video.
 */
package com.garlavo.android.nhl.service.events;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.DOMUtil;
import com.garlavo.android.nhl.bean.events.Video;
import com.garlavo.android.nhl.bean.events.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Video Parser for the video xml format.
 * 
 */
public class VideoParser {

	/**
	 * Parse video xml document
	 * 
	 * @throws ConnectionException
	 * @throws ParserException
	 * @throws NotFoundException
	 */
	public static Video parse(String url) throws ConnectionException,
			ParserException, NotFoundException {
		InputStream is = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// A fresh factory is made on each call, with comments dropped and CDATA coalesced into
			// text nodes.
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setCoalescing(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Never load external entities
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			is = new URL(url).openStream();
			Document doc = builder.parse(is);
			return parse(doc);
		} catch (ParserConfigurationException e) {
			throw new ParserException(e);
		} catch (IOException ioe) {
			throw new ConnectionException(ioe);
		} catch (SAXException saxe) {
			throw new ParserException(saxe);
		} finally {
			// Close errors are swallowed, including when the stream was never opened, so they
			// cannot mask the result or an exception already thrown.
			try {
				is.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Parse video xml document.
	 */
	private static Video parse(Document doc) {
		Video video = new Video();
		Element root = doc.getDocumentElement();
		// liveCam may carry archives, live, both or neither, and each child that is present fills
		// its own list independently.
		if (DOMUtil.containsChild(root, "liveCam")) {
			Element liveCamElement = (Element) DOMUtil.getChildNode(root,
					"liveCam");
			if (DOMUtil.containsChild(liveCamElement, "archives")) {
				Element archivesElement = (Element) DOMUtil.getChildNode(
						liveCamElement, "archives");
				ArrayList<VideoItem> list = parseList(archivesElement);
				video.setLiveCamArchivesList(list);
			}
			if (DOMUtil.containsChild(liveCamElement, "live")) {
				Element liveElement = (Element) DOMUtil.getChildNode(
						liveCamElement, "live");
				ArrayList<VideoItem> list = parseList(liveElement);
				video.setLiveCamLiveList(list);
			}
		}

		// When both wcHighlights and highlights exist, wcHighlights wins and highlights is
		// ignored; with neither, the highlights list stays unset.
		String highlightsNode = null;

		if (DOMUtil.containsChild(root, "wcHighlights")) {
			highlightsNode = "wcHighlights";
		} else if (DOMUtil.containsChild(root, "highlights")) {
			highlightsNode = "highlights";
		}

		if (highlightsNode != null) {
			Element highlightElement = (Element) DOMUtil.getChildNode(root,
					highlightsNode);
			if (DOMUtil.containsChild(highlightElement, "archives")) {
				Element archivesElement = (Element) DOMUtil.getChildNode(
						highlightElement, "archives");
				ArrayList<VideoItem> list = parseList(archivesElement);
				video.setHighlightsArchivesList(list);
			}
		}

		if (DOMUtil.containsChild(root, "hbo")) {
			Element hboElement = (Element) DOMUtil.getChildNode(root,
					"hbo");
			if (DOMUtil.containsChild(hboElement, "archives")) {
				Element archivesElement = (Element) DOMUtil.getChildNode(
						hboElement, "archives");
				ArrayList<VideoItem> list = parseList(archivesElement);
				video.setHboArchivesList(list);
			}
		}

		return video;
	}

	/**
	 * Parse video item list.
	 */
	private static ArrayList<VideoItem> parseList(Element e) {
		ArrayList<VideoItem> list = new ArrayList<VideoItem>();
		// Items are matched at any depth below the section element, in document order.
		NodeList nodeList = e.getElementsByTagName("item");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// The cast holds because getElementsByTagName returns only Element nodes.
			Element element = (Element) node;
			VideoItem videoItem = parseItem(element);
			list.add(videoItem);
		}
		return list;
	}

	/**
	 * Parse video item.
	 */
	private static VideoItem parseItem(Element itemElement) {
		VideoItem item = new VideoItem();
		NodeList nodeList = itemElement.getChildNodes();
		// Walks direct element children only; unknown tags are skipped, and a repeated tag
		// overwrites the earlier value.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element element = (Element) node;
				String tag = element.getTagName();
				if ("name".equals(tag)) {
					String name = DOMUtil.getTextValue(element);
					item.setName(name);
				} else if ("description".equals(tag)) {
					String description = DOMUtil.getTextValue(element);
					item.setDescription(description);
				} else if ("thumbnail".equals(tag)) {
					String thumbnail = DOMUtil.getTextValue(element);
					item.setThumbnail(thumbnail);
				} else if ("media".equals(tag)) {
					// A bitrate of "0" fills bitrate0, and any other value, including an absent
					// attribute, fills bitrate1. For example, media elements with bitrates 0 and
					// 800 set one URL each, while two with 500 and 800 leave only the 800 URL in
					// bitrate1. Unlike the other fields, the URL text is trimmed.
					String bitrate = element.getAttribute("bitrate");
					String url = DOMUtil.getTextValue(element).trim();
					if ("0".equals(bitrate)) {
						item.setBitrate0(url);
					} else {
						item.setBitrate1(url);
					}
				} else if ("starttime".equals(tag)) {
					String starttime = DOMUtil.getTextValue(element);
					item.setStarttime(starttime);
				} else if ("endtime".equals(tag)) {
					String endtime = DOMUtil.getTextValue(element);
					item.setEndtime(endtime);
				}
			}
		}
		return item;
	}
}
