/*
 * Binds the sectPrChange revision element through RevisionMark and registers its
 * "sectPrChange-sectPr" child with SectionProperties5.elementClass.
 */
package unnamed;

public class SectionPropertiesChange extends RevisionMark {

	public static final Class<?> TYPE = SectionPropertiesChange.class;

	private static final String[] ELEMENT_NAMES = { "sectPrChange" };

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "sectPr", SectionProperties5.elementClass);
	}

	public SectionPropertiesChange(org.dom4j.Element id) {
		super(id);
	}

	/**
	 * Wraps the sectPr child as a SectionProperties5, or returns null when absent.
	 */
	public final SectionProperties5 getSectPr() {
		SectionProperties5 sectPr = null;
		final org.dom4j.Element sectPrNode = getChildNode("sectPr");
		if (sectPrNode != null) {
			sectPr = new SectionProperties5(sectPrNode);
		}
		return sectPr;
	}

}
