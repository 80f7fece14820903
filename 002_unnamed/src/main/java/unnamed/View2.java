package unnamed;

/**
 * 程序: View2.java
 * 功能: 视图
 * 
 */
public class View2 extends XmlBinding
{
	// 所有标签
	private static final String[] tagNames = { "view" };

	// 当前类描述
	public static final Class<?> TYPE = View2.class;

	/**
	 * 构造函数
	 */
	public View2(final org.dom4j.Element ele)
	{
		// Holds only the element; no document is kept.
		this.document = null;
		this.node = ele;
	}
}
