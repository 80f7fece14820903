/*
 * Root wrapper over a footer document; class initialization registers the footer-root name and
 * maps ftr to HeaderFooterPart.TYPE, the same type used for headers.
 */
package unnamed;

public class FooterRoot extends XmlBinding {

    public FooterRoot(org.dom4j.Document document) {
        this.document = document;
        this.node = null;
    }

    public static final Class<?> elementClass = FooterRoot.class;

    static {
        /* connect element classes to node names */
        final String mainNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        XmlObjectFactory.register(mainNS, "footer-root", elementClass);
        XmlObjectFactory.register(mainNS, "ftr", HeaderFooterPart.TYPE);
    }

}
