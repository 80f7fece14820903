/*
 * Wraps one writeProtection settings element, storing it as node; no accessors read its
 * attributes.
 */
package unnamed;

/**
 * 程序: WriteProtection2.java
 * 功能: 写入保护
 * 
 */
public class WriteProtection2 extends XmlBinding
{
	private static final String[] tagNames = { "writeProtection" };

	public static final Class<?> TYPE = WriteProtection2.class;

	public WriteProtection2(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}
}
