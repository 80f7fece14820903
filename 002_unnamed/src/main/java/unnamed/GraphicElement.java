/*
 * Wraps a dom4j graphic element whose one accessor returns its graphicData child as a new
 * GraphicDataElement, or null when absent; loading the class registers GraphicDataElement under
 * the graphic-graphicData key.
 */
package unnamed;

import org.dom4j.Element;

public class GraphicElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"graphic"
	};

	public static final Class<?> elementClass = GraphicElement.class;

	static {
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"graphic-graphicData",
			GraphicDataElement.elementClass
		);
	}

	public GraphicElement(Element node) {
		this.document = null;
		this.node = node;
	}

	public final GraphicDataElement getGraphicData() {
		Element childNode = getChildNode("graphicData");
		return childNode != null ? new GraphicDataElement(childNode) : null;
	}
}
