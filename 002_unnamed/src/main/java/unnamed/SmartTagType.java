package unnamed;

/**
 * 文件: SmartTagType.java
 * 功能: 智能标记类型
 * 
 */
public class SmartTagType extends XmlBinding
{
	private static final String[] tagNames = { "smartTagType" };

	public static final Class<?> TYPE = SmartTagType.class;

	/**
	 * Holds only the element; no attribute getters are defined.
	 */
	public SmartTagType(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}
}
