/*
 * Wraps a dom4j blipFill element and gives typed access to its blip and srcRect children and its
 * rotWithShape attribute. Each getter builds a new wrapper on every call and returns null when the
 * child or attribute is missing.
 */
package unnamed;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class BlipFillElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"blipFill"
	};

	public static final Class<?> elementClass = BlipFillElement.class;

	static {
		// Runs once, at class initialization, and registers the blip, srcRect, tile and stretch
		// child names of the main drawing namespace with XmlObjectFactory.
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"blip",
			BlipElement.elementClass
		);
		// srcRect maps to RectangleOffsets, matching getSrcRect.
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"srcRect",
			RectangleOffsets.type
		);
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"tile",
			Tile.type
		);
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"stretch",
			Stretch.type
		);
	}

	public BlipFillElement(Element node) {
		this.document = null;
		this.node = node;
	}

	public final BlipElement getBlip() {
		Element childNode = getChildNode("blip");
		return childNode != null ? new BlipElement(childNode) : null;
	}

	public final RectangleOffsets getSrcRect() {
		Element childNode = getChildNode("srcRect");
		return childNode != null ? new RectangleOffsets(childNode) : null;
	}

	/**
	 * @attribute rotWithShape
	 */
	public final BooleanElement getRotWithShape() {
		Element node = this.node;
		Attribute attr = this.node.attribute("rotWithShape");
		return attr != null ? new BooleanElement(attr) : null;
	}
}
