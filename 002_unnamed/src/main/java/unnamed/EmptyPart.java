/*
 * Binding that holds one element, or none, and adds nothing else.
 */
package unnamed;

final class EmptyPart extends XmlBinding {

    EmptyPart() {
        document = null;
        node = null;
    }

    EmptyPart(org.dom4j.Element node) {
        document = null;
        this.node = node;
    }
}
