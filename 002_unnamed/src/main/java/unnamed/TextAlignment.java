/*
 * Wraps a paragraph's textAlignment element and exposes its val as a VerticalAlignment enum value.
 */
package unnamed;

/**
 * 文字对齐
 * 
 */
public class TextAlignment extends XmlBinding
{
	public static final String[] tagNames = { "textAlignment" };

	public static final Class<?> TYPE = TextAlignment.class;

	public TextAlignment(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final VerticalAlignment.VerticalAlignmentValue getTextAlignment()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		// Null when val is missing. No default alignment is substituted, so the caller picks one.
		if (atr == null)
			return null;

		final VerticalAlignment attr = new VerticalAlignment(atr);
		return (VerticalAlignment.VerticalAlignmentValue) attr.getEnumValue();
	}
}
