package unnamed;

/**
 * The { @class WrapTightProperties } class encapsulates the
 * "wrapTight" complex type declared in the wml-main.xsd schema and
 * provides
 * member accessors to each attribute.
 */
public class WrapTightProperties extends XmlBinding
{
	/**
	 * The names of all XML elements implementing the wrapTight type.
	 */
	private final static String[] NAMES = {"wrapTight"};

	/**
	 * The Java class reference to the CT_WrapTight class.
	 */
	public static final Class<?> TYPE = WrapTightProperties.class;

	/**
	 * The { @code WrapTightProperties #(Node) } constructor creates
	 * a new instance of a Java object that represents the CT_WrapTight
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing "wrapTight"
	 * node to consume its content in an object-oriented fashion.
	 *
	 * @param node The XML "wrapTight" element from the
	 *             WordprocessingML file.
	 */
	public WrapTightProperties(org.dom4j.Element node)
	{
		// No document is attached; the accessors read only from this wrapTight node.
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

		// An absent distL gives null, never a zero Distance, so callers must handle a missing left
		// distance themselves.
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

		// Same rule for distR: a missing attribute yields null instead of a default value.
		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * The { @code #getWrapText()} method retrieves the location of the
	 * text before, after, or around the wrapping object.  See the
	 * { @link WrapTextProperties.WrapTextValue } class for possible values.
	 *
	 * @return An enumerated value representing the location of the text
	 * wrapping the object.
	 */
	public final WrapTextProperties.WrapTextValue getWrapText()
	{
		// wrapText is optional; its absence is reported as null and no default such as bothSides
		// is substituted.
		final org.dom4j.Attribute attribute = this.node.attribute("wrapText");

		if (attribute == null) {
			return null;
		} else {
			return (WrapTextProperties.WrapTextValue)new WrapTextProperties(
				attribute).getEnumValue();
		}
	}
}
