/*
 * Adds undo recording to TextBase. While an undo manager is set and its state is 1, each insert is
 * saved as an InsertCommand, and each delete as a RemoveCommand holding the segments the piece
 * table removed. Commands replay through reinsert and deleteRaw, which pass through the same
 * record methods, so a replay is recorded again only if the state is 1 at that moment. Replays
 * reuse store offsets, which stay valid because deletes never remove store characters.
 */
package unnamed;

import java.util.ArrayList;

public class UndoableText extends TextBase {
   UndoManager2 undoManager;

   public final void setUndoManager(UndoManager2 manager) {
      this.undoManager = manager;
   }

   @Override
   protected void recordInsert(int offset, int storeOffset, int textLength) {
      super.recordInsert(offset, storeOffset, textLength);
      if (this.undoManager != null && this.undoManager.getState() == 1) {
         this.undoManager.addAction(new InsertCommand(offset, storeOffset, textLength));
      }

   }

   @Override
   protected void recordDelete(int start, int end) {
      // The segment list is built only while recording; otherwise removePieces receives null.
      boolean recording = this.undoManager != null && this.undoManager.getState() == 1;
      ArrayList<PieceTable.Segment> removed = null;
      if (recording) {
         removed = new ArrayList<>();
      }

      super.removePieces(start, end, removed);
      if (recording) {
         PieceTable.Segment[] segments = new PieceTable.Segment[removed.size()];
         removed.toArray(segments);
         this.undoManager.addAction(new RemoveCommand(segments));
      }

   }

   final class RemoveCommand extends UndoAction3 {
      PieceTable.Segment[] spans;

      RemoveCommand(PieceTable.Segment[] spans) {
         this.spans = spans;
      }

      @Override
      public final void undo() {
         int count = this.spans.length;

         // Reinserts spans from first to last, each at its recorded start and store offset.
         for (int i = 0; i < count; i++) {
            PieceTable.Segment span = this.spans[i];
            UndoableText.this.reinsert(span.start, span.mirrorStart, span.length);
         }

      }

      @Override
      public final void execute() {
         // Deletes spans from last to first; when the spans are in increasing order, this keeps
         // each earlier span's start where it was recorded.
         for (int i = this.spans.length - 1; i >= 0; i--) {
            PieceTable.Segment span = this.spans[i];
            UndoableText.this.deleteRaw(span.start, span.start + span.length);
         }

      }
   }

   final class InsertCommand extends UndoAction3 {
      int storeOffset;
      int offset;
      int length;

      InsertCommand(int offset, int storeOffset, int textLength) {
         this.offset = offset;
         this.storeOffset = storeOffset;
         this.length = textLength;
      }

      @Override
      public final void undo() {
         // Removes the inserted range, but its characters stay in the store, so execute can point
         // a new piece at the same store offset.
         UndoableText.this.deleteRaw(this.offset, this.offset + this.length);
      }

      @Override
      public final void execute() {
         UndoableText.this.reinsert(this.offset, this.storeOffset, this.length);
      }
   }
}
