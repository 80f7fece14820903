/*
 * Wraps any text-bearing element, such as t, delText or instrText.
 */
package unnamed;

/**
 * 功能: 文本内容
 * 
 */
public class TextNode2 extends XmlBinding
{
	public static final String[] tagNames = { "t", "fldData", "delText", "instrText", "delInstrText" };

	public static final Class<?> TYPE = TextNode2.class;

	public TextNode2(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public TextNode2()
	{
		this.document = null;
		this.node = null;
	}

	public final boolean isDeletedText()
	{
		// Compares the local name, so w:delText gives true and w:t false. Requires node to be set.
		return node.getName().equals("delText");
	}
}
