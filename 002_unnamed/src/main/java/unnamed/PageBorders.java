/*
 * Reads a page border element from a dom4j tree. The top, right, bottom and left children come
 * back as border wrappers, and the zOrder, display and offsetFrom attributes come back as enum
 * values. Each getter looks up its child or attribute on the shared node at call time. This class
 * caches nothing, so results follow the current tree.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public final class PageBorders extends XmlBinding {
    private static final String[] NAMES = {
            "pgBorders"
    };

    public static final Class<?> TYPE = PageBorders.class;

    public PageBorders(Element node) { document = null; this.node = node; }

    static {
        // Runs once, when the class is initialized, for example by construction or by reading
        // TYPE. Reading each target's TYPE here initializes that class too. Left and right share
        // one wrapper type, while top and bottom each get their own.
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-top", TopBorderPadding.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-right", PageBorderSide.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-bottom", BottomBorder.TYPE);
        XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-left", PageBorderSide.TYPE);
    }

    /**
     * Returns null when there is no top child; otherwise it returns a new wrapper over the found
     * element on each call.
     */
    public final TopBorderPadding getTop() {
        Element childNode = getChildNode("top");
        return childNode != null ? new TopBorderPadding(childNode) : null;
    }

    public final PageBorderSide getRight() {
        Element childNode = getChildNode("right");
        return childNode != null ? new PageBorderSide(childNode) : null;
    }

    public final BottomBorder getBottom() {
        Element childNode = getChildNode("bottom");
        return childNode != null ? new BottomBorder(childNode) : null;
    }

    public final PageBorderSide getLeft() {
        Element childNode = getChildNode("left");
        return childNode != null ? new PageBorderSide(childNode) : null;
    }

    /**
     * Returns null when the attribute is absent. Otherwise it casts the wrapper's getEnumValue
     * result, which throws ClassCastException if that result is another type.
     */
    public final Side2.SideValue getZOrder() {
        Attribute attribute = node.attribute("zOrder");
        return attribute == null ? null : (Side2.SideValue)new Side2(attribute).getEnumValue();
    }

    public final PageHeaderScope.PageHeaderScopeValue getDisplay() {
        Attribute attribute = node.attribute("display");
        return attribute == null ? null : (PageHeaderScope.PageHeaderScopeValue)new PageHeaderScope(attribute).getEnumValue();
    }

    public final RelativeAnchor.RelativeAnchorValue getOffsetFrom() {
        Attribute attribute = node.attribute("offsetFrom");
        return attribute == null ? null : (RelativeAnchor.RelativeAnchorValue)new RelativeAnchor(attribute).getEnumValue();
    }
}
