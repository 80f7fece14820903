/*
 * Reads the four margin children of a cell's tcMar element, each as a TableWidth, so a margin
 * carries the same width and type attributes as a table width. A missing side returns null rather
 * than a zero margin, so callers choose the default.
 */
package unnamed;

/**
 * 文件: TableCellMargins2.java
 * 功能: 表格单元格边距
 * 
 */
public final class TableCellMargins2 extends XmlBinding
{
	public static final String[] tagNames = { "tcMar" };

	public static final Class<?> TYPE = TableCellMargins2.class;

	public TableCellMargins2(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final TableWidth getTop()
	{
		final org.dom4j.Element ele = getChildNode("top");
		return ele != null ? new TableWidth(ele) : null;
	}

	public final TableWidth getLeft()
	{
		final org.dom4j.Element ele = getChildNode("left");
		return ele != null ? new TableWidth(ele) : null;
	}

	public final TableWidth getBottom()
	{
		final org.dom4j.Element ele = getChildNode("bottom");
		return ele != null ? new TableWidth(ele) : null;
	}

	public final TableWidth getRight()
	{
		final org.dom4j.Element ele = getChildNode("right");
		return ele != null ? new TableWidth(ele) : null;
	}

}
