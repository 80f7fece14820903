/*
 * Wraps a fitText element: getId returns its id attribute as a RawElement and getVal returns val
 * as a LongMeasure, each null when that attribute is absent.
 */
package unnamed;

public class FitText extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"fitText",
	};

	public static final Class<?> elementClass = FitText.class;

	public FitText(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final RawElement getId() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("id");
		return (attr == null ? null : new RawElement(attr));
	}

	public final LongMeasure getVal() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("val");
		return (attr == null ? null : new LongMeasure(attr));
	}

}
