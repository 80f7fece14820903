/*
 * Deletes single characters from laid-out text runs, shrinking or splitting the runs and sliding
 * later runs left so they stay packed. mergeAt handles one offset per call, and shiftFrom
 * repositions every run after the cursor.
 */
package unnamed;

public final class PieceMerger extends LineLayout4 {
	
	public PieceMerger(LayoutDocument context) {
		super(context);
	}
	
	/**
	 * Sets each remaining run's left edge to the previous run's right edge and keeps its top. For
	 * example, a start of 10 with widths 4 and 6 places the runs at 10 and 14.
	 */
	private static void shiftFrom(CircularList.Cursor2<TextRun4> cursor, float start) {
		float newX = start;

		do {
			if (cursor.isEnd()) {
				return;
			}
			
			TextRun4 cn = cursor.next();
			cn.offsetTo(newX, cn.getTop());
			newX = cn.getRight();

		} while (true);
	}
	
	/**
	 * Returns false when no run from the cursor onward contains the offset; otherwise it deletes
	 * that one character and returns true.
	 */
	final boolean mergeAt(CircularList.Cursor2<TextRun4> cursor, int startOffset) {
		while (!cursor.isEnd() && !cursor.value().containsIndex(startOffset)) {
			cursor.next();
		}
		
		boolean result;
		
		if (cursor.isEnd()) {
			result = false;
		} else {
			TextRun4 remaining = cursor.value();
			// A one-character run is removed entirely, and the runs after it slide to its left
			// edge.
			if (remaining.getLength() == 1) {
				float shiftStartX = remaining.getLeft();
				ElementPools.recycleElement(cursor.remove());
				PieceMerger.shiftFrom(cursor, shiftStartX);
			} else {
				int startIndex = remaining.getStartOffset();
				int endIndex = remaining.getEndOffset();
				TextRun4 insertQuery;
				// Deleting the first character advances the start index; the width is recomputed
				// by summing cell widths from start to end, inclusive.
				if (startIndex == startOffset) {
					remaining.setStartIndex(remaining.getStartIndex() + 1);
					remaining.setWidth(context.cellBounds.sum(remaining.getStartIndex(), remaining.getEndIndex() + 1));

					cursor.next();
					PieceMerger.shiftFrom(cursor, remaining.getRight());
				} else if (--endIndex == startOffset) {
					remaining.setEndIndex(remaining.getEndIndex() - 1);
					remaining.setWidth(context.cellBounds.sum(remaining.getStartIndex(), remaining.getEndIndex() + 1));
					
					cursor.next();
					PieceMerger.shiftFrom(cursor, remaining.getRight());
				} else {
					// Offset lies inside the run: split it and drop the character from the tail part
					insertQuery = splitWord(remaining, startOffset - startIndex);
					// splitWord takes the offset relative to the run start. For example, a run
					// starting at 20 with a deletion at 23 splits at 3; the tail begins at the
					// removed character, so its start moves by one.
					insertQuery.setStartIndex(insertQuery.getStartIndex() + 1);
					insertQuery.setWidth(context.cellBounds.sum(insertQuery.getStartIndex(), insertQuery.getEndIndex() + 1));
					
					cursor.next();
					// The tail is placed after the head, and shifting starts at the head's right
					// edge.
					cursor.insertBefore(insertQuery);
					PieceMerger.shiftFrom(cursor, remaining.getRight());
				}
			}
			
			result = true;
		}
		
		return result;
	}
}
