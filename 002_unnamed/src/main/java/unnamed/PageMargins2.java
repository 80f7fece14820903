/*
 * Exposes the page margin attributes of an element as typed measures. Top and bottom come back as
 * IndentValueFallback, and left, right, header, footer and gutter come back as LongMeasure.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PageMargins2 extends XmlBinding {
    private static final String[] NAMES = {
            "pgMar"
    };

    public static final Class<?> TYPE = PageMargins2.class;

    public PageMargins2(Element node) { document = null; this.node = node; }

    /**
     * Top and bottom use a different wrapper type from the other five margins. An absent attribute
     * gives null, not zero.
     */
    public final IndentValueFallback getTop() {
        Attribute attribute = node.attribute("top");
        return attribute != null ? new IndentValueFallback(attribute) : null;
    }

    public final IndentValueFallback getBottom() {
        Attribute attribute = node.attribute("bottom");
        return attribute != null ? new IndentValueFallback(attribute) : null;
    }

    /**
     * Each call builds a new LongMeasure over the attribute, so null means the attribute is
     * missing, not that its value is empty.
     */
    public final LongMeasure getLeft() {
        Attribute attribute = node.attribute("left");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    public final LongMeasure getRight() {
        Attribute attribute = node.attribute("right");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    public final LongMeasure getHeader() {
        Attribute attribute = node.attribute("header");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    public final LongMeasure getFooter() {
        Attribute attribute = node.attribute("footer");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

    public final LongMeasure getGutter() {
        Attribute attribute = node.attribute("gutter");
        return attribute != null ? new LongMeasure(attribute) : null;
    }

}
