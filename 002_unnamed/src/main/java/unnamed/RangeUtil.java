package unnamed;

public final class RangeUtil
{
 // -------------------- Table-related -----------------------------

 private static int lengthOf(ColumnModel colModel, PositionedNode run)
 { return(colModel.endOf(run) - colModel.startOf(run)); }

 /** Finds the first row of the table containing selIt.
  *
  * @param level - nesting level of the table
  */
 public static DocModel.CellFormatEntry findTableStart(Document4 doc, DocModel.CellFormatEntry selIt, int level)
 {
     assert_table(selIt, level);
     DocModel.CellFormatEntry it = selIt;

     // Walks back while the previous paragraph is a table paragraph at this level whose last
     // character is not a row end mark. Reaching the list start returns the earliest one found.
     do {
	 DocModel.CellFormatEntry prevIt = it.previousParagraph ();
	 if (prevIt.isEnd()) {
	     return(selIt);
	 }

	 Range4 bounds = prevIt.getRange();
	 int rowEnd = bounds.end;
	 if (table_level(prevIt.getAttrs(), level) && !isEndMarkAt(doc, rowEnd - 1, level)) {
	     selIt = prevIt;
	 } else {
	     // The first paragraph that does not qualify ends the walk; the one after it is the table
	     // start.
	     it = prevIt.nextParagraph();
	     break;
	 }

	 it = prevIt;

     } while (true);

     return (it);
 }

