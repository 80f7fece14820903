/*
 * Helpers for DOM parsing: a non-validating builder that drops comments and ignorable whitespace
 * and asks the parser to skip external entities, plus null-tolerant lookups of an element and a
 * node's text.
 */
package unnamed;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtils2 {

    public static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setValidating(false);
        docBuilderFactory.setIgnoringComments(true);
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        // do not resolve external entities where the parser supports turning them off
        try {
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        try {
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        return docBuilderFactory.newDocumentBuilder();
    }

    /**
     * getElementsByTagName searches all descendants in document order, so the result may be a
     * nested element rather than a direct child; null when none exists.
     */
    public static Element getFirstElementByTag(Element element, String name) {
        Element out = null;
        NodeList list = element.getElementsByTagName(name);
        if (list != null && list.getLength() != 0) {
            out = (Element) list.item(0);
        }
        return out;
    }

    /**
     * Reads only the first child's value: an empty string for a null or childless node, and null
     * when the first child is an element, whose getNodeValue is null.
     */
    public static String getNodeText(Node node) {
        String s = "";
        if (node == null) {
            return s;
        } else {
            Node textNode = node.getFirstChild();
            if (textNode == null) {
                return s;
            } else {
                return textNode.getNodeValue();
            }
        }
    }
}
