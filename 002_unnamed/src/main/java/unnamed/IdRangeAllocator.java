/*
 * Hands out consecutive id ranges of 1024 ids, starting at 2048.
 */
package unnamed;

public final class IdRangeAllocator {
   final int blockSize = 1024;
   private int nextStart = 2048;

   public final IdRangeAllocator.IdRange allocate() {
      // Each range ends where the next begins: first 2048 to 3072, then 3072 to 4096.
      int start = this.nextStart;
      int end = this.nextStart + this.blockSize;
      IdRangeAllocator.IdRange range = new IdRangeAllocator.IdRange(start, end);
      this.nextStart = end;
      return range;
   }

   public final class IdRange {
      public int start;
      public int end;

      public IdRange(final int start, final int end) {
         this.start = start;
         this.end = end;
      }
   }
}
