package unnamed;

/**
 * { @class HorizontalRelativeProperties } class encapsulates the
 * "HorizontalRelativeProperties" type declared
 * in the wml-main.xsd schema
 * and provides
 * member accessors to each attribute.
 */

public final class HorizontalRelativeProperties extends EnumElement
{
	/**
	 * Horizontal relative value (margin, page, column, character,
	 * leftMargin, rightMargin, insideMargin, outsideMargin).
	 */
	public static final class HorizontalRelativeValue extends NamedValue5
	{
		/**
		 * Eight anchors with codes 0 to 7 in declaration order. The constructor is private, so
		 * this array is the complete set and a new anchor must be added here.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new HorizontalRelativeValue[]{
				new HorizontalRelativeValue(
					"margin", 0),
				new HorizontalRelativeValue(
					"page", 1),
				new HorizontalRelativeValue(
					"column", 2),
				new HorizontalRelativeValue(
					"character", 3),
				new HorizontalRelativeValue(
					"leftMargin", 4),
				new HorizontalRelativeValue(
					"rightMargin", 5),
				new HorizontalRelativeValue(
					"insideMargin", 6),
				new HorizontalRelativeValue(
					"outsideMargin", 7)});

		/**
		 * Private so that only the eight values in VALUES exist.
		 */
		private HorizontalRelativeValue(String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The { @code HorizontalRelativeProperties(Attribute) }
	 * constructor creates a new instance of a Java object that represents the
	 * CT_HorizontalRelativeProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing horizontal relative
	 * attribute to consume its
	 * content in an object-oriented fashion.
	 *
	 * @param attribute The XML relativeFrom attribute from the
	 *                  WordprocessingML file.
	 */
	public HorizontalRelativeProperties(org.dom4j.Attribute attribute)
	{
		// Only an attribute form exists, because relativeFrom is always an attribute; its token is
		// resolved against the eight values above.
		super(attribute, HorizontalRelativeValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns the data value represented
	 * by an XML attribute containing a horizontal relative value.
	 *
	 * @return The horizontal relative to use on the associated
	 * drawing object.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Returns the same object as getRelativeTo, typed as NamedValue5 for the EnumElement
		// override.
		return (HorizontalRelativeValue)super.getEnumValue();
	}

	/**
	 * The { @code #getRelativeTo()} method returns an enumerated value
	 * representing the object that the horizontal position is relative to.
	 * <ul>
	 * <li><b >margin</b >Left Margin</li>
	 * <li><b >page</b >Relative to the left edge of the page</li>
	 * <li><b >column</b >Relative to the text columns of the current section</li>
	 * <li><b >character</b >Relative to the left side of the text character the
	 * drawing is anchored to</li>
	 * <li><b >leftMargin</b >Relative to the left margin of page</li>
	 * <li><b >rightMargin</b >Relative to the right margin of page</li>
	 * <li><b >insideMargin</b >Relative to the inside margin of page</li>
	 * <li><b >outsideMargin</b >Relative to the outside margin of page</li>
	 * </ul>
	 *
	 * @return An enumerated value representing the horizontal relative special
	 * to use
	 * with a particular drawing object.
	 */
	public final HorizontalRelativeValue getRelativeTo()
	{
		// Typed accessor that returns a HorizontalRelativeValue, so callers do not need to cast.
		return (HorizontalRelativeValue)super.getEnumValue();
	}
}
