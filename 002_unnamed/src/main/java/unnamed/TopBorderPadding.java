/*
 * Treats a top element as a page border side: it is passed to PageBorderSide and then also kept as
 * node.
 */
package unnamed;

/**
 * 文件: TopBorderPadding.java
 * 功能: 顶部边框填充
 * 
 */
public class TopBorderPadding extends PageBorderSide
{
	private static final String[] tagNames = { "top" };

	public static final Class<?> TYPE = TopBorderPadding.class;

	public TopBorderPadding(final org.dom4j.Element node)
	{
		super(node);
		this.document = null;
		this.node = node;
	}
}
