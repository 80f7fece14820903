package unnamed;

/**
 * The { @code VerticalAlignRunProperties } class encapsulates the
 * vertical alignment of a run and provides an accessor to
 * the baseline, superscript or subscript value.
 */
public final class VerticalAlignRunProperties extends EnumElement
{
	/**
	 * Run vertical alignment: baseline, superscript or subscript.
	 */
	public static final class VerticalAlignRunValue extends NamedValue5
	{
		/**
		 * The codes start at 1, not 0, so they cannot be used as array indexes without an offset.
		 */
		public static final Lookup VALUES = new NamedValue5.Lookup(
			new VerticalAlignRunValue[]{
				new VerticalAlignRunValue(
					"baseline",
					1),
				new VerticalAlignRunValue(
					"superscript", 2),
				new VerticalAlignRunValue(
					"subscript", 3)});

		/**
		 * The XML token value.
		 *
		 * @param token The enumerated token.
		 * @param code  The enumerated code.
		 */
		private VerticalAlignRunValue(String token, int code)
		{
			// Private so that the three values in VALUES are the complete set.
			super(token, code);
		}
	}

	/**
	 * The { @code VerticalAlignRunProperties(Attribute } constructor
	 * creates a new instance of a Java object that represents the
	 * vertical alignment value of a run.
	 *
	 * @param attribute The XML attribute containing the alignment value.
	 */
	public VerticalAlignRunProperties(org.dom4j.Attribute attribute)
	{
		// Resolves the attribute against baseline, superscript and subscript only.
		super(attribute, VerticalAlignRunValue.VALUES);
	}
}
