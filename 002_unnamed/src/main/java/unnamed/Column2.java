/*
 * Wraps a dom4j element for one column entry and reads its space and w attributes as LongMeasure
 * values, returning null for either attribute the element lacks.
 */
package unnamed;

public class Column2 extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"col",
	};

	public static final Class<?> elementClass = Column2.class;

	public Column2(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final LongMeasure getSpace() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("space");
		return (attr == null ? null : new LongMeasure(attr));
	}

	public final LongMeasure getWidth() {
		final org.dom4j.Element node = this.node;
		// The width is read from the attribute named w, not width.
		final org.dom4j.Attribute attr = this.node.attribute("w");
		return (attr == null ? null : new LongMeasure(attr));
	}

}
