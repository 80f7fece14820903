/*
 * Text model that reports each recorded insert and delete to one optional listener. The
 * before-callbacks run before the piece table and undo history change, and the after-callbacks run
 * once they have. Undo and redo replay through the same record methods, so replayed edits are
 * reported too. The second insert argument is the store offset.
 */
package unnamed;

public final class ObservableText extends UndoableText implements TextModel {
   boolean notifyEnabled;
   TextListener listener;

   public ObservableText() {
      this.notifyEnabled = true;
   }

   public final void setListener(TextListener l) {
      this.listener = l;
   }

   public final TextListener getListener() {
      return this.listener;
   }

   @Override
   protected final void recordInsert(int offset, int storeOffset, int textLength) {
      if (this.listener != null) {
         this.listener.beforeInsert(offset, storeOffset, textLength);
      }

      super.recordInsert(offset, storeOffset, textLength);
      if (this.listener != null) {
         this.listener.afterInsert(offset, storeOffset, textLength);
      }

   }

   @Override
   protected final void recordDelete(int start, int end) {
      if (this.listener != null) {
         this.listener.beforeDelete(start, end);
      }

      super.recordDelete(start, end);
      if (this.listener != null) {
         this.listener.afterDelete(start, end);
      }

   }
}
