package unnamed;

import org.dom4j.Element;

/**
 * Revision Information for Run Properties
 * This complex type specifies all of the formatting applied to a run as part of a previous revision
 * to the document.
 */
public class RPrChangeNested extends RevisionMark {
    private static final String[] names = new String[]{
            "rPrChange"
    };
    public static final Class<?> type = RPrChangeNested.class;

    static {
        // The rPr inside this change binds to RunProperties3, unlike RPrChange, whose rPr binds to
        // RPr.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPrChange-rPr", RunProperties3.TYPE);
    }

    public RPrChangeNested(Element element) {
        super(element);
    }

    /**
     * Builds the wrapper directly and returns null when there is no rPr child.
     */
    public final RunProperties3 getRPr() {
        Element childRElement = getChildNode("rPr");
        return (childRElement != null) ? new RunProperties3(childRElement) : null;
    }
}
