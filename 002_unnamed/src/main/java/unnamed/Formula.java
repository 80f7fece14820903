package unnamed;

/**
 * Wrapper for the "f" element.
 *
 */
public class Formula extends XmlBinding {
	/**
	 * The factory maps "formulas-f" to this class, so each "f" inside "formulas" is wrapped here.
	 */
	static private final String[] elementNames = { "f", };
	static public final Class<?> elementClass = Formula.class;

	/**
	 * Construct Java representation of the "f" element.
	 */
	public Formula(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/**
	 * @return value of the "eqn" attribute.
	 */
	public final String getEqn() {
		// Equation text is returned as-is, and null when absent.
		org.dom4j.Attribute attr = node.attribute("eqn");
		return (attr != null) ? attr.getValue() : null;
	}
}
