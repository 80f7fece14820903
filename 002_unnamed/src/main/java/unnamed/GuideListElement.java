/*
 * Wraps a dom4j avLst element and has no accessors; loading the class registers
 * GeometryGuideElement with XmlObjectFactory under the combined avLst-gd key in the main drawing
 * namespace.
 */
package unnamed;

import org.dom4j.Element;

public class GuideListElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"avLst"
	};

	public static final Class<?> elementClass = GuideListElement.class;

	static {
		XmlObjectFactory.register(
			"http://schemas.openxmlformats.org/drawingml/2006/main",
			"avLst-gd",
			GeometryGuideElement.elementClass
		);
	}

	public GuideListElement(Element node) {
		this.document = null;
		this.node = node;
	}
}
