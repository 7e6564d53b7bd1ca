/*
 * Downloads an XML feed over HTTP and turns every video element in it into a Video bean with
 * title, description, thumbnail and clip URL. One DocumentBuilder is created when the class loads
 * and shared by all calls to parse. parse handles the connection and status check, and parseVideo
 * reads the fields of one element.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.bean.Video;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VideoParser {

	/**
	 * Created once in the static block below and reused by every call to parse.
	 */
	private static DocumentBuilderFactory factory = DocumentBuilderFactory
			.newInstance();
	private static DocumentBuilder builder;

	static {
		try {
			builder = factory.newDocumentBuilder();
			// Never load external entities
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Parse video information document from a specific URL.
	 * 
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws SAXException
	 */
	public static ArrayList<Video> parse(String url)
			throws MalformedURLException, IOException, SAXException {
		URL urlObject = new URL(url);
		URLConnection con = urlObject.openConnection();
		// The cast assumes an http or https URL, since other schemes do not produce an
		// HttpURLConnection.
		HttpURLConnection httpCon = (HttpURLConnection) con;
		// Any status other than 200 makes the method return null instead of throwing, so callers
		// must check for null.
		if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = httpCon.getInputStream();
			Document doc;
			try {
				doc = builder.parse(is);
			} finally {
				is.close();
				httpCon.disconnect();
			}
			// Matches video elements at any depth below the root, in document order.
			NodeList nodelist = doc.getDocumentElement().getElementsByTagName(
					"video");
			ArrayList<Video> list = new ArrayList<Video>();
			for (int i = 0; i < nodelist.getLength(); i++) {
				Element videoElement = (Element) nodelist.item(i);
				Video video = parseVideo(videoElement);
				list.add(video);
			}

			return list;
		}
		return null;
	}

	/**
	 * Builds one Video from the first title, description, thumbnail and video-clip-blackberry
	 * descendants of the element. Each field keeps its initial default when that element is
	 * missing or has no children, and otherwise takes the node value of its first child only.
	 */
	private static Video parseVideo(Element videoElement) {
		Video video = new Video();

		String title = "";
		String description = "";
		String thumbnail = "";
		String videoClip = "";

		NodeList titleNodeList = videoElement
				.getElementsByTagName("title");
		if (titleNodeList.getLength() > 0) {
			if (titleNodeList.item(0).hasChildNodes()) {
				title = titleNodeList.item(0).getFirstChild().getNodeValue();
			}
		}

		NodeList descNodeList = videoElement
				.getElementsByTagName("description");
		if (descNodeList.getLength() > 0) {
			if (descNodeList.item(0).hasChildNodes()) {
				description = descNodeList.item(0).getFirstChild()
						.getNodeValue();
			}
		}

		NodeList thumbNodeList = videoElement
				.getElementsByTagName("thumbnail");
		if (thumbNodeList.getLength() > 0) {
			if (thumbNodeList.item(0).hasChildNodes()) {
				thumbnail = thumbNodeList.item(0).getFirstChild().getNodeValue();
			}
		}

		NodeList videoNodeList = videoElement
				.getElementsByTagName("video-clip-blackberry");
		if (videoNodeList.getLength() > 0) {
			if (videoNodeList.item(0).hasChildNodes()) {
				videoClip = videoNodeList.item(0).getFirstChild().getNodeValue();
			}
		}

		video.setTitle(title);
		video.setDescription(description);
		video.setThumbnail(thumbnail);
		video.setVideoClip(videoClip);

		return video;
	}
}
