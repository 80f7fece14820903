/*
 * Wraps a dom4j element for a column set: its getters read the space, equalWidth, num and sep
 * attributes into typed wrappers, and getCols lists the col children as Column2 objects. The
 * static block registers Column2 for the cols-col key when this class is first initialized.
 */
package unnamed;

import java.util.List;

public class Columns2 extends XmlBinding {

    private static final String tagNames[] = new String[] {
            "cols",
    };

    static {
        // Column2.elementClass is not a compile-time constant, so reading it here initializes
        // Column2 before the registration call runs.
        XmlObjectFactory.register(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "cols-col", Column2.elementClass);
    }

    public static final Class<?> elementClass = Columns2.class;

    public Columns2(final org.dom4j.Element element) {
        this.document = null;
        this.node = element;
    }

    public final LongMeasure getSpace() {
        org.dom4j.Element node = this.node;
        org.dom4j.Attribute attr = this.node.attribute("space");
        return (attr == null ? null : new LongMeasure(attr));
    }

    public final OnOffFlag getEqualWidth() {
        org.dom4j.Element node = this.node;
        org.dom4j.Attribute attr = this.node.attribute("equalWidth");
        return (attr == null ? null : new OnOffFlag(attr));
    }

    public final RawElement getNum() {
        final org.dom4j.Element node = this.node;
        final org.dom4j.Attribute attr = this.node.attribute("num");
        return (attr == null ? null : new RawElement(attr));
    }

    public final OnOffFlag getSep() {
        final org.dom4j.Element node = this.node;
        final org.dom4j.Attribute attr = this.node.attribute("sep");
        return (attr == null ? null : new OnOffFlag(attr));
    }

    public final List<Column2> getCols() {
        // Matching children by the tag col and building the Column2 instances both happen in the
        // inherited getChildren.
        return this.getChildren("col", Column2.class);
    }

}
