package unnamed;

/**
 * The { @code TabAlignProperties } class provides an accessor to an
 * enumerated alignment attribute with the values left, center, right,
 * inside and outside.
 */
public final class TabAlignProperties extends EnumElement
{

	/**
	 * The alignment types.
	 */
	public static final class TabAlignValue extends NamedValue5
	{

		/**
		 * The token values.
		 */
		public static TabAlignValue LEFT = new TabAlignValue(
				"left", 1),
			CENTER = new TabAlignValue("center", 2),
			RIGHT = new TabAlignValue("right", 3),
			INSIDE = new TabAlignValue("inside", 4),
			OUTSIDE = new TabAlignValue("outside", 5);

		// The alignment values.
		public static final Lookup VALUES = new Lookup(
			new TabAlignValue[]{LEFT,
				CENTER,
				RIGHT,
				INSIDE,
				OUTSIDE});

		/**
		 * The private token value.
		 *
		 * @param token The token.
		 * @param code  The integer code value.
		 */
		private TabAlignValue(String token, int code)
		{
			// Private so that the five constants are the only TabAlignValue objects. Their codes
			// run from 1 to 5, not from 0.
			super(token, code);
		}
	}

	/**
	 * The { @code TabAlignProperties#(Attribute) } constructor
	 * creates a new instance of a Java object that represents an
	 * alignment attribute.
	 *
	 * @param attribute The XML attribute containing the alignment data.
	 */
	public TabAlignProperties(org.dom4j.Attribute attribute)
	{
		// Resolves the attribute against left, center, right, inside and outside only.
		super(attribute, TabAlignValue.VALUES);
	}

}
