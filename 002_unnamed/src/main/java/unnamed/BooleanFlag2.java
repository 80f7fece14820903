package unnamed;

/**
 * The { @code BooleanFlag2 } class encapsulates the "boolean"
 * type declared in the wml.xsd schema and provides a basic
 * accessor to the attribute
 * value.  A BooleanFlag2 object wraps an existing XML attribute to provide
 * a different
 * (and at times more intuitive) accessor mechanism to the attributes and
 * value within it.
 */
public final class BooleanFlag2 extends EnumElement
{
	/**
	 * Boolean enumerated values.
	 */
	public static final class BooleanFlagValue extends NamedValue5
	{
		/**
		 * Singleton values.
		 */
		public static BooleanFlagValue T_VALUE = new BooleanFlagValue("t",
			0),
			F_VALUE = new BooleanFlagValue("f", 1),
			TRUE_VALUE = new BooleanFlagValue("true", 2),
			FALSE_VALUE = new BooleanFlagValue("false", 3);

		/**
		 * The values within this element.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new BooleanFlagValue[]{T_VALUE,
				F_VALUE,
				TRUE_VALUE,
				FALSE_VALUE});

		/**
		 * The private constructor.
		 *
		 * @param token The enumerated token.
		 * @param code  The enumerated code.
		 */
		private BooleanFlagValue(String token, int code)
		{
			// Private, so the four constants above are the only BooleanFlagValue objects, and the
			// identity checks in getBoolean depend on that.
			super(token, code);
		}
	}

	/**
	 * The { @code BooleanFlag2(Attribute) } constructor creates a
	 * new instance of a Java object that represents an attribute
	 * that contains a boolean value.
	 * <p/>
	 * This constructor should be used to wrap an existing "t", "f",
	 * "true" or "false" value attribute from the WordprocessingML file.
	 *
	 * @param attribute The XML "val" attribute from the WordprocessingML
	 *                  file.
	 */
	public BooleanFlag2(org.dom4j.Attribute attribute)
	{
		// The value is resolved against exactly "t", "f", "true" and "false".
		super(attribute, BooleanFlagValue.VALUES);
	}

	/**
	 * The { @code #getBoolean()} method retrieves the value of a
	 * boolean type attribute.
	 *
	 * @return A boolean value consisting of 't'/'f' or 'true'/'false'.
	 */
	@Override
	public final Boolean getBoolean()
	{
		// Null here means the value did not resolve to any of the four tokens, and getBoolean then
		// returns null as well.
		final BooleanFlagValue value = (BooleanFlagValue)super.getEnumValue();

		// "t" and "true" give true; "f", "false" and any other resolved value give false. The ==
		// checks rely on the lookup returning these same constant objects.
		return (value != null) ? ((BooleanFlagValue.TRUE_VALUE == value || BooleanFlagValue.T_VALUE ==
			value) ? Boolean.valueOf(true)
			: ((BooleanFlagValue.FALSE_VALUE == value || BooleanFlagValue.F_VALUE ==
			value ? Boolean.valueOf(false)
			: Boolean.valueOf(false)))) : null;
	}
}
