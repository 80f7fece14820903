/*
 * Builds a cursor from the offset before the current element marker to the start of the next
 * wrapper's even-page section range. When getParagraphAt returns null for the next index, the
 * cursor runs to the document's length.
 */
package unnamed;

final class HeaderFooterRangeSelector extends HeaderFooterRange{
	
	HeaderFooterRangeSelector(HeaderFooterGroup paragraphWrapper, TextDocument document)
	{
		super(paragraphWrapper, document);
	}
	
	@Override
	public final DocumentCursor computeRange(){
		int start = this.pageGroup.getDocument().getElementRef().getPrevious().getOffset();
		ParagraphWrapper2 current = this.pageGroup.getDocument();
		ParagraphWrapper2 next = current.getList().getParagraphAt(current.getIndex()+1);
		int end = (next == null)?document.getLength(): next.createLastCellView().getSection(HeaderFooterType.HeaderFooterEvenPages).computeRange().getStart();
		Span span = new Span(start, end);
		return new DocumentCursor(document, span);
	}
}
