/*
 * Wraps a dir element and converts its val attribute into a TextDirection4.TextDirectionValue,
 * returning null when val is absent.
 */
package unnamed;

/**
 * Declared final, so no subclass can change how val is read.
 */
public final class TextDirection2 extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"dir",
	};

	public TextDirection2(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final TextDirection4.TextDirectionValue getVal() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("val");
		return (attr != null ? (TextDirection4.TextDirectionValue)(new TextDirection4(attr)).getEnumValue() : null);
	}

}
