/*
 * Wraps one activeWritingStyle element, storing it as node with document cleared; no accessors
 * read its contents.
 */
package unnamed;

/**
 * 文件: ActiveWritingStyle.java
 * 功能: 活动写样式
 * 
 */
public class ActiveWritingStyle extends XmlBinding implements Cloneable
{
	private static final String[] tagNames = { "activeWritingStyle" };

	public static final Class<?> TYPE = ActiveWritingStyle.class;

	public ActiveWritingStyle(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}
}
