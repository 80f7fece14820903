/*
 * Wraps a paragraph property revision element, with the RevisionMark base taking the node. getPPr
 * exposes the pPr child as a plain ParagraphProperties4, which has no getPPrChange, so change
 * records do not nest through this getter.
 */
package unnamed;

import org.dom4j.Element;

public class ParagraphPropertiesChange extends RevisionMark {
    private static final String[] NAMES = {
            "pPrChange"
    };

    public static final Class<?> TYPE = ParagraphPropertiesChange.class;

    public ParagraphPropertiesChange(Element node) { super(node); }

    static {
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPrChange-pPr", ParagraphProperties4.TYPE);
    }

    public final ParagraphProperties4 getPPr() {
        Element childNode = getChildNode("pPr");
        return childNode != null ? new ParagraphProperties4(childNode) : null;
    }
}
