/*
 * Reads XML DOM trees by tag name: it finds the first matching descendant element, optionally
 * within a namespace, and returns its text. getElementsByTagName searches all descendants in
 * document order, not just direct children.
 */
package com.garlavo.android.base.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMUtil {
	public static boolean containsChild(Element parent, String childName) {
		NodeList nodes = parent.getElementsByTagName(childName);

		return (nodes != null && nodes.getLength() != 0);
	}

	public static Node getChildNode(Element parent, String childName) {
		NodeList nodes = parent.getElementsByTagName(childName);
		return ((nodes == null || nodes.getLength() == 0) ? null : nodes.item(0));
	}

	public static String getChildValue(Element parent, String childName) {
		Node node = getChildNode(parent, childName);

		return (node != null) ? getTextValue(node) : null;
	}

	/**
	 * Only the first child's value is read. An empty element returns null, and text split across
	 * several nodes is cut short.
	 */
	public static String getTextValue(Node node) {
		String valueText = null;
		if (node.hasChildNodes())
			valueText = node.getFirstChild().getNodeValue();

		return valueText;
	}

	public static Node getChildNode(Element parent, String nameSpace, String childName) {
		NodeList nodes = parent.getElementsByTagNameNS(nameSpace, childName);
		return ((nodes == null || nodes.getLength() == 0) ? null 
				: nodes.item(0));
	}
}
