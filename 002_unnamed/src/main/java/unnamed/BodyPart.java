/*
 * Bundles a paragraph part and a text-frame part over one element; bind rebinds this object and
 * then both parts, so all three end up sharing the same node.
 */
package unnamed;

class BodyPart extends XmlBinding {

    BodyPart() {
        paragraphPart = new ParagraphPart();
        textFramePart = new TextFramePart();
    }

    BodyPart(org.dom4j.Element node) {
        document = null;
        this.node = node;
        paragraphPart = new ParagraphPart(node);
        textFramePart = new TextFramePart(node);
    }


    private ParagraphPart paragraphPart;

    private TextFramePart textFramePart;

    @Override
    public void bind(org.dom4j.Element node) {
        super.bind(node);
        paragraphPart.bind(node);
        textFramePart.bind(node);
    }
}
