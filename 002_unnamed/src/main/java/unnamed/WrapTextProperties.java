package unnamed;

/**
 * The { @code WrapTextProperties } class encapsulates the
 * "WrapTextProperties" type declared in the wml-main.xsd schema and
 * provides
 * an accessor to the "wrapText" attribute value.
 */
public final class WrapTextProperties extends EnumElement
{
	/**
	 * The wrap text values for an image.
	 */
	public static final class WrapTextValue extends NamedValue5
	{
		/**
		 * Four tokens with codes 0 to 3. The getWrapText methods of the wrap classes cast to
		 * WrapTextValue, so every entry here must be of that type.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new WrapTextValue[]{
				new WrapTextValue("bothSides",
					0),
				new WrapTextValue("left", 1),
				new WrapTextValue("right", 2),
				new WrapTextValue("largest",
					3)});

		/**
		 * The XML token value.
		 */
		private WrapTextValue(String value, int code)
		{
			// Private so that the four values in VALUES are the only ones.
			super(value, code);
		}
	}

	/**
	 * The { @code WrapTextProperties(Attribute) } constructor
	 * creates a new instance of a Java object that represents the
	 * "wrapText" attribute.
	 * <p/>
	 * This constructor should be used to wrap an existing content type
	 * to consume its
	 * content in an object-oriented fashion.
	 *
	 * @param attribute The XML "wrapText" attribute from the
	 *                  WordprocessingML file.
	 */
	public WrapTextProperties(org.dom4j.Attribute attribute)
	{
		// Resolves the wrapText attribute against the four values above. The wrap classes
		// construct this only after checking that the attribute is present.
		super(attribute, WrapTextValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns an enumerated value
	 * representing the type of wrapping around text on the provided
	 * drawing.  These values include the following:
	 * <ul>
	 * <li><b >bothSides</b >Text on both sides of object </li>
	 * <li><b >left</b >Text only on left of object             </li>
	 * <li><b >right</b >Text only on right of object         </li>
	 * <li><b >largest</b >Text only side larger of object       </li>
	 * </ul>
	 *
	 * @return An enumerated value representing the type of text wrapping
	 * to use around the provided drawing.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Narrows the inherited value to WrapTextValue. Callers such as getWrapText cast on this
		// basis.
		return (WrapTextValue)super.getEnumValue();
	}
}
