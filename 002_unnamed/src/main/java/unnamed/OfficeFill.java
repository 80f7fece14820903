package unnamed;

/**
 * Wrapper for the "fill" element in the office namespace. FillElement registers this class and
 * returns it from getFill.
 */
public class OfficeFill extends XmlBinding {
	static private final String[] elementNames = { "fill", };
	static public final Class<?> elementClass = OfficeFill.class;

	/**
	 * Construct Java representation of the "fill" element.
	 */
	public OfficeFill(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/** @return wrapper for the optional "type" attribute. */
	public final FillType2 getType() {
		// A new FillType2 is built per call, and null is returned when the attribute is absent.
		org.dom4j.Attribute attr = node.attribute("type");
		return (attr != null) ? new FillType2(attr) : null;
	}
}
