/*
 * Exposes a dom4j attribute through LongElement and adds no behavior of its own.
 */
package unnamed;

public final class ColumnsElement extends LongElement {
    public ColumnsElement(org.dom4j.Attribute node) {
        super(node);
    }
}
