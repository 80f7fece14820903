package unnamed;

/**
 * The { @code LeadingNumber } class is a wrapper around
 * a text attribute that
 * stores a number followed by other text.  Everything after the last digit
 * is ignored.  If there is no digit, no value is returned.
 */
public final class LeadingNumber extends FloatElement
{
	/**
	 * The { @code LeadingNumber(Attribute) } constructor creates a new
	 * instance of a Java object that wraps the given attribute.
	 *
	 * @param attribute The XML attribute holding the value.
	 */
	public LeadingNumber(org.dom4j.Attribute attribute)
	{
		super(attribute);
	}

	/**
	 * The { @code #toString()} method returns the trimmed value up to
	 * and including its last digit.
	 *
	 * @return The numeric part of the value, or null if there is none.
	 */
	@Override
	public final String toString()
	{
		String value = super.toString();

		if (value != null) {
			value = value.trim();

			final int dIndex = StringUtils.lastDigitIndex(value);

			return (dIndex >= 0) ? value.substring(0,
				(dIndex + 1))
				: null;
		}
		return null;
	}
}
