/*
 * Wraps a dom4j gd element and has no accessors; GuideListElement registers this class under the
 * avLst-gd key.
 */
package unnamed;

import org.dom4j.Element;

public class GeometryGuideElement extends XmlBinding {
	private static final String[] tagNames = new String[] {
		"gd"
	};

	public static final Class<?> elementClass = GeometryGuideElement.class;

	public GeometryGuideElement(Element node) {
		this.document = null;
		this.node = node;
	}
}
