/*
 * Exposes a dom4j attribute through FloatElement and adds no behavior of its own.
 */
package unnamed;

public final class ParagraphBordersElement extends FloatElement {
    public ParagraphBordersElement(org.dom4j.Attribute node) {
        super(node);
    }
}
