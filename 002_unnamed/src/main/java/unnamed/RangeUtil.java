/*
 * Locates table boundaries by walking paragraph cursors and testing each paragraph's attributes
 * and its last character. findTableStart walks backward and findTableEnd walks forward until an
 * end mark at the given nesting level. findCellSpan walks back to a cell's first paragraph, then
 * forward to a cell end. Each of the three first calls assert_table, which throws when the
 * starting paragraph is not a table paragraph nested at least that deep. The forward walks throw
 * TableException when no terminator is found.
 */
package unnamed;

public final class RangeUtil
{
 // -------------------- Table-related -----------------------------

 private static int lengthOf(RunManager colModel, Run run)
 { return(colModel.endOf(run) - colModel.startOf(run)); }

 /** Finds the first row of the table containing selIt.
  *
  * @param level - nesting level of the table
  */
 public static ParagraphCollection.ParagraphCursor findTableStart(DocumentView doc, ParagraphCollection.ParagraphCursor selIt, int level)
 {
     assert_table(selIt, level);
     ParagraphCollection.ParagraphCursor it = selIt;

     // Accepts each previous paragraph while it is a table paragraph at least level deep whose
     // last character is not an end mark. At the document start it returns the last accepted
     // paragraph; otherwise it returns the paragraph after the first rejected one.
     do {
	 ParagraphCollection.ParagraphCursor prevIt = it.previousParagraph ();
	 if (prevIt.isEnd()) {
	     return(selIt);
	 }

	 Span bounds = prevIt.getRange();
	 int rowEnd = bounds.end;
	 if (table_level(prevIt.getAttrs(), level) && !isEndMarkAt(doc, rowEnd - 1, level)) {
	     selIt = prevIt;
	 } else {
	     it = prevIt.nextParagraph();
	     break;
	 }

	 it = prevIt;

     } while (true);

     return (it);
 }

 private static void assert_table(ParagraphCollection.ParagraphCursor it, int outerLevel)
 {
     PropertySet2 p = it.getAttrs();
     // A missing in-table attribute counts as false, so a paragraph without it always fails; a
     // missing nesting level counts as 1.
     boolean inTable = p.getBoolean (183, false);
     int nestLevel = p.getInt(184, 1);

     if (!inTable || nestLevel < outerLevel)
	 throw new RuntimeException ("You must call the caller of check_table() after some check");
 }

 /**
  * End of table.
  *
  * @throws TableException if no row end follows selIt
  */
 public static ParagraphCollection.ParagraphCursor findTableEnd(DocumentView doc, ParagraphCollection.ParagraphCursor selIt, int outerLevel)
 {
     assert_table (selIt, outerLevel);
     ParagraphCollection.ParagraphCursor it = selIt;

     // The mark is tested on the paragraph's last character, end - 1, and the paragraph that holds
     // it is returned.
     while (!isEndMarkAt(doc, it.getRange().end - 1, outerLevel)) {
	 it = it.nextParagraph();
	 if (it.isEnd())
	     throw new TableException("");
     }

     return(it);
 }

 // whether p marks a table paragraph at least outerLevel deep
 private static boolean table_level(PropertySet2 p,
 				    int outerLevel)
 {
     boolean inTable = p.getBoolean(183, false);
     int nestLevel = p.getInt(184, 1);
     // For example, level 2 passes at outerLevel 1, but level 1 fails at outerLevel 2.
     if (!inTable || nestLevel < outerLevel)
	 return(false);
     return(true);
 }

 public static boolean isCellEnd(DocumentView doc, int at, int outerLevel)
 {
     boolean rslt;
     PropertySet2 p = doc.getPageModel().paragraphAt(at).getAttrs();
     if (p == null)
	 p = PropertySet2.EMPTY;
     // Unlike table_level, this requires the nesting level to equal outerLevel exactly, so a cell
     // end in a deeper nested table does not count.
     rslt = p.getInt(184, 1) == outerLevel;
     if (!rslt)
	 return(rslt);

     char[] buffer = new char[] { (char) 0x0 };
     doc.readChars(at, at + 1, buffer, 0);

     rslt = (outerLevel == 1) ?
	     (buffer[0] == 0x7) :
	     (buffer[0] == 0xd) && p.getBoolean(186, false);
     return(rslt);
 }

 private static boolean isEndMarkAt(DocumentView doc, int at, int outerLevel)
 {
     boolean rslt = false;
     PropertySet2 p = doc.getPageModel().paragraphAt(at).getAttrs();
     int nestLevel = p.getInt(184, 1);
     boolean rowEnd = nestLevel == outerLevel;
     if (rowEnd) {
	 char[] buffer = new char[] { (char) 0x0 };
	 doc.readChars(at, at + 1, buffer, 0);

	 // Both levels also need attribute 185, whereas isCellEnd checks 186 at deeper levels and no
	 // attribute at level 1. A level-1 end mark is therefore also a cell end.
	 if (outerLevel == 1) {
	     rslt = (buffer[0] == 0x7) &&
		    p.getBoolean(185, false);
	 } else {
	     rslt = (buffer[0] == 0xd) &&
		    p.getBoolean(185, false);
	 }
     }
     return(rslt);
 }

