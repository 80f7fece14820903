/*
 * Wraps a dom4j graphicData element and returns its pic, relIds or chart child wrapped in PartA,
 * DiagramRelIdsElement or PartC. Each call builds a new wrapper, and returns null when the child
 * is missing.
 */
package unnamed;

import org.dom4j.Element;

public class GraphicDataElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"graphicData"
	};

	public static final Class<?> elementClass = GraphicDataElement.class;

	static {
		// At class initialization, registers the three child names, each under its own picture,
		// diagram or chart namespace rather than the main one.
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/picture",
			"pic",
			PartA.type
		);
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/diagram",
			"relIds",
			DiagramRelIdsElement.elementClass
		);
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/chart",
			"chart",
			PartC.type
		);
	}

	public GraphicDataElement(Element node) {
		this.document = null;
		this.node = node;
	}

	public final PartA getPic() {
		Element childNode = getChildNode("pic");
		return childNode != null ? new PartA(childNode) : null;
	}

	public final DiagramRelIdsElement getRelIds() {
		Element childNode = getChildNode("relIds");
		return childNode != null ? new DiagramRelIdsElement(childNode) : null;
	}

	public final PartC getChart() {
		Element childNode = getChildNode("chart");
		return childNode != null ? new PartC(childNode) : null;
	}
}
