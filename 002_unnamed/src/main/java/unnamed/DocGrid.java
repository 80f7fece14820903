/*
 * Wraps a docGrid element and reads three attributes: type is converted to a
 * GridType.GridTypeValue enum, while linePitch and charSpace stay wrapped as RawElement; each
 * getter returns null when its attribute is absent.
 */
package unnamed;

public class DocGrid extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"docGrid",
	};

	public static final Class<?> elementClass = DocGrid.class;

	public DocGrid(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final GridType.GridTypeValue getType() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("type");
		// The cast assumes GridType.getEnumValue returns a GridTypeValue; any other runtime type
		// throws ClassCastException here.
		return (attr == null ? null : ((GridType.GridTypeValue)(new GridType(attr)).getEnumValue()));
	}

	public final RawElement getLinePitch() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("linePitch");
		return (attr != null ? new RawElement(attr) : null);
	}

	public final RawElement getCharSpace() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("charSpace");
		return (attr != null ? new RawElement(attr) : null);
	}

}
