package unnamed;

/**
 * Wrapper for the "wrap" element.
 *
 */
public class Wrap extends XmlBinding {
	static private final String[] elementNames = { "wrap", };
	static public final Class<?> elementClass = Wrap.class;

	/**
	 * Construct Java representation of the "wrap" element.
	 */
	public Wrap(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/**
	 * @return value of the optional "type" attribute.
	 */
	public final WrapType2.WrapTypeValue getType() {
		// Null when absent. The cast holds because WrapType2 resolves the text only against
		// WrapType2.WrapTypeValue.values.
		org.dom4j.Attribute attr = node.attribute("type");
		return (attr == null) ? null : (WrapType2.WrapTypeValue) new WrapType2(attr).getEnumValue();
	}

	/**
	 * @return value of the optional "side" attribute.
	 */
	public final WrapSide.WrapSideValue getSide() {
		// Null when absent. The cast holds because WrapSide resolves the text only against
		// WrapSide.WrapSideValue.values.
		org.dom4j.Attribute attr = node.attribute("side");
		return (attr == null) ? null : (WrapSide.WrapSideValue) new WrapSide(attr).getEnumValue();
	}
}
