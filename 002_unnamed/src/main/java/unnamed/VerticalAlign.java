/*
 * Wraps a cell's vAlign element and converts its val through VerticalJustification into an enum
 * value, or null when val is absent.
 */
package unnamed;

public class VerticalAlign extends XmlBinding
{
	private static final String[] tagNames = { "vAlign" };

	public static final Class<?> TYPE = VerticalAlign.class;

	public VerticalAlign(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final VerticalJustification.VerticalJustificationValue getValue()
	{
		final org.dom4j.Element ele = node;
		// An element with no val gives null rather than a default alignment.
		final org.dom4j.Attribute atr = node.attribute("val");
		if (atr == null)
			return null;

		final VerticalJustification vj = new VerticalJustification(atr);
		return (VerticalJustification.VerticalJustificationValue) vj.getEnumValue();
	}
}
