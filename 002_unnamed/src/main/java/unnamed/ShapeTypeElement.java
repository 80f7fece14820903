/*
 * Wraps either a whole dom4j Document, leaving node null, or one Element, leaving document null;
 * each constructor asserts that its argument is non-null.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.Document;

public class ShapeTypeElement extends XmlBinding {
	public static final String[] tagNames = new String[] {
		"NOT_IMPLEMENTED"
	};

	public static final Class<?> elementClass = ShapeTypeElement.class;

	public ShapeTypeElement(Document document) {
		assert document != null;
		this.document = document;
		this.node = null;
	}

	public ShapeTypeElement(Element node) {
		assert node != null;
		this.document = null;
		this.node = node;
	}
}
