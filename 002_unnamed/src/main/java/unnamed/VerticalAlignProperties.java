package unnamed;

/**
 * { @class VerticalAlignProperties } contains how the
 * anchored drawing shall be vertically aligned.  The
 * { @class VerticalAlignProperties } class encapsulates the
 * "VerticalAlignProperties" type declared in the wml-main.xsd schema and
 * provides
 * member accessors to each attribute.
 */

public class VerticalAlignProperties extends EnumElement
{
	/**
	 * Vertical alignment value (center, top, bottom, inside, outside).
	 */
	public static final class VerticalAlignValue extends NamedValue5
	{
		/**
		 * Codes 0 to 4 follow this declaration order, with top first rather than center. The
		 * private constructor means this array holds the only instances.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new VerticalAlignValue[]{
				new VerticalAlignValue("top",
					0),
				new VerticalAlignValue("bottom", 1),
				new VerticalAlignValue(
					"center", 2),
				new VerticalAlignValue(
					"inside", 3),
				new VerticalAlignValue(
					"outside", 4)});

		/**
		 * Private so that VALUES holds the complete, closed set of vertical alignment values.
		 */
		private VerticalAlignValue(String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The names of all XML elements implementing the align type.
	 */
	private static final String[] NAMES = {"align"};

	/**
	 * The Java class reference to the wml CT_VerticalAlignProperties class.
	 */
	public static final Class<?> TYPE = VerticalAlignProperties.class;

	/**
	 * The { @code VerticalAlignProperties(} constructor creates a
	 * new instance of a Java object that represents the CT_VerticalAlignProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing
	 * vertical align
	 * attribute to consume its
	 * content in an object-oriented fashion.
	 *
	 * @param attribute The XML "val" attribute of an align property from the
	 *                  WordprocessingML file.
	 */
	public VerticalAlignProperties(org.dom4j.Attribute attribute)
	{
		// Attribute form: the token is resolved against the same five vertical values as the node
		// form.
		super(attribute, VerticalAlignValue.VALUES);
	}

	/**
	 * The { @code VerticalAlignProperties(} constructor
	 * creates a new instance of a Java object that represents the
	 * CT_VerticalAlignProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing element node to
	 * consume its
	 * content in an object-oriented fashion.
	 *
	 * @param node The XML drawing element node from the WordprocessingML file.
	 */
	public VerticalAlignProperties(org.dom4j.Element node)
	{
		// Node form for an align element. It uses VerticalAlignValue.VALUES, so an align element
		// read here never resolves to a horizontal value.
		super(node, VerticalAlignValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns the vertical alignment
	 * value represented by the wrapped XML data.
	 *
	 * @return The vertical alignment value.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Same object as getAlignment, returned under the wider NamedValue5 type that EnumElement
		// declares.
		return (VerticalAlignValue)super.getEnumValue();
	}

	/**
	 * The { @code #getAlignment()} method returns an enumerated value
	 * representing the type of vertical alignment to apply to the
	 * associated section. These values include the following:
	 * <ul>
	 * <li><b >top</b >Top align               </li>
	 * <li><b >center</b >Centers the contents vertically              </li>
	 * <li><b >bottom</b >Bottom align               </li>
	 * <li><b >inside</b >Inside margin align       </li>
	 * <li><b >outside</b >Outside margin align       </li>
	 * </ul>
	 *
	 * @return An enumerated value representing the type of align
	 * requested
	 * by the particular section.
	 */
	public final VerticalAlignValue getAlignment()
	{
		// Typed accessor for callers that need VerticalAlignValue without a cast.
		return (VerticalAlignValue)super.getEnumValue();
	}
}
