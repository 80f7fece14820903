/*
 * Wraps a pPrDefault element and returns its pPr child as ParagraphPropertiesWithChange. The
 * result therefore has every paragraph getter plus getPPrChange, and is null when the child is
 * absent.
 */
package unnamed;

import org.dom4j.Element;

public class ParagraphPropertiesDefault extends XmlBinding {
    public static final String[] NAMES = {
            "pPrDefault"
    };
    public static final Class<?> TYPE = ParagraphPropertiesDefault.class;

    public ParagraphPropertiesDefault(Element node) { document = null; this.node = node; }

    static {
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPrDefault-pPr", ParagraphPropertiesWithChange.TYPE);
    }

    public final ParagraphPropertiesWithChange getPPr() {
        Element childNode = getChildNode("pPr");
        return childNode != null ? new ParagraphPropertiesWithChange(childNode) : null;
    }

}