 /**
  * Throws unless key 183 is true and key 184, defaulting to 1, is at least outerLevel. A paragraph
  * without key 184 passes only for level 1.
  */
 private static void assert_table(DocModel.CellFormatEntry it, int outerLevel)
 {
     PropertyMap p = it.getAttrs();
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
 public static DocModel.CellFormatEntry findTableEnd(Document4 doc, DocModel.CellFormatEntry selIt, int outerLevel)
 {
     assert_table (selIt, outerLevel);
     DocModel.CellFormatEntry it = selIt;

     // Checks the last character of each paragraph, at range end minus 1. Reaching the end without
     // a row end mark throws TableException.
     while (!isEndMarkAt(doc, it.getRange().end - 1, outerLevel)) {
	 it = it.nextParagraph();
	 if (it.isEnd())
	     throw new TableException("");
     }

     return(it);
 }

 // whether p marks a table paragraph at least outerLevel deep
 private static boolean table_level(PropertyMap p,
 				    int outerLevel)
 {
     boolean inTable = p.getBoolean(183, false);
     int nestLevel = p.getInt(184, 1);
     if (!inTable || nestLevel < outerLevel)
	 return(false);
     return(true);
 }

 public static boolean isCellEnd(Document4 doc, int at, int outerLevel)
 {
     boolean rslt;
     PropertyMap p = doc.getPageModel().entryAt(at).getAttrs();
     if (p == null)
	 p = PropertyMap.EMPTY;
     // The nesting level must equal outerLevel exactly, not just reach it. Missing attributes
     // count as empty.
     rslt = p.getInt(184, 1) == outerLevel;
     if (!rslt)
	 return(rslt);

     char[] buffer = new char[] { (char) 0x0 };
     doc.readChars(at, at + 1, buffer, 0);

     // Level 1 needs the character 0x7; deeper levels need 0xd plus key 186.
     rslt = (outerLevel == 1) ?
	     (buffer[0] == 0x7) :
	     (buffer[0] == 0xd) && p.getBoolean(186, false);
     return(rslt);
 }

 private static boolean isEndMarkAt(Document4 doc, int at, int outerLevel)
 {
     boolean rslt = false;
     PropertyMap p = doc.getPageModel().entryAt(at).getAttrs();
     // Same level rule as isCellEnd, but both branches also need key 185, and the attributes are
     // not null-checked.
     int nestLevel = p.getInt(184, 1);
     boolean rowEnd = nestLevel == outerLevel;
     if (rowEnd) {
	 char[] buffer = new char[] { (char) 0x0 };
	 doc.readChars(at, at + 1, buffer, 0);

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
 public static Range4 findCellSpan(Document4 doc, int at, int outerLevel)
 {
     Range4 cellSpan = null;
     // An outerLevel of 0 or less returns null without touching doc.
     if (outerLevel > 0) {
	 ParagraphList list = doc.getLineModel();
	 DocModel.CellFormatEntry it = list.entryAt(at);
	 assert_table(it, outerLevel);
	 DocModel.CellFormatEntry prevIt = it;
	 do {
	     prevIt = prevIt.previousParagraph();
	     if (prevIt.isEnd())
		 break;
	     Range4 bounds = prevIt.getRange();
	     int rowEnd = bounds.end - 1;
	     // Walks back past paragraphs that end neither a row nor a cell, so it stops at the start
	     // of the current cell.
	     if (table_level(prevIt.getAttrs(), outerLevel) &&
		 !isEndMarkAt(doc, rowEnd, outerLevel) && !isCellEnd(doc, rowEnd, outerLevel))
		 it = prevIt;
	     else {
		 it = prevIt.nextParagraph();
		 break;
	     }
	 } while (true);

	 int spanStart = it.getRange().start;
	 do {
	     // The span end is the paragraph's range end, so the cell end mark is included. Walking
	     // forward stops after wrapping to the start, and the method then throws.
	     int rowEnd = it.getRange().end;
	     if (isCellEnd(doc, rowEnd - 1, outerLevel)) {
		 cellSpan = new Range4(spanStart, rowEnd);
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
 public static Range4 findCellSpanLegacy (Document4 doc, int a, int b)
 {
     Range4 span = null;
     ColumnModel colModel = doc.getColumnModel();
     ParagraphList list = doc.getLineModel();
     int spos = a;

     int[] dest = new int[1];
     int[] endDest = new int[1];
     PositionedNode startRun, endRun;
     startRun = doc.getPageModel().runAt (a, dest);
     endRun = doc.getPageModel().runAt (b, endDest);
     // Returns null when a and b fall in the same run.
     if (startRun == endRun)
	 return(null);

     // pos is the end of a's run: a plus run length minus the offset runAt put in dest[0]. For
     // example, a 20, length 8 and dest 3 give 25.
     int pos = a + (lengthOf (colModel, startRun) - dest[0]);

     boolean is_borderline = false;
     int border_end = a;
     do {

	 if (startRun == endRun) {
	     break;
	 }

	 boolean isEndRow = false;
	 ParagraphList lines = doc.getLineModel();
	 // Only runs that end their paragraph are examined.
	 if (lines.rangeEnd(lines.entryAt(startRun.position()))
	     - 1 == startRun.position()) {
	     DocModel.CellFormatEntry xit = list.entryAt(startRun.position());
	     if (xit.getAttrs().getBoolean(183, false)) {
		 if (is_borderline) {
		     span = new Range4 (spos, border_end);
		     break;
		 }
		 isEndRow = xit.getAttrs().getBoolean(186, false) ||
			    xit.getAttrs().getBoolean(185, false);

		 if (!isEndRow) {
		     isEndRow = (7 == (int)doc.charAt(list.rangeEnd(xit) - 1));
		 }

		 if (isEndRow) {
		     // The span stops one short of pos, the end of the row-ending run.
		     span = new Range4 (spos, pos - 1);
		     break;
		 }
	     } else {
		 // A run ending a non-table paragraph opens a border; the next table paragraph end then
		 // closes the span at border_end.
		 border_end = pos;
		 is_borderline = true;
	     }
	 }
	 startRun = startRun.next3();
	 pos += lengthOf (colModel, startRun);
     } while (true);

     // The loop ended at endRun with a border still open. It closes only if the paragraph at
     // startRun is a table paragraph.
     if (span == null && is_borderline && !startRun.isEnd()) {
	 DocModel.CellFormatEntry xit = list.entryAt(startRun.position());
	 if (xit.getAttrs().getBoolean(183, false)) {
	     span = new Range4 (spos, border_end);
	 }
     }
     return(span);
 }
}
