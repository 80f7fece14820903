package unnamed;

/**
 * { @class PositionOffsetProperties } is the position of the drawing
 * relative to the relativeFrom property.
 * The { @code PositionOffsetProperties(} class encapsulates the
 * "CT_PositionOffset" type declared in the positioning.xsd schema and
 * provides member accessors to each attribute.
 */

public class PositionOffsetProperties extends IntegerElement
{
	/**
	 * The names of all XML elements implementing the
	 * PositionOffsetProperties type.
	 */
	private static final String[] NAMES = {"posOffset"};

	/**
	 * The Java class reference to the CT_PositionOffset class.
	 */
	public static final Class<?> TYPE = PositionOffsetProperties.class;

	/**
	 * The { @code PositionOffsetProperties(org.dom4j.Attribute) } constructor
	 * creates a new instance of a Java object that represents the
	 * CT_PositionOffset
	 * complex type defined in the DrawingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing position offset
	 * attribute to consume its content in an object-oriented fashion.
	 *
	 * @param attribute The XML position offset attribute from the DrawingML file.
	 */
	public PositionOffsetProperties(org.dom4j.Attribute attribute)
	{
		// Attribute form; all integer parsing is inherited from IntegerElement.
		super(attribute);
	}

	/**
	 * Node form for a posOffset element. It also defers entirely to IntegerElement, so both forms
	 * read the offset the same way.
	 */
	public PositionOffsetProperties(org.dom4j.Element node)
	{
		super(node);
	}
}
