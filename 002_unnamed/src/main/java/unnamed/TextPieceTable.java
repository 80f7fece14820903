/*
 * Piece table whose own pieces are PieceNode and whose mirror pieces are PieceSentinel, created by
 * the factory methods PieceTable calls. PieceNode also acts as a TreeNode3. Its start offset is
 * the node's own absolute offset and its end offset is its partner's, both taken from
 * OffsetTracker. It counts as blank when threaded, and its neighbors come from the tree's previous
 * and next links.
 */
package unnamed;

final class TextPieceTable extends PieceTable {
   @Override
   protected final OwnPiece newOwnPiece() {
      return new PieceNode();
   }

   @Override
   protected final MirrorPiece newMirrorPiece() {
      return new PieceSentinel();
   }

   static final class PieceSentinel extends MirrorPiece {
   }

   static final class PieceNode extends OwnPiece implements TreeNode3 {
      @Override
      public final boolean isBlank() {
         return this.isThreaded();
      }

      @Override
      public final int getStartOffset() {
         return OffsetTracker.absoluteOffset(this);
      }

      @Override
      public final int getEndOffset() {
         return OffsetTracker.absoluteOffset(super.getPartner());
      }

      @Override
      public final TreeNode3 getPrevious() {
         return (PieceNode)super.previous();
      }

      @Override
      public final TreeNode3 getNext() {
         return (PieceNode)super.next();
      }

      @Override
      public final String toString() {
         // Threaded nodes print only the class name and markers; others also print the start
         // offset, end offset and length on separate lines.
         StringBuilder builder = new StringBuilder();
         builder.append(this.getClass().getSimpleName());
         if (this.isThreaded()) {
            builder.append("(head)");
         }

         if (this.isParentThreaded()) {
            builder.append("(root)");
         }

         if (!this.isThreaded()) {
            builder.append("\ncp = " + OffsetTracker.absoluteOffset(this));
            builder.append("\nfc = " + this.getEndOffset());
            builder.append("\nlength = " + this.getLength());
         }

         builder.append("\n");
         return builder.toString();
      }
   }
}
