package unnamed;

/**
 * Reads an attribute written as hexadecimal digits and exposes only its last six characters.
 */
public final class HexValue extends IntegerAttribute
{
	/**
	 * The { @code #(Attribute) } constructor creates a new instance of
	 * a Java integer representing an attribute value that is stored as
	 * hexadecimal
	 * digits.
	 * <p/>
	 * This constructor should be used whenever a WordprocessingML element or
	 * attribute
	 * represents a value as a hexadecimal integer.
	 *
	 * @param attribute The XML attribute containing the hexadecimal digits.
	 */
	public HexValue(org.dom4j.Attribute attribute)
	{
		super(attribute);
	}

	/**
	 * The { @code #getInteger()} method retrieves the contents of the
	 * wrapped XML attribute as a Java integer instance.
	 *
	 * @return An integer representing the base-10 value of an XML hex string.
	 */
	@Override
	public final Integer getInteger()
	{
		final String value = toString();

		// Parses only the trimmed tail from toString. For example, "FF00AA11" is parsed as
		// "00AA11".
		return (value != null) ? ParseUtils.parseHexInteger(value) : null;
	}

	/**
	 * The { @code #toString()} method retrieves the last six characters
	 * of the wrapped XML attribute value.
	 *
	 * @return The hexadecimal digits of the XML attribute value.
	 */
	@Override
	public final String toString()
	{
		String value = super.toString();

		if (value == null) {
			return null;
		}

		final int length = value.length();

		// Keeps at most the last six characters. A shorter value such as "ABC" is returned whole.
		return value.substring((length > 6) ? (length - 6) : 0,
			length);
	}
}
