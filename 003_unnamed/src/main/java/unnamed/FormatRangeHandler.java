/*
 * Builds a sheet filter from a range reference and hands 4097 children to ColumnRulesHandler. A
 * range starting past row 65535 is skipped and one ending past it is clipped, so rows 100 to 70000
 * become 100 to 65535. Without a filter every child is ignored.
 */
package unnamed;

public final class FormatRangeHandler extends NoOpElementHandler
{
	private SheetFilter range;
	private Sheet worksheet;
	private ContextRegistry styles;
	
	public FormatRangeHandler(Sheet worksheet, ContextRegistry styles)
	{
		this.worksheet = worksheet;
		this.styles = styles;
	}
	
	public final void onElement(int id, XmlNode node)
	{
		XmlNode refNode = node.getChild(4100);
		if(refNode != null)
		{
			String addr = refNode.toString();
			CellRange3 ref = CellRange3.parse(addr);
			if(ref.getFirstRow() <= 65535)
			{
				if(ref.getLastRow() > 65535)
					ref.setLastRow(65535);
				range = worksheet.getEditor().createFilterFromRange(ref);
			}
		}
		
	}
	
	public final ElementListener onChild(int id)
	{
		return range != null  && id == 4097 ? new ColumnRulesHandler(range,styles) : null;
	}
	
}
