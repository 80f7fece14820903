/*
 * Small DOM and string helpers for building and reading the service's XML.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils {
	
	/**
	 * One shared instance parses every date in the yyyy-MM-dd HH:mm:ss pattern.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static String getNodeText(Node node) {
		// Returns only the first child's value, or an empty string when the node or its first
		// child is missing.
		return (node == null) ? "" : ((node.getFirstChild() == null) ? "" : node.getFirstChild().getNodeValue());
	}

	public static Element findChildElement(Element parent, String childName) {
	   // getElementsByTagName searches all descendants, not just direct children, and the first
	   // match in document order is returned.
	   NodeList list = parent.getElementsByTagName(childName);
	   if (list == null || list.getLength() == 0)
	      return null;
	   return (Element)list.item(0);
	}
	
	public static String escapeXml(String s) {
		// "&" is replaced first so later entities are not escaped twice: "<" becomes "&lt;", not
		// "&amp;lt;".
		return s.replaceAll("&", "&amp;")
			.replaceAll("\"", "&quot;")
			.replaceAll("'", "&#x27;")
			.replaceAll(">", "&gt;")
			.replaceAll("<", "&lt;");
	}
	
	/**
	 * Returns null instead of throwing when the start of the text does not match the pattern.
	 */
	public static Date parseDate(String s) {
		try {
			return dateFormat.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
