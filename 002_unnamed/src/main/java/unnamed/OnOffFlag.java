package unnamed;

/**
 * The { @code OnOffFlag } extends the wrapper object around
 * an XML attribute representing an on off value within the
 * WordprocessingML file.  The on off value represents an
 * attribute that is either "on" or "off".
 */
public final class OnOffFlag extends BooleanElement
{
	/**
	 * The { @code OnOffFlag(Attribute) } creates a new instance
	 * of a Java object that represents the on off identfier associated
	 * with
	 * some object.
	 * <p/>
	 * This constructor should be used when an existing XML attribute
	 * contains an on off property.
	 *
	 * @param attribute The XML attribute to wrap within this object.
	 */
	public OnOffFlag(org.dom4j.Attribute attribute)
	{
		// All storage is inherited; only getBoolean below differs from BooleanElement.
		super(attribute);
	}

	/**
	 * The { @code #getBoolean()} method returns a boolean value
	 * representing the on-off value.  { @code null} is returned when
	 * the XML attribute value is missing or empty.
	 *
	 * @return False, if the on-off value is "off", "0", or
	 * "false" (ignoring case for "off" and "false"), true otherwise.
	 */
	@Override
	public final Boolean getBoolean()
	{
		final String value = toString();

		// Only "off", "0" and "false" give false. Any other non-empty text, such as "on", "1" or
		// "yes", gives true. A missing or empty value gives null.
		return (value != null && value.length() > 0) ? (("off".equalsIgnoreCase(value) || "0"
			.equals(value) || "false".equalsIgnoreCase(value)) ? Boolean.FALSE : Boolean.TRUE)
			: null;
	}
}
