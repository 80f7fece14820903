/*
 * Binding for a paragraph element; the no-argument constructor assigns no node itself.
 */
package unnamed;

final class ParagraphPart extends XmlBinding {

    ParagraphPart() {
    }

    ParagraphPart(org.dom4j.Element node) {
        document = null;
        this.node = node;
    }

}
