/*
 * Wraps a w element and reads its val attribute as a ColumnsElement, returning null when val is
 * missing. The attribute object itself is passed to ColumnsElement.
 */
package unnamed;

/**
 * 程序: WidthValue.java
 * 功能: 对象宽度Wrapper
 * 
 */
public final class WidthValue extends XmlBinding
{
	private static final String[] tagNames = { "w" };

	public static final Class<?> TYPE = WidthValue.class;

	public WidthValue(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final ColumnsElement getWidth()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		return atr == null ? null : new ColumnsElement(atr);
	}
}
