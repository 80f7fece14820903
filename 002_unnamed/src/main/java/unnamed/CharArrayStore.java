/*
 * Stores text as a list of fixed 8192-char arrays that grow only at the end. Every append path
 * fills the last chunk from tail and starts a new chunk once it is full, so all chunks but the
 * last stay full. Reads and in-place writes split a logical index into a chunk number and an
 * offset by dividing by 8192. TextBase appends each edit here and keeps its own table of store
 * offsets, so characters, once written, are not moved.
 */
package unnamed;

import java.util.ArrayList;

public final class CharArrayStore implements TextBuffer {
   /**
    * Index i of the store lives in chunk i / 8192 at slot i % 8192; for example, 10000 maps to
    * chunk 1, slot 1808.
    */
   ArrayList<char[]> chunks;
   /**
    * Number of used slots in the last chunk, from 0 to 8192.
    */
   int tail;

   public CharArrayStore() {
      this.chunks = new ArrayList<>();
      char[] chunk = new char[8192];
      this.chunks.add(chunk);
      this.tail = 0;
   }

   /**
    * Overwrites an existing slot in place and changes neither the length nor tail.
    */
   @Override
   public final void setCharAt(int index, char ch) {
      int chunkIndex = index / 8192;
      int offset = index % 8192;
      char[] chunk = this.chunks.get(chunkIndex);
      chunk[offset] = ch;
   }

   /**
    * Appends str's characters from start up to end (exclusive) to the end of the store, not at
    * start, and a null str adds nothing. For example, with tail 8190 and 5 characters, 2 fill the
    * last chunk, a new chunk takes 3, and tail becomes 3.
    */
   @Override
   public final void insertString(String str, int start, int end) {
      if (str != null) {
         int pos = start;

         while (pos < end) {
            char[] chunk = null;
            int chunkSize = 8192 - this.tail;
            if (chunkSize == 0) {
               chunk = new char[8192];
               this.tail = 0;
               this.chunks.add(chunk);
               chunkSize = 8192;
            } else {
               chunk = this.chunks.get(this.chunks.size() - 1);
            }

            int count = Math.min(chunkSize, end - pos);
            str.getChars(pos, pos + count, chunk, this.tail);
            pos += count;
            this.tail += count;
         }

      }
   }

   /**
    * A new chunk gets the character at slot 0, so tail restarts at 1.
    */
   @Override
   public final void append(char ch) {
      int chunkRemaining = 8192 - this.tail;
      if (chunkRemaining <= 0) {
         char[] newChunk = new char[8192];
         this.chunks.add(newChunk);
         newChunk[0] = ch;
         this.tail = 1;
      } else {
         char[] lastChunk = this.chunks.get(this.chunks.size() - 1);
         lastChunk[this.tail++] = ch;
      }

   }

   @Override
   public final void append(String str) {
      this.insertString(str, 0, str.length());
   }

   @Override
   public final void append(char[] src, int start, int end) {
      int count;
      for (int pos = start; pos < end; pos += count) {
         char[] lastChunk = this.chunks.get(this.chunks.size() - 1);
         int chunkRemaining = 8192 - this.tail;
         if (chunkRemaining == 0) {
            lastChunk = new char[8192];
            this.tail = 0;
            this.chunks.add(lastChunk);
            chunkRemaining = 8192;
         }

         count = Math.min(chunkRemaining, end - pos);
         System.arraycopy(src, pos, lastChunk, this.tail, count);
         this.tail += count;
      }

   }

   @Override
   public final char charAt(int index) {
      int chunkIndex = index / 8192;
      int offset = index % 8192;
      return this.chunks.get(chunkIndex)[offset];
   }

   @Override
   public final void dispose() {
      this.chunks.clear();
      this.chunks = null;
   }

   /**
    * Copies store positions start to end (exclusive) into dst from dstStart, one run per chunk; a
    * null dst copies nothing.
    */
   @Override
   public final void getChars(int start, int end, char[] dst, int dstStart) {
      if (dst != null) {
         while (start < end) {
            char[] chunk = this.chunks.get(start / 8192);
            int offset = start % 8192;
            int count = Math.min(8192 - offset, end - start);
            System.arraycopy(chunk, offset, dst, dstStart, count);
            start += count;
            dstStart += count;
         }

      }
   }

   @Override
   public final int length() {
      // All chunks but the last are full (8192 = 1 << 13).
      return (this.chunks.size() - 1 << 13) + this.tail;
   }

   @Override
   public final CharSequence subSequence(int start, int end) {
      return null;
   }

   @Override
   public final String toString() {
      return null;
   }
}
