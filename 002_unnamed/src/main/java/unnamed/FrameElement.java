/*
 * Exposes a dom4j attribute through IntegerAttribute and adds no behavior of its own.
 */
package unnamed;

public final class FrameElement extends IntegerAttribute {
    public FrameElement(org.dom4j.Attribute node) {
        super(node);
    }
}
