/*
 * For each committed undo step, records the sheet that was active and its selected range, so that
 * undo and redo can put that selection back. start opens a transaction both here and in the
 * UndoManager singleton. commit or begin must then follow while it is open, or they throw
 * IllegalArgumentException. undo and redo move the cursor one step and return the recorded sheet
 * index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class UndoHistory2 implements Transactional {

   /**
    * Parallel with changeRanges, one entry per committed step; the two must always change
    * together.
    */
   private List<Integer> changeIds = new ArrayList<Integer>();
   private List<CellRange4> changeRanges = new ArrayList<CellRange4>();
   /**
    * Cursor into the lists: entries before it can be undone and entries from it onward can be
    * redone.
    */
   private int position = 0;
   private boolean inTransaction = false;
   Workbook2 book;

   UndoHistory2(Workbook2 book) {
      this.book = book;
   }

   /**
    * Requires position above 0, or the list lookup throws; only the selection is restored here,
    * and UndoManager is not called.
    */
   public final int undo() {
      int changeId = this.changeIds.get(this.position - 1).intValue();
      CellRange4 range = this.changeRanges.get(this.position - 1);
      this.book.getSheet(changeId).setSelection(range, range.topLeft.row, range.topLeft.column);
      --this.position;
      return changeId;
   }

   public final int redo() {
      int changeId = this.changeIds.get(this.position).intValue();
      CellRange4 range = this.changeRanges.get(this.position);
      this.book.getSheet(changeId).setSelection(range, range.topLeft.row, range.topLeft.column);
      ++this.position;
      return changeId;
   }

   public final boolean isInTransaction() {
      return this.inTransaction;
   }

   @Override
   public final synchronized void commit() {
      if (!this.inTransaction) {
         throw new IllegalArgumentException("还没开始事务就提交是不对滴");
      } else if (!UndoManager.getInstance().commit()) {
         this.begin();
      } else {
         int activeIndex = this.book.getActiveIndex();
         CellRange4 range = new CellRange4(this.book.getActiveSheet().getSelectedRange());

         // Drop the redo entries past the current position
         while (this.changeIds.size() > this.position) {
            this.changeIds.remove(this.position);
            this.changeRanges.remove(this.position);
         }

         this.changeIds.add(Integer.valueOf(activeIndex));
         this.changeRanges.add(range);
         ++this.position;
         this.inTransaction = false;
         // the toolbar's Undo and Redo follow the step now recorded, as after an undo or a redo
         this.book.getListeners().onStop();
      }
   }

   /**
    * Cancels the open transaction: its recorded changes are undone and dropped.
    */
   @Override
   public final synchronized void begin() {
      if (!this.inTransaction) {
         throw new IllegalArgumentException("还没开始事务就取消是不对滴");
      } else {
         UndoManager.getInstance().cancel();
         this.inTransaction = false;
      }
   }

   @Override
   public final synchronized void reset() {
      // The cursor and both lists are cleared together so they stay aligned; inTransaction is left
      // unchanged.
      this.position = 0;
      this.changeIds.clear();
      this.changeRanges.clear();
      UndoManager.getInstance().reset();
   }

   @Override
   public final synchronized void start() {
      this.inTransaction = true;
      UndoManager.getInstance().start();
   }
}
