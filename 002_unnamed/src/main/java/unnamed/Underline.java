/*
 * Wraps a run's u element, reading its color as raw text and its val as an enum through
 * UnderlineValue. Each getter returns null when its attribute is absent.
 */
package unnamed;

/**
 * 文件: Underline.java
 * 功能: 下划线
 * 
 */
public class Underline extends XmlBinding
{
	private static final String[] tagNames = { "u" };

	public static final Class<?> TYPE = Underline.class;

	public Underline(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final String getColor()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("color");
		// The colour string is returned exactly as written, without parsing.
		return atr == null ? null : atr.getValue();
	}

	public final UnderlineValue.Value getValue()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		if (atr == null)
		{
			return null;
		}

		final UnderlineValue val = new UnderlineValue(atr);
		return (UnderlineValue.Value) val.getEnumValue();
	}
}
