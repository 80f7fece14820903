/*
 * Wraps a table cell (tc) as a block container whose registered children are paragraphs, nested
 * tables and the cell's tcPr.
 */
package unnamed;

/**
 * 文件: TableCell7.java
 * 功能: 表格单元格
 * 
 */
public class TableCell7 extends BlockContainer
{
	static
	{
		final String uri = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		XmlObjectFactory.register(uri, "tc-p", Paragraph2.TYPE);
		XmlObjectFactory.register(uri, "tc-tbl", Table2.elementClass);
		XmlObjectFactory.register(uri, "tc-tcPr", TableCellProperties.TYPE);
	}

	private static final String[] tagNames = { "tc" };

	public static final Class<?> TYPE = TableCell7.class;

	public TableCell7(final org.dom4j.Element ele)
	{
		super(ele);
		// The fields are assigned again after the super call, so node refers to this cell element.
		this.document = null;
		this.node = ele;
	}

	public final TableCellProperties getTableCellProperties()
	{
		return getChild("tcPr", TableCellProperties.class);
	}
}
