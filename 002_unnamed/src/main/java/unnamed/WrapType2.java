package unnamed;

/**
 * Wrapper for the wrap type enumeration.
 *
 */
public final class WrapType2 extends EnumElement {
	/**
	 * Construct an object representing the wrap type enumeration.
	 *
	 * @param attribute
	 *            the attribute holding the value.
	 */
	public WrapType2(org.dom4j.Attribute attribute) {
		// Attribute text is resolved only against WrapTypeValue.values.
		super(attribute, WrapTypeValue.values);
	}

	/**
	 * Enumerated value class for the wrap type.
	 *
	 */
	static public final class WrapTypeValue extends NamedValue5 {
		/**
		 * Ordinals must match array positions, from TOP_AND_BOTTOM 0 to THROUGH 4. Keep values
		 * below the constants, since static fields initialize in textual order.
		 */
		static public WrapTypeValue TOP_AND_BOTTOM = new WrapTypeValue("topAndBottom", 0);
		static public WrapTypeValue SQUARE = new WrapTypeValue("square", 1);
		static public WrapTypeValue NONE = new WrapTypeValue("none", 2);
		static public WrapTypeValue TIGHT = new WrapTypeValue("tight", 3);
		static public WrapTypeValue THROUGH = new WrapTypeValue("through", 4);

		/** Lookup table of wrap type enumeration constants */
		static public final Lookup values = new Lookup(
				new WrapTypeValue[] {
						TOP_AND_BOTTOM,
						SQUARE,
						NONE,
						TIGHT,
						THROUGH,
						});

		/**
		 * Construct object representing a wrap type enumeration value.
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private WrapTypeValue(String name, int value) {
			super(name, value);
		}
	}
}
