/*
 * A lazily created singleton that is always an UndoRecorder. release drops it, so the next
 * getInstance starts with an empty stack and a depth of 0.
 */
package unnamed;

public abstract class UndoManager {
        public static UndoManager getInstance() {
                if (UndoManager.sm_instance == null) {
                        UndoManager.sm_instance = new UndoRecorder();
                }

                return UndoManager.sm_instance;
        }

        public static void release() {
                UndoManager.sm_instance = null;
        }
        private static UndoManager sm_instance = null;

        public abstract boolean canUndo();

        public abstract boolean hasRedo();

        public abstract void undo();

        public abstract void beginNested();

        /**
         * commit and cancel both expect start to have opened a pending group beforehand.
         */
        public abstract boolean commit();

        public abstract void cancel();

        public abstract void reset();

        public abstract void start();
}
