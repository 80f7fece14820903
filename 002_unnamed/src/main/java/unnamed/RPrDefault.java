package unnamed;

import org.dom4j.Element;

/**
 * Default Run Level Properties
 *
 * <p>This complex type defines the set of run level properties which are defined at
 * the default level within the style sheet.
 * <br />These properties define the default look for runs which do not specifically override
 * these values.
 */
public class RPrDefault extends XmlBinding {
    private static final String[] names = new String[]{
            "rPrDefault"
    };
    public static final Class<?> type = RPrDefault.class;

    static {
        // Default run properties use RPrBase, the same binding as a run's own rPr, so their
        // registrations include rPrChange.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPrDefault-rPr", RPrBase.type);
    }

    public RPrDefault(Element element) {
        this.document = null;
        this.node = element;
    }

    /**
     * Returns null when the default has no rPr child, and a new wrapper on each call.
     */
    public final RPrBase getRPr() {
        Element childRElement = getChildNode("rPr");
        return (childRElement != null) ? new RPrBase(childRElement) : null;
    }
}
