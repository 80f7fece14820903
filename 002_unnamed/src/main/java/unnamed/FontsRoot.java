/*
 * Root wrapper over a whole fonts document; its static block runs when the class is initialized
 * and maps the root and fonts element names to their binding classes in the factory.
 */
package unnamed;

public class FontsRoot extends XmlBinding {

    public FontsRoot(org.dom4j.Document document) {
        this.document = document;
        this.node = null;
    }

    public static final Class<?> elementClass = FontsRoot.class;

    static {
        /* connect element classes to node names */
        final String mainNS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        XmlObjectFactory.register(mainNS, "fonts-root", elementClass);
        XmlObjectFactory.register(mainNS, "fonts", FontsPart.TYPE);
    }
}
