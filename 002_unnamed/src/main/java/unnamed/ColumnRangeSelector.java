/*
 * Builds a new cursor per call over the span from the element marker's child position to its
 * getNext3 position. The marker comes from the group's current paragraph wrapper.
 */
package unnamed;

final class ColumnRangeSelector extends HeaderFooterRange{
	
	ColumnRangeSelector(HeaderFooterGroup paragraphWrapper, TextDocument document)
	{
		super(paragraphWrapper, document);
	}
	
	@Override
	public final DocumentCursor computeRange(){
		MarkerList.Marker markerOfThis = this.pageGroup.getDocument().getElementRef();
		CharPosition columnStart = markerOfThis.getChild(); 
		CharPosition columnEnd = markerOfThis.getNext3();
		Span span = new Span(columnStart.getOffset(), columnEnd.getOffset());
		return new DocumentCursor(document, span);
	}
}
