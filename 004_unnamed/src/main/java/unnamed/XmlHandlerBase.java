/*
 * Abstract handler for the four SAX callbacks that a subclass implements, with the built tree kept
 * in styleSheet and handed out by getDocument. SaxDelegate lets a SAX parser drive a handler by
 * forwarding startDocument, startElement, endElement and characters unchanged; endDocument
 * forwards nothing, and every other DefaultHandler callback keeps its empty default.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlHandlerBase
{
    /**
     * Subclasses assign this field, as XmlElementBuilder does in startDocument; until then
     * getDocument returns null.
     */
    protected NodeTree styleSheet;

    public abstract void startDocument();

    public abstract void startElement(String uri, String localName, String qName, Attributes attributes);

    public abstract void endElement(String uri, String localName, String qName);

    public abstract void characters(char[] chars, int start, int length);

    public final NodeTree getDocument()
    {
        return this.styleSheet;
    }

    // 把SAX事件转发给XmlHandlerBase
    static final class SaxDelegate extends DefaultHandler
    {
        private XmlHandlerBase target;

        SaxDelegate(XmlHandlerBase target)
        {
            this.target = target;
        }

        @Override
        public final void characters(char[] chars, int start, int length) throws SAXException
        {
            this.target.characters(chars, start, length);
        }

        @Override
        public final void endDocument() throws SAXException
        {
            XmlHandlerBase handler = this.target;
        }

        @Override
        public final void endElement(String uri, String localName, String qName) throws SAXException
        {
            this.target.endElement(uri, localName, qName);
        }

        @Override
        public final void startDocument() throws SAXException
        {
            // A SAX parser reports startDocument before any element, so the handler's state exists
            // before startElement is forwarded.
            this.target.startDocument();
        }

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            this.target.startElement(uri, localName, qName, attributes);
        }
    }
}
