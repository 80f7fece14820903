/*
 * Reads page size attributes from an element: w and h as LongMeasure, orient as an enum, and code
 * as a raw wrapper. Each getter returns null when its attribute is absent.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PageSize2 extends XmlBinding {
    private static final String[] NAMES = {
            "pgSz"
    };

    public static final Class<?> TYPE = PageSize2.class;

    public PageSize2(Element node) { document = null; this.node = node; }

    /**
     * Builds a new wrapper over the w attribute on each call.
     */
    public final LongMeasure getW() {
        Attribute attribute = node.attribute("w");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    public final LongMeasure getH() {
        Attribute attribute = node.attribute("h");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    /**
     * Returns null when orient is missing, so callers have to pick their own default orientation.
     */
    public final PageOrientation.PageOrientationValue getOrient() {
        Attribute attribute = node.attribute("orient");
        return attribute == null ? null : (PageOrientation.PageOrientationValue)new PageOrientation(attribute).getEnumValue();
    }

    public final RawElement getCode() {
        Attribute attribute = node.attribute("code");
        return attribute != null ? new RawElement(attribute) : null;
    }

}
