/*
 * Treats a tcPrChange element as a revision mark, inheriting the author, id and date readers.
 */
package unnamed;

/**
 * 修订: 单元格属性变化
 * 
 */
public class TableCellPropertiesChange extends RevisionMark
{
	private static final String[] tagNames = { "tcPrChange" };

	public static final Class<?> TYPE = TableCellPropertiesChange.class;

	public TableCellPropertiesChange(final org.dom4j.Element e)
	{
		super(e);
	}
}
