/*
 * Wraps a VML "image" element as a VmlShapeBase, registering stroke, fill and textbox classes
 * under "image-" keys in the VML namespace; the static block runs once, when Image is first
 * initialized, not per instance.
 */
package unnamed;

/**
 * Wrapper for the "image" element.
 *
 */
public class Image extends VmlShapeBase {
	static private final String[] elementNames = { "image", };
	static public final Class<?> elementClass = Image.class;

	static {
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"image-stroke", //
				VmlStroke.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"image-fill", //
				FillElement.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"image-textbox", //
				VmlTextBox.TYPE);
	}

	/**
	 * Construct Java representation of the "image" element.
	 */
	public Image(org.dom4j.Element node) {
		super(node);
	}
}
