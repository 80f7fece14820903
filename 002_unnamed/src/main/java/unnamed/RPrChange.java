package unnamed;

import org.dom4j.Element;

/**
 * Formatting Information for Run
 *
 * <p>This complex type specifies the formatting which was applied to a run which is part of a revision
 * to the document.
 */
public class RPrChange extends RevisionMark {
    private static final String[] names = new String[]{
        "rPrChange"
    };
    public static final Class<?> type = RPrChange.class;

    static {
        // Reading RPr.type makes the JVM initialize RPr, so RPr's own child registrations also run
        // when this class is initialized.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPrChange-rPr", RPr.type);
    }

    public RPrChange(Element element) {
        super(element);
    }

    /**
     * Builds the wrapper itself rather than going through the registry. Returns null when there is
     * no rPr child, and a new wrapper on every call.
     */
    public final RPr getRPr() {
        Element childRElement = getChildNode("rPr");
        return (childRElement != null) ? new RPr(childRElement) : null;
    }
}
