package unnamed;

/**
 * { @class VerticalRelativeProperties } class encapsulates the
 * "VerticalRelativeProperties" type
 * declared in the wml-main.xsd schema
 * and provides
 * member accessors to each attribute.
 */

public final class VerticalRelativeProperties extends EnumElement
{
	/**
	 * Vertical relative value (margin, page, paragraph, line, topMargin,
	 * bottomMargin, insideMargin, outsideMargin).
	 */
	public static final class VerticalRelativeValue extends NamedValue5
	{
		/**
		 * Eight anchors with codes 0 to 7. paragraph and line take the slots that column and
		 * character hold in the horizontal table, so equal codes do not mean matching anchors.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new VerticalRelativeValue[]{
				new VerticalRelativeValue(
					"margin", 0),
				new VerticalRelativeValue("page",
					1),
				new VerticalRelativeValue(
					"paragraph", 2),
				new VerticalRelativeValue(
					"line", 3),
				new VerticalRelativeValue(
					"topMargin", 4),
				new VerticalRelativeValue(
					"bottomMargin", 5),
				new VerticalRelativeValue(
					"insideMargin", 6),
				new VerticalRelativeValue(
					"outsideMargin", 7)});

		/**
		 * Private so that VALUES is the closed set of vertical anchors.
		 */
		private VerticalRelativeValue(String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The { @code VerticalRelativeProperties(Attribute) }
	 * constructor creates a new instance of a Java object that represents the
	 * CT_VerticalRelativeProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing vertical relative
	 * attribute to consume its
	 * content in an object-oriented fashion.
	 *
	 * @param attribute The XML relativeFrom attribute from the
	 *                  WordprocessingML file.
	 */
	public VerticalRelativeProperties(org.dom4j.Attribute attribute)
	{
		// Attribute-only form; relativeFrom is resolved against the vertical table, never the
		// horizontal one.
		super(attribute, VerticalRelativeValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns the data value represented
	 * by an XML attribute containing a vertical relative value.
	 *
	 * @return The vertical relative to use on the associated
	 * drawing object.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Same object as getRelativeTo, returned under the wider declared type.
		return (VerticalRelativeValue)super.getEnumValue();
	}

	/**
	 * The { @code #getRelativeTo()} method returns an enumerated value
	 * representing the object that the vertical position is relative to.
	 * <ul>
	 * <li><b >margin</b >Vertical margin</li>
	 * <li><b >page</b >Relative to the top of the page</li>
	 * <li><b >paragraph</b >Relative to the current paragraph the drawing is
	 * attached to</li>
	 * <li><b >line</b >Relative to the line in the paragraph that the drawing is
	 * anchored to</li>
	 * <li><b >topMargin</b >Relative to the top margin of page</li>
	 * <li><b >bottomMargin</b >Relative to the bottom margin of page</li>
	 * <li><b >insideMargin</b >Relative to the inside margin of page</li>
	 * <li><b >outsideMargin</b >Relative to the outside margin of page</li>
	 * </ul>
	 *
	 * @return The vertical relative special to use for the
	 * drawing.
	 */
	public final VerticalRelativeValue getRelativeTo()
	{
		// Typed accessor that returns a VerticalRelativeValue without a cast.
		return (VerticalRelativeValue)super.getEnumValue();
	}
}
