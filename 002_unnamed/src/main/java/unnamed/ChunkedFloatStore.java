/*
 * Uses the same chunking as the char store, for floats: a list of 8192-float arrays whose last one
 * is filled up to tail. Only fill grows it. set, fillRange, copyFrom and the read methods work on
 * indices below length() and throw IndexOutOfBoundsException when the range reaches past it. Range
 * methods walk chunk by chunk, and each step is bounded by the end of the chunk and by the
 * remaining count.
 */
package unnamed;

import java.util.ArrayList;

public final class ChunkedFloatStore implements FloatArray {
   ArrayList<float[]> chunks;
   int tail;

   public ChunkedFloatStore() {
      this.chunks = new ArrayList<>();
      float[] chunk = new float[8192];
      this.chunks.add(chunk);
      this.tail = 0;
   }

   /**
    * Appends count copies of value and adds chunks as each one fills; a count of 0 or less adds
    * nothing. For example, tail 8000 and count 500 write 192 values into the last chunk and 308
    * into a new one.
    */
   @Override
   public final void fill(float value, int count) {
      int written = 0;

      while (written < count) {
         float[] chunk = this.chunks.get(this.chunks.size() - 1);
         int free = 8192 - this.tail;
         if (free == 0) {
            chunk = new float[8192];
            this.tail = 0;
            this.chunks.add(chunk);
            free = 8192;
         }

         int n = Math.min(free, count - written);

         for (int j = 0; j < n; j++) {
            chunk[this.tail + j] = value;
         }

         this.tail += n;
         written += n;
      }
   }

   @Override
   public final void set(int index, float value) {
      if (index >= this.length()) {
         throw new IndexOutOfBoundsException();
      } else {
         int chunkIndex = index / 8192;
         int offset = index % 8192;
         float[] chunk = this.chunks.get(chunkIndex);
         chunk[offset] = value;
      }
   }

   /**
    * Overwrites count existing elements from start without growing the store, so the whole range
    * must lie below length().
    */
   @Override
   public final void fillRange(int start, float value, int count) {
      if (start + count > this.length()) {
         throw new IndexOutOfBoundsException();
      } else {
         int filled = 0;

         while (filled < count) {
            float[] chunk = this.chunks.get(start / 8192);
            int offset = start % 8192;
            int n = Math.min(8192 - offset, count - filled);

            for (int j = 0; j < n; j++) {
               chunk[offset + j] = value;
            }

            start += n;
            filled += n;
         }
      }
   }

   /**
    * Passes the consumer each chunk array itself, with a from and a to offset, rather than a copy.
    * Start 8000 and end 8500 give (chunk 0, 8000, 8192), then (chunk 1, 0, 308).
    */
   @Override
   public final void forEachRange(int start, int end, FloatArrayConsumer consumer) {
      if (end > this.length()) {
         throw new IndexOutOfBoundsException();
      } else {
         while (start < end) {
            float[] chunk = this.chunks.get(start / 8192);
            int offset = start % 8192;
            int count = Math.min(8192 - offset, end - start);
            consumer.accept(chunk, offset, offset + count);
            start += count;
         }

      }
   }

   /**
    * A null dest returns before the bounds check.
    */
   @Override
   public final void copyTo(int start, int end, float[] dest, int destOffset) {
      if (dest != null) {
         if (end > this.length()) {
            throw new IndexOutOfBoundsException();
         } else {
            while (start < end) {
               float[] chunk = this.chunks.get(start / 8192);
               int offset = start % 8192;
               int count = Math.min(8192 - offset, end - start);
               System.arraycopy(chunk, offset, dest, destOffset, count);
               start += count;
               destOffset += count;
            }

         }
      }
   }

   /**
    * Writes src from srcStart to srcEnd over existing elements starting at start; a null src
    * returns without writing.
    */
   @Override
   public final void copyFrom(int start, float[] src, int srcStart, int srcEnd) {
      if (src != null) {
         if (start + srcEnd - srcStart > this.length()) {
            throw new IndexOutOfBoundsException();
         } else {
            while (srcStart < srcEnd) {
               float[] chunk = this.chunks.get(start / 8192);
               int offset = start % 8192;
               int count = Math.min(8192 - offset, srcEnd - srcStart);
               System.arraycopy(src, srcStart, chunk, offset, count);
               srcStart += count;
               start += count;
            }

         }
      }
   }

   @Override
   public final void dispose() {
      this.chunks.clear();
      this.chunks = null;
   }

   @Override
   public final float get(int index) {
      if (index >= this.length()) {
         throw new IndexOutOfBoundsException();
      } else {
         int chunkIndex = index / 8192;
         int offset = index % 8192;
         return this.chunks.get(chunkIndex)[offset];
      }
   }

   @Override
   public final int length() {
      // All chunks but the last are full (8192 = 1 << 13).
      return (this.chunks.size() - 1 << 13) + this.tail;
   }
}
