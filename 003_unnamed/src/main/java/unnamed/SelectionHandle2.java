/*
 * Wraps a SelectionData atom in an UndoAction and converts between it and a SelectionCells record.
 * fromRecord and toRecord carry the mode, the active cell and the rectangle list across. setRange
 * keeps the single range, the cursor and the rectangle list in agreement. Setters call record()
 * before changing the atom, and clone builds an independent handle from a snapshot.
 */
package unnamed;

import java.util.List;

public class SelectionHandle2 extends UndoAction<SelectionData> {
   public SelectionHandle2() {
      super(new SelectionData());
   }

   protected SelectionHandle2(SelectionData atom) {
      super(atom);
   }

   public static SelectionHandle2 fromRecord(
         SelectionCells selectionRecord) {
      SelectionHandle2 selection = new SelectionHandle2(new SelectionData());
      selection.getAtom().mode = selectionRecord.getMode();
      selection.getAtom().row = selectionRecord.getActiveRow();
      selection.getAtom().column = selectionRecord.getActiveColumn();

      // Each rectangle is read into a fresh CellRange3, so the list holds separate objects; when
      // several contain the active cell the last one sets range, and when none does, range keeps
      // its default.
      for (int i = 0; i < selectionRecord.getRangeCount(); ++i) {
         CellRange3 currRange = new CellRange3(0, 0, 0, 0);
         selectionRecord.getRange(i, currRange);
         selection.getAtom().rects.add(currRange);
         if (currRange.containsCell(selectionRecord.getActiveRow(),
               selectionRecord.getActiveColumn())) {
            selection.getAtom().range.setBounds(currRange.getFirstRow(),
                  currRange.getFirstColumn(), currRange.getLastRow(),
                  currRange.getLastColumn());
         }
      }

      return selection;
   }

   public final void setMode(byte mode) {
      this.record();
      this.getAtom().mode = mode;
   }

   public final void setRange(CellRange4 range, int rowCursor,
         int columnCursor) {
      // These asserts are checked only when assertions are enabled.
      assert range.topLeft.row <= rowCursor
            && rowCursor <= range.bottomRight.row;

      assert range.topLeft.column <= columnCursor
            && columnCursor <= range.bottomRight.column;

      this.record();
      this.getAtom().range.copyFrom(range);
      this.getAtom().row = rowCursor;
      this.getAtom().column = columnCursor;
      // The old rectangles are dropped, so rects holds just the one built from range.
      this.getAtom().rects.clear();
      this.getAtom().rects.add(RangeSelectionUtil.toSelection(range));
   }

   public final byte getMode() {
      return this.getAtom().mode;
   }

   public final int getColumn() {
      return this.getAtom().column;
   }

   public final int getRow() {
      return this.getAtom().row;
   }

   public final CellRange4 getRange() {
      return this.getAtom().range;
   }

   public final List<CellRange3> getRanges() {
      return this.getAtom().rects;
   }

   /**
    * An empty rect list gets one rectangle built from the cursor, and this write skips
    * record. The active range index is always 0.
    */
   public final SelectionCells toRecord() {
      if (this.getAtom().rects.size() == 0) {
         this.getAtom().rects.add(new CellRange3(this.getRow(),
               this.getRow(), this.getColumn(), this.getColumn()));
      }

      SelectionCells record = new SelectionCells(this.getRow(),
            this.getColumn());
      record.setMode(this.getMode());
      // The column is narrowed to a short here, while the row is passed as an int.
      record.setActiveColumn((short) this.getColumn());
      record.setActiveRow(this.getRow());
      record.setActiveRangeIndex((short) 0);
      // The atom's list itself is handed over, including any rectangle added just above.
      record.setRanges(this.getAtom().rects);
      return record;
   }

   @Override
   public Object clone() {
      return new SelectionHandle2(
            (SelectionData) this.getAtom().snapshot());
   }
}
