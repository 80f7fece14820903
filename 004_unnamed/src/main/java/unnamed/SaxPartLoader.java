package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * A part handler that reads its part with a namespace-aware SAX parser and receives the parser's
 * events. processPart keeps the document, the part and the loader in fields for the duration of
 * the parse.
 */
public abstract class SaxPartLoader extends PartHandler {
    protected AbstractPresentation document;
    protected ZipPart part;
    protected PresentationLoader2 loader;

    public abstract void startDocument();

    public abstract void endDocument();

    public abstract void startElement(String uri, String localName, String qName, Attributes attributes);

    public abstract void endElement(String uri, String localName, String qName);

    public abstract void characters(char[] ch, int start, int length);

    /**
     * A part that cannot be read or parsed is reported and leaves the loader without a result.
     */
    @Override
    public void processPart(AbstractPresentation document, ZipPart part, PresentationLoader2 loader) {
        this.document = document;
        this.part = part;
        this.loader = loader;
        InputStream in = part.getInputStream();
        if (in == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new DefaultHandler() {
                @Override
                public void startDocument() {
                    SaxPartLoader.this.startDocument();
                }

                @Override
                public void endDocument() {
                    SaxPartLoader.this.endDocument();
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    SaxPartLoader.this.startElement(uri, localName, qName, attributes);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    SaxPartLoader.this.endElement(uri, localName, qName);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    SaxPartLoader.this.characters(ch, start, length);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
