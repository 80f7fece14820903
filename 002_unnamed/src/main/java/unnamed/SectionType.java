/*
 * Binds a section's type element and turns its val attribute into a SectionBreakType enum value.
 */
package unnamed;

public class SectionType extends XmlBinding {

	public static final String[] ELEMENT_NAMES = { "type" };
	public static final Class<?> TYPE = SectionType.class;

	public SectionType(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}

	/**
	 * Returns null when val is missing; otherwise SectionBreakType parses the attribute and its
	 * getEnumValue result is cast to SectionBreakValue.
	 */
	public final SectionBreakType.SectionBreakValue getType() {
		SectionBreakType.SectionBreakValue t = null;
		final org.dom4j.Element element = node;
		final org.dom4j.Attribute a1 = this.node.attribute("val");
		if (a1 != null) {
			t = (SectionBreakType.SectionBreakValue) (new SectionBreakType(a1)).getEnumValue();
		}
		return t;
	}
}
