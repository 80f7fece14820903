/*
 * Reads one filter-column element and sends its rule children to new handlers bound to the shared
 * writer and the current absolute column. The column starts at the range's first column and
 * becomes the offset child plus that first column, so onElement must run before the children
 * arrive. For example, offset 2 on a range starting at column 3 gives column 5, which the writer
 * turns back into 2.
 */
package unnamed;

final class ColumnRulesHandler extends NoOpElementHandler
{
	private SheetFilter range;
	private ColumnRuleWriter ruleWriter;
	private int columnIndex = 0;
	private ContextRegistry styles;
	
	public ColumnRulesHandler(SheetFilter range, ContextRegistry styles)
	{
		this.range = range;
		columnIndex = range.getRange().getFirstColumn();
		this.styles = styles;
		this.ruleWriter = new ColumnRuleWriter(range);
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode offsetNode = node.getChild(4107);
		if(offsetNode != null)
			columnIndex = offsetNode.toInt() + range.getRange().getFirstColumn();
	}
	
	public final ElementListener onChild(int id)
	{
		ElementListener child = null;
		switch(id)
		{
		case 4101:
			child = new RuleBlockHandler(ruleWriter, columnIndex);
			break;
		case 4102:
			child = new FilterColumnHandler(ruleWriter, columnIndex);
			break;
		case 4103:
			child = new ConditionRuleHandler(ruleWriter, columnIndex);
			break;
		case 4104:
			child = new RangeRuleHandler(ruleWriter, columnIndex);
			break;
		case 4105:
			child = new ColumnStyleHandler(ruleWriter,columnIndex, styles);
			break;
		default:
			break;
		}
		return child;
	}
}
