package unnamed;

/**
 * The { @code SignedTwips } class encapsulates the
 * twips value type declared in the wml.xsd schema and
 * provides
 * member accessors to the attribute. This value represents a signed
 * measurement in twips.
 */
public final class SignedTwips extends TextElement2
{
	/**
	 * The { @code SignedTwips(Attribute } constructor creates a
	 * new instance of a Java object that represents a twips
	 * measurement unit
	 * complex type defined in the WordprocessingML schema.
	 * <p/>
	 * This constructor should be used to wrap an existing twips
	 * type within
	 * an attribute.
	 *
	 * @param attribute The XML attribute from the WordprocessingML
	 *                  file.
	 */
	public SignedTwips(org.dom4j.Attribute attribute)
	{
		// Adds no parsing of its own; any handling of the sign or the text is whatever
		// TextElement2 does with the attribute.
		super(attribute);
	}
}
