package unnamed;

/**
 * The { @class WrapThroughProperties } class contains the
 * text wrapping distance. The { @class WrapThroughProperties }
 * class encapsulates the
 * "wrapThrough" complex type declared in the wml-main.xsd schema and
 * provides
 * member accessors to each attribute.
 */
public class WrapThroughProperties extends XmlBinding
{
	/**
	 * The names of all XML elements implementing the wrapThrough type.
	 */
	private final static String[] TAGS = {"wrapThrough"};

	/**
	 * The Java class reference to the CT_WrapThrough class.
	 */
	public static final Class<?> TYPE_CLASS = WrapThroughProperties.class;

	/**
	 * The { @code WrapThroughProperties } constructor creates
	 * a new instance of a Java object that represents the CT_WrapThrough
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing "wrapThrough"
	 * node to consume its content in an object-oriented fashion.
	 *
	 * @param node The XML "wrapThrough" element from the
	 *             WordprocessingML file.
	 */
	public WrapThroughProperties(org.dom4j.Element node)
	{
		// No document is attached; every accessor below reads only from the wrapped wrapThrough
		// node.
		document = null;
		this.node = node;
	}

	/**
	 * The { @code #getDistanceLeft()} method retrieves the distance
	 * from the left edge of the wrapped object that text may not appear at.
	 *
	 * @return A { @link Distance } object containing the space
	 * around the wrapped object to wrap text
	 * around.
	 */
	public final Distance getDistanceLeft()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("distL");

		// An absent distL gives null rather than a Distance, so callers can tell a missing
		// distance from an explicit zero.
		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * The { @code #getDistanceRight()} method retrieves the distance
	 * from the right edge of the wrapped object that text may not appear at.
	 *
	 * @return A { @link Distance } object containing the space
	 * around the wrapped object to wrap text
	 * around.
	 */
	public final Distance getDistanceRight()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("distR");

		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * Returns the wrapText token resolved through WrapTextValue.VALUES, or null when the attribute
	 * is absent, so no default side is assumed here.
	 */
	public final WrapTextProperties.WrapTextValue getWrapText()
	{
		final org.dom4j.Attribute attribute = this.node.attribute("wrapText");

		if (attribute == null) {
			return null;
		} else {
			return (WrapTextProperties.WrapTextValue)new WrapTextProperties(
				attribute).getEnumValue();
		}
	}
}
