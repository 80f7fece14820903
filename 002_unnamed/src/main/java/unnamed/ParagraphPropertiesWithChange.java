/*
 * Adds revision access to ParagraphProperties4: getPPrChange wraps the pPrChange child. The static
 * block registers it under the pPr-pPrChange key, which names the element pPr rather than this
 * subclass.
 */
package unnamed;

import org.dom4j.Element;

public class ParagraphPropertiesWithChange extends ParagraphProperties4 {
    public static final Class<?> TYPE = ParagraphPropertiesWithChange.class;

    public ParagraphPropertiesWithChange(Element node) { super(node); }

    static {
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPr-pPrChange", ParagraphPropertiesChange.TYPE);
    }

    public final ParagraphPropertiesChange getPPrChange() {
        Element childNode = getChildNode("pPrChange");
        return childNode != null ? new ParagraphPropertiesChange(childNode) : null;
    }
}
