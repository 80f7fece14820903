package unnamed;

/**
 * Wrapper for the color mode enumeration.
 *
 */
public final class ColorMode extends EnumElement {
	/**
	 * Construct enumeration
	 * @param attr the attribute holding the value
	 */
	public ColorMode(org.dom4j.Attribute attr) {
		// Attribute text is resolved only against ColorModeValue.values.
		super(attr, ColorModeValue.values);
	}

	/**
	 * Enumerated value class for ColorMode.
	 *
	 */
	static public final class ColorModeValue extends NamedValue5 {
		/**
		 * Each ordinal must equal the constant's position in values: AUTO 0, CUSTOM 1. Static
		 * fields initialize in textual order, so values must stay below the constants or it would
		 * be built from nulls.
		 */
		static public ColorModeValue AUTO = new ColorModeValue("auto", 0);
		static public ColorModeValue CUSTOM = new ColorModeValue("custom", 1);

		/** Lookup table of ColorModeValue enumeration constants */
		static public final Lookup values = new Lookup(
				new ColorModeValue[] {
						AUTO, CUSTOM, });

		/**
		 * Construct object representing ColorMode enumeration value
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private ColorModeValue(String name, int value) {
			super(name, value);
		}
	}
}
