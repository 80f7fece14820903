/*
 * Root wrapper over a header document; loading the class registers the header-root name and maps
 * hdr to HeaderFooterPart.TYPE, which footers share.
 */
package unnamed;

public class HeaderRoot extends XmlBinding {

    public HeaderRoot(org.dom4j.Document document) {
        // Checked only when assertions are enabled; otherwise a null document is stored as is.
        assert document != null;
        this.document = document;
        this.node = null;
    }

    public static final Class<?> elementClass = HeaderRoot.class;

    static {
        /* connect element classes to node names */
        final String mainNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        XmlObjectFactory.register(mainNS, "header-root", elementClass);
        XmlObjectFactory.register(mainNS, "hdr", HeaderFooterPart.TYPE);
    }


}
