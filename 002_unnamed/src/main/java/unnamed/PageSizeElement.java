/*
 * Exposes a dom4j attribute through LongValue2 and adds no behavior of its own.
 */
package unnamed;

public final class PageSizeElement extends LongValue2 {
    public PageSizeElement(org.dom4j.Attribute node) {
        super(node);
    }
}
