/*
 * Shared accessors for a table row's property element. Each getter looks up one child by local
 * name and wraps it in its typed class, or returns null when that child is absent.
 */
package unnamed;

/**
 * 功能: 行基本属性
 * 
 */
abstract class RowPropertiesBase extends XmlBinding
{
	public RowPropertiesBase(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	/**
	 * 获取对齐方式
	 */
	public Justification2 getJustification()
	{
		final org.dom4j.Element ele = getChildNode("jc");
		return ele != null ? new Justification2(ele) : null;
	}

	/**
	 * cellSpacing           CellSpacing
	 */
	public TableWidth getCellSpacing()
	{
		// The child read here is tblCellSpacing, and it reuses TableWidth, the same wrapper that
		// serves table widths and indents.
		final org.dom4j.Element ele = getChildNode("tblCellSpacing");
		return ele != null ? new TableWidth(ele) : null;
	}

	/**
	 * cantSplit
	 */
	public OnOffValue getCantSplit()
	{
		final org.dom4j.Element ele = getChildNode("cantSplit");
		return ele != null ? new OnOffValue(ele) : null;
	}

	/**
	 * header
	 */
	public OnOffValue getTblHeader()
	{
		final org.dom4j.Element ele = getChildNode("tblHeader");
		return ele != null ? new OnOffValue(ele) : null;
	}

	public IntegerAttributes getGridBefore()
	{
		final org.dom4j.Element ele = getChildNode("gridBefore");
		return ele != null ? new IntegerAttributes(ele) : null;
	}

	public TableRowHeight getTrHeight()
	{
		final org.dom4j.Element ele = getChildNode("trHeight");
		return ele != null ? new TableRowHeight(ele) : null;
	}
}
