/*
 * Wraps a VML "arc" element; its static block, run once when the class is initialized, registers
 * the classes for its stroke, fill and textbox children under "arc-" keys in the VML namespace.
 */
package unnamed;

/**
 * Wrapper for the "arc" element.
 *
 */
public class Arc extends VmlShapeBase {
	static private final String[] elementNames = { "arc", };
	static public final Class<?> elementClass = Arc.class;

	static {
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"arc-stroke", //
				VmlStroke.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"arc-fill", //
				FillElement.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"arc-textbox", //
				VmlTextBox.TYPE);
	}

	/**
	 * Construct Java representation of the "arc" element.
	 */
	public Arc(org.dom4j.Element node) {
		super(node);
	}
}
