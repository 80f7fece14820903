package unnamed;

/**
 * The { @class WrapTopAndBottomProperties }class encapsulates
 * the "wrapTopAndBottom" complex type declared in the wml-main.xsd schema
 * and provides
 * member accessors to each attribute.
 */
public class WrapTopAndBottomProperties extends XmlBinding
{
	/**
	 * The names of all XML elements implementing the
	 * WrapTopAndBottomProperties type.
	 */
	private final static String[] NAMES = {"wrapTopAndBottom"};

	/**
	 * The Java class reference to the CT_WrapTopAndBottom class.
	 */
	public static final Class<?> TYPE = WrapTopAndBottomProperties.class;

	/**
	 * The { @code WrapTopAndBottomProperties(} constructor creates
	 * a new instance of a Java object that represents the
	 * CT_WrapTopAndBottom
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing
	 * "wrapTopAndBottom" node to consume its content in an object-oriented
	 * fashion.
	 *
	 * @param node The XML "wrapTopAndBottom" element from the
	 *             WordprocessingML file.
	 */
	public WrapTopAndBottomProperties(org.dom4j.Element node)
	{
		// No document is attached; the accessors read only from this wrapTopAndBottom node.
		document = null;
		this.node = node;
	}

	/**
	 * The { @code #getDistanceTop()} method retrieves the distance
	 * above the object that text is not wrapped at.
	 *
	 * @return A { @link Distance } object containing the space
	 * above the wrapped object to wrap text
	 * around.
	 */
	public final Distance getDistanceTop()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("distT");

		// Only top and bottom distances exist for this wrap type; a missing distT gives null
		// rather than zero.
		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * The { @code #getDistanceBottom()} method retrieves the distance
	 * below the object that text is not wrapped at.
	 *
	 * @return A { @link Distance } object containing the space
	 * below the wrapped object to wrap text
	 * around.
	 */
	public final Distance getDistanceBottom()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("distB");

		// A missing distB likewise gives null, so an absent value and a zero value stay
		// distinguishable.
		return (attribute != null) ? new Distance(attribute) : null;
	}
}
