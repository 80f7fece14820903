package unnamed;

/**
 * Wrapper for the wrap side enumeration.
 *
 */
public final class WrapSide extends EnumElement {
	/**
	 * Construct an object representing the wrap side enumeration.
	 *
	 * @param attribute
	 *            the attribute holding the value.
	 */
	public WrapSide(org.dom4j.Attribute attribute) {
		// Attribute text is resolved only against WrapSideValue.values.
		super(attribute, WrapSideValue.values);
	}

	/**
	 * Enumerated value class for the wrap side.
	 *
	 */
	static public final class WrapSideValue extends NamedValue5 {
		/**
		 * Ordinals must match array positions: BOTH 0, LEFT 1, RIGHT 2, LARGEST 3. Keep values
		 * below the constants, since static fields initialize in textual order.
		 */
		static public WrapSideValue BOTH = new WrapSideValue("both", 0);
		static public WrapSideValue LEFT = new WrapSideValue("left", 1);
		static public WrapSideValue RIGHT = new WrapSideValue("right", 2);
		static public WrapSideValue LARGEST = new WrapSideValue("largest", 3);

		/** Lookup table of wrap side enumeration constants */
		static public final Lookup values = new Lookup(
				new WrapSideValue[] {
						BOTH,
						LEFT,
						RIGHT,
						LARGEST,
						});

		/**
		 * Construct object representing a wrap side enumeration value.
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private WrapSideValue(String name, int value) {
			super(name, value);
		}
	}
}
