/*
 * Wraps one page border side element as a Borders, keeping its node.
 */
package unnamed;

import org.dom4j.Element;

public class PageBorderSide extends Borders {
    public static final Class<?> TYPE = PageBorderSide.class;

    public PageBorderSide(Element node) { super(node); document = null; this.node = node; }
}
