/*
 * Wraps a VML "group" element, a VmlElementBase rather than a shape base, and at class
 * initialization registers classes for thirteen child kinds under "group-" keys in the VML
 * namespace: stroke, fill, nested groups and the shape classes. No textbox class is registered
 * here.
 */
package unnamed;

/**
 * Wrapper for the "group" element.
 *
 */
public class Group extends VmlElementBase {
	static private final String[] elementNames = { "group", };
	static public final Class<?> elementClass = Group.class;

	static {
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-stroke", //
				VmlStroke.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-fill", //
				FillElement.elementClass);
		// Registering Group itself under "group-group" maps a group inside a group back to Group;
		// elementClass is already set here because static field initializers run in textual order
		// before this block, so moving the field below the block would register null.
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-group", //
				elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-shape", //
				VmlShape.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-shapetype", //
				VmlShapeType.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-arc", //
				Arc.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-curve", //
				Curve.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-image", //
				Image.elementClass);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-line", //
				VmlLine.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-oval", //
				VmlOval.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-polyline", //
				VmlPolyline.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-rect", //
				VmlRect.TYPE);
		XmlObjectFactory.register( //
				"urn:schemas-microsoft-com:vml", //
				"group-roundrect", //
				VmlRoundRect.TYPE);
	}

	/**
	 * Construct Java representation of the "group" element.
	 */
	public Group(org.dom4j.Element node) {
		super(node);
	}
}
