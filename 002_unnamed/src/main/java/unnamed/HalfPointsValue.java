package unnamed;

/**
 * The { @code HalfPointsValue } class encapsulates the
 * half point value type declared in the wml.xsd schema and
 * provides
 * member accessors to the attribute. This value represents a
 * measurement in half points.
 */
public final class HalfPointsValue extends TextElement2
{
	/**
	 * The { @code HalfPointsValue(Attribute } constructor creates a
	 * new instance of a Java object that represents a half point
	 * measurement unit
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing half point
	 * type within
	 * an attribute.
	 *
	 * @param attribute The XML attribute from the WordprocessingML
	 *                  file.
	 */
	public HalfPointsValue(org.dom4j.Attribute attribute)
	{
		// Adds no parsing of its own; the half-point value is handled entirely by TextElement2.
		super(attribute);
	}
}
