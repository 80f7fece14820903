/*
 * Wraps a run's vertAlign element and exposes its val attribute as an enum value.
 */
package unnamed;

/**
 * 程序: RunVerticalAlign.java
 * 功能: 垂直对齐
 * 
 */
public class RunVerticalAlign extends XmlBinding
{
	public static final String[] tagNames = { "vertAlign" };

	public static final Class<?> TYPE = RunVerticalAlign.class;

	public RunVerticalAlign(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final VerticalAlignRunProperties.VerticalAlignRunValue getValue()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		// A vertAlign element without val yields null. Otherwise VerticalAlignRunProperties
		// converts the attribute, and its result is cast to the nested enum type.
		if (atr == null)
		{
			return null;
		}

		final VerticalAlignRunProperties val = new VerticalAlignRunProperties(atr);
		return (VerticalAlignRunProperties.VerticalAlignRunValue) val.getEnumValue();
	}
}
