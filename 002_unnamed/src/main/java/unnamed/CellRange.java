/*
 * Holds a span, a start/end run-index pair that stays -1 until a caller sets it, and an index
 * derived from the span's last position; getCellFormat reads the attributes of the paragraph at
 * that index.
 */
package unnamed;

public final class CellRange {
	public int startIndex;
	public int endIndex;
	public DocumentView document = null;
	public int cellIndex = -1;
	public Span tempRange = new Span();
	public Span range;

	public CellRange(DocumentView document, Span range) {
		this.document = document;
		// range.end - 1 is the last position before end, so a span 10..15 is looked up at 14.
		this.cellIndex = document.getPageModel().toIndex(
				range.end - 1);
		this.range = range;
		startIndex = -1;
		endIndex = -1;
	}

	public final PropertySet2 getCellFormat() {
		PropertySet2 set = null;
		if ((document != null) && (-1 != cellIndex)) {
			int position = document.getPageModel()
					.toPosition(cellIndex);
			ParagraphCollection.ParagraphCursor paragraph = document
					.getLineModel().paragraphAt(position);
			if (null != paragraph) {
				set = paragraph.getAttrs();
			}
		}
		return set;
	}
}
