package unnamed;

/**
 * The { @code PointsValue } class encapsulates the
 * point value type declared in the wml.xsd schema and
 * provides
 * member accessors to the attribute. This value represents a
 * measurement in points.
 */
public final class PointsValue extends TextElement2
{
	/**
	 * The { @code PointsValue(Attribute } constructor creates a new
	 * instance of a Java object that represents a points measurement unit complex
	 * type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing points type within an
	 * attribute.
	 *
	 * @param attribute The XML attribute from the WordprocessingML file.
	 */
	public PointsValue(org.dom4j.Attribute attribute)
	{
		// Adds no parsing of its own; the point value is handled entirely by TextElement2.
		super(attribute);
	}
}
