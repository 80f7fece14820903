/*
 * Binds a parsed styles document and wraps its root element as Styles. The static block registers
 * this class under the styles-root key and Styles.elementClass under styles. The nested reader
 * turns an input stream into an instance of this type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StylesPart2 extends XmlBinding {
    public static final Class<?> TYPE = StylesPart2.class;

    static {
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-root", TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles", Styles.elementClass);
    }

    public StylesPart2(org.dom4j.Document document) {
        this.document = document;
        // A part is bound to a whole document rather than to a node, so node stays null.
        this.node = null;
    }

    public final Styles getStyles() {
        // Returns null rather than a wrapper when getRootElement yields null.
        org.dom4j.Element e = this.document.getRootElement();
        return e != null ? new Styles(e) : null;
    }

    public static final class StylesPartReader {
        /**
         * The private constructor means the reader is used only through its static parse method.
         */
        private StylesPartReader() {
        }

        /**
         * Reads the stream through DocumentReader3 with the same namespace and styles-root key
         * registered above, then casts the result. A non-null result of another class fails with
         * ClassCastException.
         */
        public static StylesPart2 parse(InputStream stylesPartInputStream) throws IOException {
            return (StylesPart2) DocumentReader3.readDocument(stylesPartInputStream, "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styles-root", false);
        }
    }
}
