/*
 * Gives read access to wrapSquare, which AnchorDrawing returns from getWrapSquare. It offers four
 * distance getters and one enumerated wrapText getter, each returning null when its attribute is
 * missing.
 */
package unnamed;

/**
 * Binds the wrapSquare element: distances from the text and the wrapText attribute.
 */
public class LineNumberingSource extends XmlBinding
{
	private static final String[] elementNames = new String[] { "wrapSquare" };

	public static final Class<?> type = LineNumberingSource.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public LineNumberingSource(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

	/**
	 * Returns null without distT, otherwise a new Distance; the next three getters repeat this
	 * pattern for the other sides.
	 */
	public final Distance getDistT()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distT");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistB()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distB");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistL()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distL");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	public final Distance getDistR()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("distR");
		return (attribute != null) ? new Distance(attribute) : null;
	}

	/**
	 * Wraps wrapText in WrapTextProperties and casts its getEnumValue result to WrapTextValue; a
	 * missing attribute short-circuits to null before any wrapper is built.
	 */
	public final WrapTextProperties.WrapTextValue getWrapText()
	{
		final org.dom4j.Element node = this.node;
		final org.dom4j.Attribute attribute = this.node.attribute("wrapText");
		return (attribute == null) ? null :
			(WrapTextProperties.WrapTextValue) new WrapTextProperties(attribute).getEnumValue();
	}

}
