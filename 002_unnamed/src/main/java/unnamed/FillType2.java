package unnamed;

/**
 * Wrapper for the fill type enumeration.
 *
 */
public final class FillType2 extends EnumElement {
	/**
	 * Construct an object representing the fill type enumeration.
	 *
	 * @param attribute
	 *            the attribute holding the value.
	 */
	public FillType2(org.dom4j.Attribute attribute) {
		// Attribute text is resolved only against FillTypeValue.values.
		super(attribute, FillTypeValue.values);
	}

	/**
	 * Enumerated value class for the fill type.
	 *
	 */
	static public final class FillTypeValue extends NamedValue5 {
		/**
		 * Ordinals 0 to 8 must equal each constant's position in values, so adding a constant
		 * means appending it in both places with the next number. "gradient", "gradientCenter",
		 * "gradientRadial" and "gradientUnscaled" are four distinct constants. Keep values below
		 * all of them.
		 */
		static public FillTypeValue GRADIENT_CENTER = new FillTypeValue("gradientCenter", 0);
		static public FillTypeValue SOLID = new FillTypeValue("solid", 1);
		static public FillTypeValue PATTERN = new FillTypeValue("pattern", 2);
		static public FillTypeValue TILE = new FillTypeValue("tile", 3);
		static public FillTypeValue FRAME = new FillTypeValue("frame", 4);
		static public FillTypeValue GRADIENT_UNSCALED = new FillTypeValue("gradientUnscaled", 5);
		static public FillTypeValue GRADIENT_RADIAL = new FillTypeValue("gradientRadial", 6);
		static public FillTypeValue GRADIENT = new FillTypeValue("gradient", 7);
		static public FillTypeValue BACKGROUND = new FillTypeValue("background", 8);

		/** Lookup table of fill type enumeration constants */
		static public final Lookup values = new Lookup(
				new FillTypeValue[] {
						GRADIENT_CENTER,
						SOLID,
						PATTERN,
						TILE,
						FRAME,
						GRADIENT_UNSCALED,
						GRADIENT_RADIAL,
						GRADIENT,
						BACKGROUND,
						});

		/**
		 * Construct object representing a fill type enumeration value.
		 *
		 * @param name
		 *            the string held by the corresponding XML attribute.
		 * @param value
		 *            the ordinal number of this constant within its enumeration.
		 */
		private FillTypeValue(String name, int value) {
			super(name, value);
		}
	}
}
