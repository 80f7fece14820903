package unnamed;

/**
 * Wrapper for the "fill" element.
 *
 */
public class FillElement extends XmlBinding {
	/**
	 * Shares the local name "fill" with OfficeFill. The two are told apart by namespace.
	 */
	static private final String[] elementNames = { "fill", };
	/**
	 * The office-namespace registration below runs when this class initializes. Reading
	 * OfficeFill.elementClass also initializes OfficeFill.
	 */
	static public final Class<?> elementClass = FillElement.class;

	/** namespace for r:id attribute */
	static protected final org.dom4j.Namespace relationshipNamespace = new org.dom4j.Namespace(
			"r",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships");

	static { // register the wrapper for the "fill" element in the
		// "office" namespace
		XmlObjectFactory.register(
				"urn:schemas-microsoft-com:office:office", //
				"fill", //
				OfficeFill.elementClass);
	}

	/**
	 * Construct Java representation of the "fill" element.
	 */
	public FillElement(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/** @return wrapper for the "on" attribute. */
	public final BooleanFlag2 getOn() {
		org.dom4j.Attribute attr = node.attribute("on");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/**
	 * @return wrapper for the optional "fill" child element.
	 */
	public final OfficeFill getFill() {
		// Only the child returned by getChildNode is wrapped. When none is found, null is
		// returned.
		org.dom4j.Element child = getChildNode("fill");
		return (child != null) ? new OfficeFill(child) : null;
	}

	/** @return wrapper for the optional "type" attribute. */
	public final VmlFillType getType() {
		// The VML "type" attribute uses VmlFillType, while the office "fill" child's type uses
		// FillType2.
		org.dom4j.Attribute attr = node.attribute("type");
		return (attr != null) ? new VmlFillType(attr) : null;
	}

	/** @return wrapper for the optional "opacity" attribute. */
	public final PointsValue getOpacity() {
		// opacity and opacity2 are read independently, and neither falls back to the other.
		org.dom4j.Attribute attr = node.attribute("opacity");
		return (attr != null) ? new PointsValue(attr) : null;
	}

	/** @return wrapper for the optional "color2" attribute. */
	public final TwipsValue getColor2() {
		org.dom4j.Attribute attr = node.attribute("color2");
		return (attr != null) ? new TwipsValue(attr) : null;
	}

	/** @return value of the optional "colors" attribute. */
	public final String getColors() {
		org.dom4j.Attribute attr = node.attribute("colors");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "angle" attribute. */
	public final DoubleElement getAngle() {
		// angle is wrapped as DoubleElement, while colors and the focus attributes stay raw
		// strings.
		org.dom4j.Attribute attr = node.attribute("angle");
		return (attr != null) ? new DoubleElement(attr) : null;
	}

	/** @return value of the optional "focus" attribute. */
	public final String getFocus() {
		org.dom4j.Attribute attr = node.attribute("focus");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "focussize" attribute. */
	public final String getFocusSize() {
		org.dom4j.Attribute attr = node.attribute("focussize");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return value of the optional "focusposition" attribute. */
	public final String getFocusPosition() {
		org.dom4j.Attribute attr = node.attribute("focusposition");
		return (attr != null) ? attr.getValue() : null;
	}

	/** @return wrapper for the optional "opacity2" attribute. */
	public final PointsValue getOpacity2() {
		org.dom4j.Attribute attr = node.attribute("opacity2");
		return (attr != null) ? new PointsValue(attr) : null;
	}

	/** @return wrapper for the optional "rotate" attribute. */
	public final BooleanFlag2 getRotate() {
		org.dom4j.Attribute attr = node.attribute("rotate");
		return (attr != null) ? new BooleanFlag2(attr) : null;
	}

	/** @return wrapper for the optional "r:id" attribute. */
	public final SignedTwips getId() {
		// The QName is rebuilt on each call. dom4j matches namespace URI and local name, so an
		// "id" attribute without the relationships namespace is not returned, whatever prefix the
		// document uses.
		org.dom4j.QName qname = new org.dom4j.QName("id", relationshipNamespace);
		org.dom4j.Attribute attr = node.attribute(qname);
		return (attr != null) ? new SignedTwips(attr) : null;
	}

	/** @return wrapper for the optional "color" attribute. */
	public final TwipsValue getColor() {
		org.dom4j.Attribute attr = node.attribute("color");
		return (attr != null) ? new TwipsValue(attr) : null;
	}
}
