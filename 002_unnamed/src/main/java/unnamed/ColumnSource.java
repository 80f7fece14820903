/*
 * Gives a typed handle on the wrapNone element; it exposes no attributes or children of its own.
 */
package unnamed;

/**
 * Binds the wrapNone element.
 */
public class ColumnSource extends XmlBinding
{
	private static final String[] elementNames = new String[] { "wrapNone" };

	public static final Class<?> type = ColumnSource.class;

	/**
	 * Stores the element as node and sets document to null.
	 */
	public ColumnSource(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}

}
