/*
 * Wraps a dom4j blip element and reads its embed attribute; the static block registers this class
 * with XmlObjectFactory under the blip name in the main drawing namespace when the class is
 * initialized.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class BlipElement extends XmlBinding {
	public static final String[] tagNames = new String[] {
		"blip"
	};

	public static final Class<?> elementClass = BlipElement.class;

	static {
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"blip",
			BlipElement.elementClass
		);
	}

	public BlipElement(Element node) {
		this.document = null;
		this.node = node;
	}

	/**
	 * @attribute embed
	 */
	public final SignedTwips getEmbed() {
		Element node = this.node;
		Attribute attr = this.node.attribute("embed");
		return attr != null ? new SignedTwips(attr) : null;
	}
}
