/*
 * Builds a new cursor per call, spanning from the element marker's parent position to its child
 * position. The marker comes from the group's current paragraph wrapper.
 */
package unnamed;

final class TableCellRangeSelector extends HeaderFooterRange{
	
	TableCellRangeSelector(HeaderFooterGroup paragraphWrapper, TextDocument document)
	{
		super(paragraphWrapper, document);
	}
	
	@Override
	public final DocumentCursor computeRange(){
		MarkerList.Marker markerOfThis = this.pageGroup.getDocument().getElementRef();
		CharPosition table = markerOfThis.getParent(); 
		CharPosition tableEnd = markerOfThis.getChild();
		Span span = new Span(table.getOffset(), tableEnd.getOffset());
		return new DocumentCursor(document, span);
	}
}
