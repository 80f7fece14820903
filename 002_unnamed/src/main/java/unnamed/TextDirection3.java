/*
 * Wraps a textDirection element, which reaches table cells through the tcPr registration, and
 * converts its val attribute into a TextDirection4 enum.
 */
package unnamed;

public class TextDirection3 extends XmlBinding
{
	private static final String[] tagNames = { "textDirection" };

	public static final Class<?> TYPE = TextDirection3.class;

	public TextDirection3(final org.dom4j.Element e)
	{
		this.document = null;
		this.node = e;
	}

	/**
	 * Null when val is absent; otherwise mapped through TextDirection4.
	 */
	public final TextDirection4.TextDirectionValue getValue()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		if (atr == null)
			return null;

		// The cast expects getEnumValue to return a TextDirection4.TextDirectionValue; any other
		// type would throw ClassCastException.
		final TextDirection4 val = new TextDirection4(atr);
		return (TextDirection4.TextDirectionValue) val.getEnumValue();
	}
}
