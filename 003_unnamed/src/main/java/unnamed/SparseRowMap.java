/*
 * Indexes RowHandle objects by unsigned row index in a two-level array and tracks the lowest and
 * highest index added; adding at an occupied index replaces the earlier handle.
 */
package unnamed;

public final class SparseRowMap {
   // Rows are kept in lazily allocated blocks of 128.
   private final RowHandle[][] rowBlocks = new RowHandle[512][];
   /**
    * With firstRow -1 and lastRow -2, an empty map gives lastRow - firstRow + 1 = 0.
    */
   int firstRow = -1;
   int lastRow = -2;

   public final void addRow(RowHandle r) {
      int rowIndex = r.getRowIndex();
      if (this.firstRow < 0 || rowIndex < this.firstRow) {
         this.firstRow = rowIndex;
      }

      if (this.lastRow < 0 || rowIndex > this.lastRow) {
         this.lastRow = rowIndex;
      }

      // 512 blocks of 128 cover indexes 0 to 65535, the range getRowIndex returns; row 300, for
      // example, goes to block 2, offset 44.
      int block = rowIndex >> 7;
      if (rowBlocks[block] == null) {
         rowBlocks[block] = new RowHandle[128];
      }

      int offset = rowIndex & 127;
      rowBlocks[block][offset] = r;
   }

   public final int getFirstRow() {
      return this.firstRow;
   }

   public final int getLastRow() {
      return this.lastRow;
   }

   public final RowHandle getRow(int rowIndex) {
      int block = rowIndex >> 7;
      // Returns null for an unallocated block or an empty slot; an index outside 0 to 65535 throws
      // ArrayIndexOutOfBoundsException.
      return rowBlocks[block] == null ? null : rowBlocks[block][rowIndex & 127];
   }
}
