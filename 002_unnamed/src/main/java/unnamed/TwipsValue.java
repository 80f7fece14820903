package unnamed;

/**
 * The { @code TwipsValue } class encapsulates the
 * twips value type declared in the wml.xsd schema and
 * provides
 * member accessors to the attribute. This value represents a
 * measurement in twips.
 */
public final class TwipsValue extends TextElement2
{
	/**
	 * The { @code TwipsValue(Attribute } constructor creates a new
	 * instance of a Java object that represents a twips measurement unit complex
	 * type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing twips type within an
	 * attribute.
	 *
	 * @param attribute The XML attribute from the WordprocessingML file.
	 */
	public TwipsValue(org.dom4j.Attribute attribute)
	{
		// Adds no parsing of its own; the value is handled entirely by TextElement2.
		super(attribute);
	}
}
