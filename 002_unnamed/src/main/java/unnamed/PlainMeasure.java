package unnamed;

/**
 * The { @code PlainMeasure } class encapsulates the
 * measurement value type declared in the wml-main.xsd schema and
 * provides
 * member accessors to the attribute. This value represents a measure
 * with an optional unit.
 */
public final class PlainMeasure extends Measure3
{
	/**
	 * The { @code PlainMeasure(Attribute } constructor creates a
	 * new instance of a Java object that represents a measurement unit
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing mesaurement
	 * value
	 * within an attribute.
	 *
	 * @param attribute The XML "val" attribute from the WordprocessingML
	 *                  file.
	 */
	public PlainMeasure(org.dom4j.Attribute attribute)
	{
		super(attribute);
	}
}
