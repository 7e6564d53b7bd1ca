/*
 * Downloads an XML feed whose channel element holds item elements, and turns each item into a
 * NewsItem collected in a News bean. The public parse opens the URL, builds the DOM and maps
 * failures to the project's exception types. The private overloads, chosen by argument type, then
 * walk the document and each item.
 */
package com.garlavo.android.nhl.service.events;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.base.util.DOMUtil;
import com.garlavo.android.nhl.bean.events.News;
import com.garlavo.android.nhl.bean.events.NewsItem;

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
 * Parse news page.
 * 
 */
public class NewsParser {

	/**
	 * Parse news page.
	 * 
	 * @throws ConnectionException
	 * @throws ParserException
	 * @throws NotFoundException
	 */
	public static News parse(String url) throws ConnectionException,
			ParserException, NotFoundException {
		InputStream is = null;
		try {
			// A new factory and builder are made on each call, so no parser state is shared
			// between calls; comments are dropped, and coalescing merges CDATA sections into the
			// surrounding text.
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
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
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			// Close errors are swallowed, including when the stream was never opened and is still
			// null, so they cannot replace the result or an exception already thrown.
			try {
				is.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Parse news page.
	 */
	private static News parse(Document doc) {
		News news = new News();
		ArrayList<NewsItem> list = new ArrayList<NewsItem>();
		Element root = doc.getDocumentElement();
		// Without a channel child, News is given an empty list rather than none; with one, items
		// are matched at any depth under it, in document order.
		if (DOMUtil.containsChild(root, "channel")) {
			NodeList nodeList = ((Element) DOMUtil.getChildNode(root,
					"channel")).getElementsByTagName("item");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element e = (Element) nodeList.item(i);
				NewsItem item = parse(e);
				list.add(item);
			}
		}
		news.setList(list);
		return news;
	}

	/**
	 * Parse news item.
	 */
	private static NewsItem parse(Element itemElement) {
		NewsItem newsItem = new NewsItem();
		NodeList nodeList = itemElement.getChildNodes();
		// Only direct element children are examined; unknown tags are ignored, and a repeated tag
		// overwrites the earlier value. Of all the fields, only author is trimmed.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element element = (Element) node;
				String tag = element.getTagName();
				String value = DOMUtil.getTextValue(node);
				if ("title".equals(tag)) {
					newsItem.setTitle(value);
				} else if ("link".equals(tag)) {
					newsItem.setLink(value);
				} else if ("description".equals(tag)) {
					newsItem.setDescription(value);
				} else if ("author".equals(tag)) {
					newsItem.setAuthor(value.trim());
				} else if ("pubDate".equals(tag)) {
					newsItem.setPubDate(value);
				} else if ("thumbnail".equals(tag)) {
					newsItem.setThumbnail(value);
				}
			}
		}
		return newsItem;
	}
}
