/*
 * Binds the sectPr section-properties element on top of SectionProperties5 and registers its child
 * element classes with XmlObjectFactory under keys of the form "sectPr-child". Its getters look up
 * children through getChildNodes and getChildNode and wrap each dom4j element found in a new
 * binding object on every call. The list getters return arrays, and getSectPrChange returns null
 * when the child is missing.
 */
package unnamed;

public class SectionProperties4 extends SectionProperties5 {

	public static final Class<?> TYPE = SectionProperties4.class;

	/**
	 * Entry 0, "sectPr", is the prefix of every registration key in the static block.
	 */
	private static final String[] ELEMENT_NAMES = { "sectPr" };

	static {
		// headerReference and footerReference (next call) both map to HeaderFooterReference.TYPE;
		// the two getters below rely on this shared class.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "headerReference", HeaderFooterReference.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "footerReference", HeaderFooterReference.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "docGrid", DocGrid.elementClass);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "type", SectionType.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "pgSz", PageSize2.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "pgMar", PageMargins2.TYPE);

		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "cols", Columns2.elementClass);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "titlePg", OnOffValue.TYPE);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "pgNumType", PageNumberType.TYPE);

		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main", ELEMENT_NAMES[0]
				+ '-' + "bidi", OnOffValue.TYPE);

		// Registers sectPrChange, whose class SectionPropertiesChange itself registers a nested
		// sectPr child, so a section can carry a changed copy of its own properties.
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "sectPrChange",
				SectionPropertiesChange.TYPE);

	}

	/**
	 * After super(id) has run, the constructor sets document to null and node to id again, so
	 * these two fields end up with these values whatever the superclass constructor assigned.
	 */
	public SectionProperties4(org.dom4j.Element id) {
		super(id);
		this.document = null;
		this.node = id;
	}

	/**
	 * Builds one new HeaderFooterReference per headerReference child, keeping the index order that
	 * getChildNodes returns. With no such child the array has length 0, so callers get an empty
	 * array rather than null.
	 */
	public final HeaderFooterReference[] getHeaderReferences() {
		final org.dom4j.Element[] nodes = getChildNodes("headerReference");
		int num = nodes.length;
		HeaderFooterReference[] reqs = new HeaderFooterReference[num];
		for (int i = 0; i < num; i++) {
			reqs[i] = new HeaderFooterReference(nodes[i]);
		}
		return reqs;
	}

	/**
	 * Same steps as getHeaderReferences but for footerReference children; two footerReference
	 * children give a two-element array, with reqs[0] wrapping nodes[0].
	 */
	public final HeaderFooterReference[] getFooterReferences() {
		final org.dom4j.Element[] nodes = getChildNodes("footerReference");
		int num = nodes.length;
		HeaderFooterReference[] reqs = new HeaderFooterReference[num];
		for (int i = 0; i < num; i++) {
			reqs[i] = new HeaderFooterReference(nodes[i]);
		}
		return reqs;
	}

	/**
	 * Returns null when no sectPrChange child exists; otherwise each call wraps the element in a
	 * new SectionPropertiesChange.
	 */
	public final SectionPropertiesChange getSectPrChange() {
		SectionPropertiesChange sectPrChange = null;
		final org.dom4j.Element sc = getChildNode("sectPrChange");
		if (sc != null) {
			sectPrChange = new SectionPropertiesChange(sc);
		}
		return sectPrChange;
	}
}