 /**
  * Range of the table cell containing at.
  *
  * @return the cell range, or null if outerLevel is not positive
  * @throws TableException if no cell end is found
  */
 public static Span findCellSpan(DocumentView doc, int at, int outerLevel)
 {
     Span cellSpan = null;
     if (outerLevel > 0) {
	 ParagraphList2 list = doc.getLineModel();
	 ParagraphCollection.ParagraphCursor it = list.paragraphAt(at);
	 assert_table(it, outerLevel);
	 ParagraphCollection.ParagraphCursor prevIt = it;
	 // Uses the same backward walk as findTableStart, but also stops after a paragraph that ends
	 // in a cell end, so it lands on the current cell's first paragraph.
	 do {
	     prevIt = prevIt.previousParagraph();
	     if (prevIt.isEnd())
		 break;
	     Span bounds = prevIt.getRange();
	     int rowEnd = bounds.end - 1;
	     if (table_level(prevIt.getAttrs(), outerLevel) &&
		 !isEndMarkAt(doc, rowEnd, outerLevel) && !isCellEnd(doc, rowEnd, outerLevel))
		 it = prevIt;
	     else {
		 it = prevIt.nextParagraph();
		 break;
	     }
	 } while (true);

	 int spanStart = it.getRange().start;
	 // The span runs from that first paragraph's start to the end of the first paragraph ending in
	 // a cell end, so the mark lies inside it. If the walk reaches a cursor with isStart set, no
	 // span is made and TableException follows.
	 do {
	     int rowEnd = it.getRange().end;
	     if (isCellEnd(doc, rowEnd - 1, outerLevel)) {
		 cellSpan = new Span(spanStart, rowEnd);
		 break;
	     }
	     it = it.nextParagraph();
	 } while (!it.isStart());

	 if (cellSpan == null)
	     throw new TableException ("Invalid table: no cell end");
     }
     return(cellSpan);
 }

 @Deprecated
 public static Span findCellSpanLegacy (DocumentView doc, int a, int b)
 {
     Span span = null;
     RunManager colModel = doc.getColumnModel();
     ParagraphList2 list = doc.getLineModel();
     int spos = a;

     int[] dest = new int[1];
     int[] endDest = new int[1];
     Run startRun, endRun;
     startRun = doc.getPageModel().findRunAt (a, dest);
     endRun = doc.getPageModel().findRunAt (b, endDest);
     if (startRun == endRun)
	 return(null);

     // pos is a plus the part of the start run after dest[0]: with a = 12, a run length of 10 and
     // dest[0] = 4, pos is 18.
     int pos = a + (lengthOf (colModel, startRun) - dest[0]);

     boolean is_borderline = false;
     int border_end = a;
     do {

	 if (startRun == endRun) {
	     break;
	 }

	 boolean isEndRow = false;
	 ParagraphList2 lines = doc.getLineModel();
	 // Only a run at its paragraph's last character is examined. A non-table paragraph there
	 // records pos in border_end, and the next table paragraph closes the span at border_end.
	 if (lines.rangeEnd(lines.paragraphAt(startRun.position()))
	     - 1 == startRun.position()) {
	     ParagraphCollection.ParagraphCursor xit = list.paragraphAt(startRun.position());
	     if (xit.getAttrs().getBoolean(183, false)) {
		 if (is_borderline) {
		     span = new Span (spos, border_end);
		     break;
		 }
		 isEndRow = xit.getAttrs().getBoolean(186, false) ||
			    xit.getAttrs().getBoolean(185, false);

		 if (!isEndRow) {
		     isEndRow = (7 == (int)doc.charAt(list.rangeEnd(xit) - 1));
		 }

		 if (isEndRow) {
		     span = new Span (spos, pos - 1);
		     break;
		 }
	     } else {
		 border_end = pos;
		 is_borderline = true;
	     }
	 }
	 startRun = startRun.next3();
	 pos += lengthOf (colModel, startRun);
     } while (true);

     // If the walk reached endRun after such a non-table paragraph, the span still closes at
     // border_end when endRun's paragraph is a table paragraph.
     if (span == null && is_borderline && !startRun.isEnd()) {
	 ParagraphCollection.ParagraphCursor xit = list.paragraphAt(startRun.position());
	 if (xit.getAttrs().getBoolean(183, false)) {
	     span = new Span (spos, border_end);
	 }
     }
     return(span);
 }
}
