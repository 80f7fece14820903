/*
 * Wraps a dom4j relIds element and exposes its dm, lo, qs and cs attributes through four getters.
 * Each getter wraps the attribute, found by name, in a new SignedTwips, or returns null when the
 * attribute is absent. The class has no static block; GraphicDataElement registers it with
 * XmlObjectFactory under the diagram namespace.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class DiagramRelIdsElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"relIds"
	};

	public static final Class<?> elementClass = DiagramRelIdsElement.class;

	public DiagramRelIdsElement(Element node) {
		this.document = null;
		this.node = node;
	}

	/**
	 * @attribute dm
	 */
	public final SignedTwips getDataModel() {
		Element node = this.node;
		Attribute attr = this.node.attribute("dm");
		return attr != null ? new SignedTwips(attr) : null;
	}

	/**
	 * @attribute lo
	 */
	public final SignedTwips getLayout() {
		Element node = this.node;
		Attribute attr = this.node.attribute("lo");
		return attr != null ? new SignedTwips(attr) : null;
	}

	/**
	 * @attribute qs
	 */
	public final SignedTwips getQuickStyle() {
		Element node = this.node;
		Attribute attr = this.node.attribute("qs");
		return attr != null ? new SignedTwips(attr) : null;
	}

	/**
	 * @attribute cs
	 */
	public final SignedTwips getColorStyle() {
		Element node = this.node;
		Attribute attr = this.node.attribute("cs");
		return attr != null ? new SignedTwips(attr) : null;
	}
}
