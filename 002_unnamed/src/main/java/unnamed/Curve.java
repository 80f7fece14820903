/*
 * Wraps a VML "curve" element with the same three child registrations as Arc, under "curve-" keys;
 * they run once at class initialization, so they are in place only after Curve has been
 * initialized.
 */
package unnamed;

/**
 * Wrapper for the "curve" element.
 *
 */
public class Curve extends VmlShapeBase {
	static private final String[] elementNames = { "curve", };
	static public final Class<?> elementClass = Curve.class;

	static {
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"curve-stroke", //
				VmlStroke.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"curve-fill", //
				FillElement.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"curve-textbox", //
				VmlTextBox.TYPE);
	}

	/**
	 * Construct Java representation of the "curve" element.
	 */
	public Curve(org.dom4j.Element node) {
		super(node);
	}
}
