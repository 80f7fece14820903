/*
 * Treats a trPrChange element as a revision mark so that its author, id and date can be read.
 */
package unnamed;

/**
 * 修订: 行属性变化
 * 
 */
public final class TableRowPropertiesChange extends RevisionMark
{
	private static final String[] tagNames = { "trPrChange" };

	public static final Class<?> TYPE = TableRowPropertiesChange.class;

	public TableRowPropertiesChange(final org.dom4j.Element ele)
	{
		super(ele);
	}
}
