/*
 * Reads page numbering settings from an element: start and chapStyle as raw wrappers, fmt and
 * chapSep as enum values. Each getter returns null when its attribute is missing.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class PageNumberType extends XmlBinding {
    private static final String[] NAMES = {
            "pgNumType"
    };

    public static final Class<?> TYPE = PageNumberType.class;

    public PageNumberType(Element node) { this.node = node; document = null; }

    /**
     * Raw wrapper only; the attribute text is not parsed in this method.
     */
    public final RawElement getStart() {
        Attribute attribute = node.attribute("start");
        return attribute != null ? new RawElement(attribute) : null;
    }

    /**
     * The value comes from NumberFormat3.getEnumValue and is cast, so a result of another type
     * throws ClassCastException.
     */
    public final NumberFormat3.NumberFormatValue getFmt() {
        Attribute attribute = node.attribute("fmt");
        return attribute == null ? null : (NumberFormat3.NumberFormatValue)new NumberFormat3(attribute).getEnumValue();
    }

    public final RawElement getChapStyle() {
        Attribute attribute = node.attribute("chapStyle");
        return attribute != null ? new RawElement(attribute) : null;
    }

    public final DashType.DashTypeValue getChapSep() {
        Attribute attribute = node.attribute("chapSep");
        return attribute == null ? null : (DashType.DashTypeValue)new DashType(attribute).getEnumValue();
    }

}
