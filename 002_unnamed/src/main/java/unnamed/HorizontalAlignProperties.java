package unnamed;

/**
 * { @class HorizontalAlignProperties } contains how the
 * anchored drawing shall be horizontally aligned.  The
 * { @class HorizontalAlignProperties } class encapsulates the
 * "HorizontalAlignProperties" type declared in the wml-main.xsd schema and
 * provides
 * member accessors to each attribute.
 */

public class HorizontalAlignProperties extends EnumElement
{
	/**
	 * Horizontal alignment value (inside, left, outside, right, center).
	 */
	public static final class HorizontalAlignValue extends NamedValue5
	{
		/**
		 * Each token is paired with a distinct code from 0 to 4. The constructor is private, so
		 * these five objects are the only instances, and a new alignment must be added to this
		 * array.
		 */
		public static final NamedValue5.Lookup VALUES = new NamedValue5.Lookup(
			new HorizontalAlignValue[]{
				new HorizontalAlignValue("left",
					0),
				new HorizontalAlignValue("right",
					1),
				new HorizontalAlignValue(
					"center", 2),
				new HorizontalAlignValue(
					"inside", 3),
				new HorizontalAlignValue(
					"outside", 4)});

		/**
		 * Private so that no value outside VALUES can exist, which keeps each token tied to
		 * exactly one object.
		 */
		private HorizontalAlignValue(String value, int code)
		{
			super(value, code);
		}
	}

	/**
	 * The names of all XML elements implementing the align type.
	 */
	private static final String[] NAMES = {"align"};

	/**
	 * The Java class reference to the wml CT_HorizontalAlignProperties class.
	 */
	public static final Class<?> TYPE = HorizontalAlignProperties.class;

	/**
	 * The { @code HorizontalAlignProperties#(Attribute) }
	 * constructor creates a new instance of a Java object that represents the
	 * CT_HorizontalAlignProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing horizontal align
	 * attribute to consume its
	 * content in an object-oriented fashion.
	 *
	 * @param attribute The XML "val" attribute of an align property from the
	 *                  WordprocessingML file.
	 */
	public HorizontalAlignProperties(org.dom4j.Attribute attribute)
	{
		// Attribute form: the token is resolved through the same five-value table as the node form
		// below.
		super(attribute, HorizontalAlignValue.VALUES);
	}

	/**
	 * The { @code HorizontalAlignProperties#(Node) } constructor
	 * creates a new instance of a Java object that represents the
	 * CT_HorizontalAlignProperties
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing element node to
	 * consume its
	 * content in an object-oriented fashion.
	 *
	 * @param node The XML drawing element node from the WordprocessingML file.
	 */
	public HorizontalAlignProperties(org.dom4j.Element node)
	{
		// Node form for an align element; it shares the HorizontalAlignValue table with the
		// attribute form, so both give the same objects.
		super(node, HorizontalAlignValue.VALUES);
	}

	/**
	 * The { @code #getEnum()} method returns the horizontal alignment
	 * value represented by the wrapped XML data.
	 *
	 * @return The horizontal alignment value.
	 */
	@Override
	public final NamedValue5 getEnum()
	{
		// Returns the same object as getAlignment; only the declared type differs, to satisfy the
		// EnumElement override.
		return (HorizontalAlignValue)super.getEnumValue();
	}

	/**
	 * The { @code #getAlignment()} method returns an enumerated value
	 * representing the type of horizontal alignment to apply to the
	 * associated section. These values include the following:
	 * <ul>
	 * <li><b >left</b >Left align               </li>
	 * <li><b >right</b >Right align               </li>
	 * <li><b >center</b >Center align               </li>
	 * <li><b >inside</b >Inside margin align       </li>
	 * <li><b >outside</b >Outside margin align       </li>
	 * </ul>
	 *
	 * @return An enumerated value representing the type of align
	 * requested
	 * by the particular section.
	 */
	public final HorizontalAlignValue getAlignment()
	{
		// Typed accessor; callers get a HorizontalAlignValue without casting the result of
		// getEnum.
		return (HorizontalAlignValue)getEnumValue();
	}
}
