package unnamed;

/**
 * Wrapper for the "formulas" element.
 *
 */
public class Formulas extends XmlBinding {
	static private final String[] elementNames = { "formulas", };
	static public final Class<?> elementClass = Formulas.class;

	static { // inject Java implementation of formulas-f
		// Maps "f" inside "formulas" to Formula, the same class getFormulas builds directly.
		XmlObjectFactory.register(
				"urn:schemas-microsoft-com:vml", //
				"formulas-f", //
				Formula.elementClass);
	}

	/**
	 * Construct Java representation of the "formulas" element.
	 */
	public Formulas(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/**
	 *
	 * @return wrappers for the "f" child elements.
	 */
	public final Formula[] getFormulas() {
		// children.length is read with no null check, so this relies on getChildNodes returning an
		// array. With no "f" children the result is a zero-length array.
		org.dom4j.Element[] children = getChildNodes("f");
		int length = children.length;
		Formula[] formulas = new Formula[length];
		for (int i = 0; i < length; i++) {
			// Index i wraps child i, keeping the order getChildNodes returned. A fresh wrapper is
			// built on every call.
			formulas[i] = new Formula(children[i]);
		}
		return formulas;
	}
}
