/*
 * Reads the first and other attributes of a paper source element as raw wrappers, returning null
 * for each one that is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class PaperSource extends XmlBinding {
    private static final String[] NAMES = {
            "paperSrc"
    };

    public static final Class<?> TYPE = PaperSource.class;

    public PaperSource(Element node) { document = null; this.node = node; }

    /**
     * Nothing is parsed here; the RawElement wrapper receives the attribute as found.
     */
    public final RawElement getFirst() {
        Attribute attribute = node.attribute("first");
        return attribute != null ? new RawElement(attribute) : null;
    }

    public final RawElement getOther() {
        Attribute attribute = node.attribute("other");
        return attribute != null ? new RawElement(attribute) : null;
    }

}
