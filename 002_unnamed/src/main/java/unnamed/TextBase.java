/*
 * Keeps text as a piece table. Every inserted character is appended to the store, which never
 * shrinks, and a TextPieceTable records which store runs make up the visible text, in order. An
 * insert appends to the store first and then calls recordInsert with the store length taken before
 * the append. A delete removes only pieces, so the removed characters stay in the store for undo.
 * mLength is the visible length, and only recordInsert and removePieces change it; subclasses
 * override those paths to add undo and notification.
 */
package unnamed;

import java.util.ArrayList;

public class TextBase {
   TextBuffer store;
   TextPieceTable pieces;
   int mLength;

   public TextBase() {
      this.store = new CharArrayStore();
      this.pieces = new TextPieceTable();
      this.mLength = 0;
   }

   /**
    * The index of each piece's partner in the mirror tree gives the store offset where that
    * piece's characters begin, and offset skips into the first piece.
    */
   public final void copyChars(int start, int end, char[] dst, int dstStart) {
      PieceTable.PieceTree primaryTree = (PieceTable.PieceTree) this.pieces.getPrimaryTree();
      PieceTable.PieceTree mirrorTree = (PieceTable.PieceTree) this.pieces.getMirrorTree();
      Piece node = (Piece) primaryTree.get(start);
      int offset = 0;
      // Step back to the piece that contains start.
      if (node == primaryTree.getSentinel() || primaryTree.indexOf(node) != start) {
         node = (Piece) node.next();
         offset = start - primaryTree.indexOf(node);
      }

      int destIndex = 0;

      // Copies one piece's run per pass and moves on with previous(), so here previous() follows
      // text order.
      while (start < end) {
         int length = Math.min(node.getLength() - offset, end - start);
         int storeStart = offset + mirrorTree.indexOf(node.getPartner());
         this.store.getChars(storeStart, storeStart + length, dst, destIndex + dstStart);
         node = (Piece) node.previous();
         primaryTree.indexOf(node);
         start += length;
         destIndex += length;
         offset = 0;
      }

   }

   /**
    * length is an end index into text, so text "hello" with start 1 and length 4 stores "ell" and
    * records 3 characters at offset.
    */
   public final void insertAt(int offset, String text, int start, int length) {
      int storeOffset = this.store.length();
      this.store.insertString(text, start, length);
      this.recordInsert(offset, storeOffset, length - start);
   }

   public final void setStore(TextBuffer store) {
      this.store = store;
   }

   public final void appendString(String text, int start, int length) {
      int storeOffset = this.store.length();
      this.store.insertString(text, start, length);
      this.recordInsert(this.mLength, storeOffset, length - start);
   }

   public final void append(char ch) {
      int storeOffset = this.store.length();
      this.store.append(ch);
      this.recordInsert(this.mLength, storeOffset, 1);
   }

   public final void append(char[] chars, int start, int length) {
      int storeOffset = this.store.length();
      this.store.append(chars, start, length);
      this.recordInsert(this.mLength, storeOffset, length - start);
   }

   public final void insertChar(int offset, char ch) {
      int storeOffset = this.store.length();
      this.store.append(ch);
      this.recordInsert(offset, storeOffset, 1);
   }

   /**
    * Does nothing unless start is below end. When removed is not null, it receives the segments
    * the piece table drops.
    */
   protected final void removePieces(int start, int end, ArrayList<PieceTable.Segment> removed) {
      if (start < end) {
         int deleted = end - start;
         this.pieces.deleteRange(start, deleted, removed);
         this.pieces.shrinkPiece(start, deleted);
         this.mLength -= deleted;
      }

   }

   public final TextBuffer getStore() {
      return this.store;
   }

   public final TreeNode3 getEndPiece() {
      PieceTable.PieceTree primaryTree = (PieceTable.PieceTree) this.pieces.getPrimaryTree();
      return (TextPieceTable.PieceNode) primaryTree.getFirst();
   }

   public final char charAt(int offset) {
      int storeOffset = this.toStoreOffset(offset);
      return this.store.charAt(storeOffset);
   }

   /**
    * A zero-length insert changes nothing.
    */
   protected void recordInsert(int offset, int storeOffset, int textLength) {
      if (textLength != 0) {
         // extendPiece runs only when the insert lands inside existing text, not when it appends
         // at the end.
         if (offset < this.mLength) {
            this.pieces.extendPiece(offset, textLength);
         }

         this.pieces.insertPiece(offset, storeOffset, textLength);
         this.mLength += textLength;
      }
   }

   protected final void reinsert(int offset, int storeOffset, int textLength) {
      this.recordInsert(offset, storeOffset, textLength);
   }

   public final int toStoreOffset(int offset) {
      return this.pieces.primaryToMirror(offset, -1);
   }

   public final void deleteRange(int start, int end) {
      this.recordDelete(start, end);
   }

   public final int getPieceOffset(int pos) {
      return this.pieces.mirrorToPrimary(pos, -1);
   }

   public final TreeNode3 findPiece(int treeStart) {
      PieceTable.PieceTree primaryTree = (PieceTable.PieceTree) this.pieces.getPrimaryTree();
      return (TextPieceTable.PieceNode) primaryTree.findPiece(treeStart, null);
   }

   protected void recordDelete(int start, int end) {
      this.removePieces(start, end, null);
   }

   protected final void deleteRaw(int start, int end) {
      this.recordDelete(start, end);
   }

   @Override
   public String toString() {
      char[] chars = new char[this.mLength];
      this.copyChars(0, this.mLength, chars, 0);
      return new String(chars);
   }

   public final int length() {
      return this.mLength;
   }
}
