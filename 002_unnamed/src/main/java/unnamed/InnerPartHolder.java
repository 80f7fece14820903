/*
 * Wraps an element in a BodyPart, so one bind reaches this holder, the BodyPart, and through it
 * the paragraph and text-frame parts.
 */
package unnamed;

final class InnerPartHolder extends XmlBinding {


    InnerPartHolder(org.dom4j.Element node) {
        document = null;
        this.node = node;
        innerPart = new BodyPart(node);
    }

    private BodyPart innerPart;

    @Override
    public final void bind(org.dom4j.Element node) {
        super.bind(node);
        innerPart.bind(node);
    }

}
