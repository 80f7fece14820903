/*
 * Wraps a parsed numbering document. The nested loader reads a stream through DocumentReader3 and
 * casts the result to this type, and getNumbering wraps the document's root element. The static
 * block registers the root and numbering element names with the factory.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class NumberingRoot extends XmlBinding {

    public NumberingRoot(org.dom4j.Document document) {
        this.document = document;
        this.node = null;
    }

    public static final Class<?> elementClass = NumberingRoot.class;

    public final Numbering getNumbering() {
        // dom4j gives null for a document with no root element, and in that case no Numbering is
        // built.
        final org.dom4j.Element n = document.getRootElement();
        return (n != null) ? new Numbering(n) : null;
    }

    static {
        final String mainNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        XmlObjectFactory.register(mainNS, "numbering-root", elementClass);
        XmlObjectFactory.register(mainNS, "numbering", Numbering.TYPE);
    }

    public static final class Loader {
        private Loader() {

        }

        /**
         * The cast throws ClassCastException if the reader returns a binding of another type.
         */
        public static NumberingRoot load(InputStream stream) throws IOException {
            return (NumberingRoot) DocumentReader3.
                    readDocument(stream,
                            "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                            "numbering-root",
                            false);
        }
    }

}
