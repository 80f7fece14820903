/*
 * Wraps an eastAsianLayout element and reads its attributes on demand: id as a RawElement,
 * combine, vert and vertCompress as OnOffFlag, and combineBrackets as an EnclosureType enum value.
 * Each getter looks its attribute up by name on the wrapped node every time it is called and
 * returns null when the attribute is missing.
 */
package unnamed;

public class EastAsianLayout extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"eastAsianLayout",
	};

	public static final Class<?> elementClass = EastAsianLayout.class;

	public EastAsianLayout(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final RawElement getId() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("id");
		return (attr == null ? null : new RawElement(attr));
	}

	public final OnOffFlag getCombine() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("combine");
		return (attr == null ? null : new OnOffFlag(attr));
	}

	public final EnclosureType.EnclosureTypeValue getCombineBrackets() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("combineBrackets");
		// The cast to EnclosureTypeValue throws ClassCastException if getEnumValue yields another
		// type; an absent attribute skips the conversion entirely.
		return (attr == null ? null : (EnclosureType.EnclosureTypeValue)(new EnclosureType(attr)).getEnumValue());
	}

	public final OnOffFlag getVert() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("vert");
		return (attr == null ? null : new OnOffFlag(attr));
	}

	public final OnOffFlag getVertCompress() {
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attr = this.node.attribute("vertCompress");
		return (attr == null ? null : new OnOffFlag(attr));
	}

}
