/*
 * Reads the type and hash attributes of a wrapped dom4j element; getType resolves type to an
 * ImageFormat through ImageTypeNode and returns null when the attribute is absent or its value
 * matches no format.
 */
package unnamed;

public final class ImageElement extends ElementBase {

    public ImageElement(org.dom4j.Element element) {
        node = element;
    }

    public final ImageTypeNode.ImageFormat getType() {
        org.dom4j.Attribute typeAttr = node.attribute("type");
        return typeAttr != null ? (ImageTypeNode.ImageFormat) new ImageTypeNode(typeAttr).resolve() : null;
    }

    public final String getHash() {
        org.dom4j.Attribute hashNode = node.attribute("hash");
        return hashNode != null ? hashNode.getValue() : null;

    }
}
