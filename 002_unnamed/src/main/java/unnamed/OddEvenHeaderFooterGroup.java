/*
 * Fills the three range slots with table-cell, column and header/footer selector ranges, each
 * running the base header/footer setup in turn.
 */
package unnamed;

public final class OddEvenHeaderFooterGroup extends HeaderFooterGroup
{


	
	OddEvenHeaderFooterGroup(ParagraphWrapper2 paragraph, TextDocument document)
	{
		super(paragraph);
		
		this.primaryRange = new TableCellRangeSelector(this, document);
		
		this.evenRange = new ColumnRangeSelector(this, document);
		
		this.firstPageRange = new HeaderFooterRangeSelector(this, document);
		
	}
	
	
}
