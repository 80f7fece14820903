package unnamed;

/**
 * 程序: RevisionMark.java
 * 功能: 修订
 * 
 */
public class RevisionMark extends ValueNode
{
	/**
	 * One class serves cell-level and run-level insertions, deletions and moves.
	 */
	private static final String[] tagNames = { "cellIns", "cellDel", "ins", "del", "moveFrom", "moveTo" };

	public static final Class<?> TYPE = RevisionMark.class;

	/**
	 * Leaves node unset. It must be set through bind before any getter is called.
	 */
	public RevisionMark()
	{
	}

	public RevisionMark(final org.dom4j.Element ele)
	{
		super(ele);
	}

	public final String getAuthor()
	{
		final org.dom4j.Element ele = node;
		// Null when author is absent.
		final org.dom4j.Attribute atr = node.attribute("author");
		return atr != null ? atr.getValue() : null;
	}

	@Override
	public void bind(final org.dom4j.Element node)
	{
		super.bind(node);
	}

	@Override
	@Deprecated
	public final String getValue()
	{
		return node.asXML();
	}

	/**
	 * The revision's w:id, or null when absent.
	 */
	public final RawElement getId()
	{
		final org.dom4j.Attribute atr = node.attribute("id");
		return atr == null ? null : new RawElement(atr);
	}

	/**
	 * 获取日期属性
	 */
	public final DateHolder getDate()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("date");
		// Null when date is absent; otherwise the raw attribute is wrapped.
		return atr == null ? null : new DateHolder(atr);
	}
}
