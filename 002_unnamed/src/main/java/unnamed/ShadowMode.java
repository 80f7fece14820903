package unnamed;

/**
 * Wrapper for the shadow mode enumeration.
 *
 */
public final class ShadowMode extends EnumElement {
	/**
	 * Construct enumeration
	 * @param attr the attribute holding the value
	 */
	public ShadowMode(org.dom4j.Attribute attr) {
		// Attribute text is resolved only against ShadowModeValue.values.
		super(attr, ShadowModeValue.values);
	}

	/**
	 * Enumerated value class for ShadowMode.
	 *
	 */
	static public final class ShadowModeValue extends NamedValue5 {
		/**
		 * These have the same names as ColorMode.ColorModeValue's AUTO and CUSTOM but are a separate class.
		 * Ordinals must match array positions, and values must stay below the constants.
		 */
		static public ShadowModeValue AUTO = new ShadowModeValue("auto", 0);
		static public ShadowModeValue CUSTOM = new ShadowModeValue("custom", 1);

		/** Lookup table of ShadowModeValue enumeration constants */
		static public final Lookup values = new Lookup(
				new ShadowModeValue[] {
						AUTO, CUSTOM, });

		/**
		 * Construct object representing ShadowMode enumeration value
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private ShadowModeValue(String name, int value) {
			super(name, value);
		}
	}
}
