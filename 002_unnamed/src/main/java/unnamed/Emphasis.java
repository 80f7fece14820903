/*
 * Wraps an em element and turns its val attribute into an EmphasisMarkType enum value, or null
 * when val is absent.
 */
package unnamed;

public class Emphasis extends XmlBinding {

    private static final String[] tagNames = new String[] {
        "em",
    };

    public static final Class<?> elementClass = Emphasis.class;

    public Emphasis(final org.dom4j.Element node) {
        this.document = null;
        this.node = node;
    }

    public final EmphasisMarkType.EmphasisMarkTypeValue getVal() {
        final org.dom4j.Element node = this.node;
        final org.dom4j.Attribute attr = this.node.attribute("val");
        // The attribute wrapper is built on each call and dropped once getEnumValue returns.
        return (attr == null ? null : (EmphasisMarkType.EmphasisMarkTypeValue)(new EmphasisMarkType(attr)).getEnumValue());
    }

}
