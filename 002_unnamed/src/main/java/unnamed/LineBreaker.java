package unnamed;

public final class LineBreaker {
	
	public static int maxSpanLength = 10;
	
	TextRangeLayout spanChecker = null;
	PieceMerger pieceMerger = null;
	LayoutDocument context = null;
	
	char[] charBuffer = new char[1];
	
	public LineBreaker(LayoutDocument context) {
		this.context = context;
		spanChecker = new TextRangeLayout(context);
		pieceMerger = new PieceMerger(context);
	}
	
	private boolean isSplittable(DocumentView paragraph, int startOffset, int startIndex) {
		boolean check = false;
		
		if (startIndex > maxSpanLength || paragraph.getType() != 0) {
			check = false;
		} else {
			int offset = startOffset + startIndex - 1;
			paragraph.readChars(offset, offset + 1, this.charBuffer, 0);
			
			// Control and directional formatting characters never qualify
			switch (this.charBuffer[0]) {
				case '\u0001':
				case '\u0005':
				case '\u0007':
				case '\b':
				case '\t':
				case '\f':
				case '\u000e':
				case '\u0013':
				case '\u0014':
				case '\u0015':
				case '\u200e':
				case '\u200f':
				case '\u202a':
				case '\u202b':
				case '\u202c':
				case '\u202d':
				case '\u202e':
					check = false;
					break;
				default:
					if ('\r' == this.charBuffer[0]) {
						ParagraphCollection.ParagraphCursor cursor = paragraph.getLineModel().paragraphAt(offset);
						if (cursor == null) {
							check = false;
							break;
						}
						
						PropertySet2 attr = cursor.getAttrs();
						
						check = attr.has(266) || attr.getBoolean(185, false) || attr.getBoolean(186, false) ? false : true;
					} else {
						check = true;
					}
			}
		}
		
		return check;
	}
	
	public final boolean isSplitPoint(DocumentView paragraph, int startOffset, int startIndex) {
		return this.isSplittable(paragraph, startOffset, startIndex);
	}
	
	public final boolean checkSpan(DocumentView paragraph, int startOffset, int startIndex) {
		return this.spanChecker.reflowRange(paragraph, startOffset, startIndex);
	}
	
	public final boolean isBreakPoint(DocumentView paragraph, int startOffset, int startIndex) {
		return this.isSplittable(paragraph, startOffset, startIndex);
	}
	
	public final boolean adjustFragments(DocumentView paragraph, int startOffset, int startIndex) {
		boolean result = false;
		PieceMerger pieceMerger = this.pieceMerger;
		pieceMerger.paragraph = paragraph;
		pieceMerger.startOffset = startOffset;
		pieceMerger.mLength = startIndex;
		pieceMerger.run = null;
		pieceMerger.line = null;
		
		int pos = startOffset + startIndex;
		boolean split = false;
		
		while (startOffset < pos) {
			if (pieceMerger.run == null || !pieceMerger.run.containsIndex(startOffset)) {
				pieceMerger.run = ItemLocator.locate(pieceMerger.context, pieceMerger.paragraph, startOffset);
				
				if (pieceMerger.run == null) {
					split = true;
					break;
				}
				
				if (pieceMerger.run.hasOnlyStyledColumns() || pieceMerger.run.isFlagFive()) {
					split = true;
					break;
				}
				
				LayoutContainer container = pieceMerger.run.getContainer();
				if (container != pieceMerger.line) {
					// All runs must belong to the same container
					if (pieceMerger.line != null) {
						split = true;
						break;
					}
					
					pieceMerger.line = container;
					pieceMerger.line.getPage().setFlagged(true);
				}
			}
			
			if (pieceMerger.run.getColumns().isEmpty()) {
				pieceMerger.mergeAt(pieceMerger.run.getChildren().iterator(), startOffset);
			} else {
				CircularList.Cursor2<ChildNode2> cursor;
				cursor = pieceMerger.run.getColumns().iterator();
				
				while (!cursor.isEnd()) {
					ChildNode2 cn2 = cursor.next();
					CircularList.Cursor2<TextRun4> cursor2 = cn2.getChildren().iterator();
					if (pieceMerger.mergeAt(cursor2, startOffset)) {
						break;
					}
				}
			}
			
			// The run became empty: remove it and move the following children up
			if (pieceMerger.run.getChildren().isEmpty()) {
				CircularList.Cursor2<ChildNode> cursor = pieceMerger.line.getChildren().iterator();
				cursor.moveTo(pieceMerger.run);
				float top = pieceMerger.run.getTop();
				ElementPools.recycleElement(cursor.remove());
				
				while (!cursor.isEnd()) {
					ChildNode cn = cursor.next();
					cn.offsetTo(cn.getLeft(), top);
					top = cn.getBottom();
				}
				
				pieceMerger.run = null;
				split = true;
				break;
			}
			
			pieceMerger.layoutRun(pieceMerger.run);
			startOffset++;
		}
		
		if (split || PieceMerger.tryExtendLine(pieceMerger.line)) {
			result = true;
		}
		
		return result;
	}
}
