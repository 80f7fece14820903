package unnamed;

import java.io.File;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.dom4j.io.SAXReader;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML stream or file into a dom4j Document through SAXReader. Handlers added on a path
 * see each matching element as it is read; an element on an ignored path is dropped from the tree
 * once it has been read.
 */
public final class XmlFileReader {

    private final SAXReader reader = createReader();

    private static SAXReader createReader() {
        SAXReader saxReader = new SAXReader();
        // Each feature is set on its own, so a parser lacking one still gets the others.
        setFeatureIfSupported(saxReader, "http://xml.org/sax/features/external-general-entities");
        setFeatureIfSupported(saxReader, "http://xml.org/sax/features/external-parameter-entities");
        setFeatureIfSupported(saxReader, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        return saxReader;
    }

    private static void setFeatureIfSupported(SAXReader saxReader, String feature) {
        try {
            saxReader.setFeature(feature, false);
        } catch (SAXException ignored) {
            // feature not supported by this parser
        }
    }

    /**
     * Android's parser does not validate, so a validity error (such as a part without a DTD, as
     * every OOXML part is) never stopped a read there; here too only a document that is not
     * well-formed fails.
     */
    public void setValidating(boolean validating) {
        reader.setValidation(validating);
        reader.setErrorHandler(new ErrorHandler() {
            @Override
            public void warning(SAXParseException exception) {
            }

            @Override
            public void error(SAXParseException exception) {
            }

            @Override
            public void fatalError(SAXParseException exception) throws SAXException {
                throw exception;
            }
        });
    }

    /**
     * SAXReader needs no set-up beyond what it is given when created.
     */
    public void configure() {
    }

    public void addIgnoredPath(String path) {
        reader.addHandler(path, new ElementHandler() {
            @Override
            public void onStart(ElementPath elementPath) {
            }

            @Override
            public void onEnd(ElementPath elementPath) {
                elementPath.getCurrent().detach();
            }
        });
    }

    public void addHandler(String path, ElementHandler2 handler) {
        reader.addHandler(path, handler);
    }

    public Document read(InputStream stream) throws DocumentException {
        return reader.read(stream);
    }

    public Document read(File file) throws DocumentException {
        return reader.read(file);
    }

    /**
     * SAXReader holds nothing that needs freeing once a read is done.
     */
    public void release() {
    }
}
