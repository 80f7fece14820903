/*
 * Binding for a text-frame element; the no-argument constructor assigns no node itself.
 */
package unnamed;

final class TextFramePart extends XmlBinding {

    TextFramePart() {
    }

    TextFramePart(org.dom4j.Element node) {
        document = null;
        this.node = node;
    }
}
