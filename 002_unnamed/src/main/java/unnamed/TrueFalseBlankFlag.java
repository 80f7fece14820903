package unnamed;

/**
 * Accepts lowercase and capitalised true and false, the letters t and f, and an empty value, which
 * has its own token with code 4.
 */
public class TrueFalseBlankFlag extends EnumElement
{
	/**
	 * Seven spellings with codes 0 to 6. "TRUE" in capitals is not among them.
	 */
	public static final class TrueFalseBlankValue extends NamedValue5
	{
		/**
		 * Singleton values.
		 */
		public static TrueFalseBlankValue T_VALUE = new TrueFalseBlankValue("t",
			0),
			F_VALUE = new TrueFalseBlankValue("f", 1),
			TRUE_VALUE = new TrueFalseBlankValue("true", 2),
			FALSE_VALUE = new TrueFalseBlankValue("false", 3),
			EMPTY_VALUE = new TrueFalseBlankValue("", 4),
			TRUE_CAPITAL_VALUE = new TrueFalseBlankValue("True", 5),
			FALSE_CAPITAL_VALUE = new TrueFalseBlankValue("False", 6);

		/**
		 * The values within this element.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new TrueFalseBlankValue[]{T_VALUE,
				F_VALUE,
				TRUE_VALUE,
				FALSE_VALUE,
				EMPTY_VALUE,
				TRUE_CAPITAL_VALUE,
				FALSE_CAPITAL_VALUE});

		/**
		 * The private constructor.
		 *
		 * @param token The enumerated token.
		 * @param code  The enumerated code.
		 */
		private TrueFalseBlankValue(String token, int code)
		{
			super(token, code);
		}
	}

	/**
	 * The names of all XML elements implementing the truefalseblank type.
	 */
	public final static String[] NAMES = { "truefalseblank" };

	/**
	 * Java class reference for the TrueFalseBlankFlag class.
	 */
	public final static Class<?> TYPE = TrueFalseBlankFlag.class;

	/**
	 * Node form; it uses the same seven-value table as the attribute form.
	 */
	public TrueFalseBlankFlag(org.dom4j.Element node)
	{
		super(node, TrueFalseBlankValue.VALUES);
	}

	/**
	 * Attribute form of the same lookup.
	 */
	public TrueFalseBlankFlag(org.dom4j.Attribute attribute)
	{
		super(attribute, TrueFalseBlankValue.VALUES);
	}

}
