package unnamed;

/**
 * The { @code Distance } class encapsulates the
 * distance measurement unit type declared in the wml.xsd schema and
 * provides
 * member accessors to the attribute.
 */
public final class Distance extends LongElement
{
	/**
	 * The { @code Distance(Attribute } constructor creates a
	 * new instance of a Java object that represents a value
	 * measurement unit complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing measurement
	 * type within
	 * an attribute.
	 *
	 * @param attribute The XML distance attribute from the WordprocessingML
	 *                  file.
	 */
	public Distance(org.dom4j.Attribute attribute)
	{
		// All parsing is inherited from LongElement; this class adds only the Distance type that
		// the wrap getters return.
		super(attribute);
	}
}
