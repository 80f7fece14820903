/*
 * Extends the cell property getters with access to tcPrChange, the tracked revision of the cell's
 * properties. It also registers that key under the tcPr prefix.
 */
package unnamed;

/**
 * 功能: 获取表格单元格属性
 * 
 */
public class TableCellProperties extends CellPropertiesWrapper2
{
	public static final String[] tagNames = { "tcPr" };

	public static final Class<?> TYPE = TableCellProperties.class;

	static
	{
		XmlObjectFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcPrChange", TableCellPropertiesChange.TYPE);
	}

	public TableCellProperties(final org.dom4j.Element ele)
	{
		super(ele);
	}

	public final TableCellPropertiesChange getTcPrChange()
	{
		// Null when the properties carry no recorded change.
		final org.dom4j.Element ele = getChildNode("tcPrChange");
		return ele != null ? new TableCellPropertiesChange(ele) : null;
	}
}
