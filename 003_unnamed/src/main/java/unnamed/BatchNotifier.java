/*
 * Broadcasts start, end, commit and finish notifications to registered listeners, holding them
 * back while the calling thread is inside a batch. Each thread keeps its own nesting depth and
 * pending flags. beginBatch raises the depth. A request method fires at once when the depth is
 * zero and otherwise only sets a flag. endBatch lowers the depth and, on reaching zero, fires the
 * pending start, end, commit and finish notifications in that order. beginBatch and endBatch calls
 * must pair on the same thread, while the listener list is one list shared by every thread.
 */
package unnamed;

import java.util.ArrayList;

public final class BatchNotifier {
    private ArrayList<BatchListener> listeners = new ArrayList();
    /**
     * Gives each thread its own BatchState on first access, so one thread's open batch never
     * delays notifications requested by another thread.
     */
    private ThreadLocal<BatchState> threadState = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new BatchState();
        }
    };

    private static final class BatchState {
        boolean pendingCommit;
        boolean pendingEnd;
        boolean pendingFinish;
        boolean pendingStart;
        /**
         * Count of open beginBatch calls on this thread; zero means request methods fire
         * immediately.
         */
        int depth;

        private BatchState() {
            this.depth = 0;
            this.pendingStart = false;
            this.pendingEnd = false;
            this.pendingCommit = false;
            this.pendingFinish = false;
        }
    }

    private void fireFinish() {
        int len = this.listeners.size();
        for (int i = 0; i < len; i++) {
            ((BatchListener) this.listeners.get(i)).onBatchFinish();
        }
    }

    private void fireStart() {
        int len = this.listeners.size();
        for (int i = 0; i < len; i++) {
            ((BatchListener) this.listeners.get(i)).onBatchStart();
        }
    }

    public final void beginBatch() {
        BatchState state = (BatchState) this.threadState.get();
        assert state.depth >= 0;
        // When assertions are disabled, a negative depth is reset so that this begin counts as the
        // first level.
        if (state.depth < 0) {
            state.depth = 1;
        } else {
            state.depth++;
        }
    }

    public final void endBatch() {
        BatchState state = (BatchState) this.threadState.get();
        assert state.depth > 0;
        // An unmatched end clamps at zero rather than driving the depth negative, and still
        // flushes below.
        if (state.depth <= 0) {
            state.depth = 0;
        } else {
            state.depth--;
        }
        // Only the outermost end flushes, and a flag set several times fires once. Example: begin,
        // begin, requestCommit, requestCommit, end, end calls onBatchCommit a single time, at the
        // second end.
        if (state.depth == 0) {
            if (state.pendingStart) {
                fireStart();
                state.pendingStart = false;
            }
            if (state.pendingEnd) {
                fireEnd();
                state.pendingEnd = false;
            }
            if (state.pendingCommit) {
                fireCommit();
                state.pendingCommit = false;
            }
            if (state.pendingFinish) {
                fireFinish();
                state.pendingFinish = false;
            }
        }
    }

    public final void fireEnd() {
        int len = this.listeners.size();
        for (int i = 0; i < len; i++) {
            ((BatchListener) this.listeners.get(i)).onBatchEnd();
        }
    }

    public final void fireCommit() {
        int len = this.listeners.size();
        for (int i = 0; i < len; i++) {
            ((BatchListener) this.listeners.get(i)).onBatchCommit();
        }
    }

    public final void requestStart() {
        BatchState state = (BatchState) this.threadState.get();
        if (state.depth > 0) {
            state.pendingStart = true;
        } else {
            fireStart();
        }
    }

    public final void requestEnd() {
        BatchState state = (BatchState) this.threadState.get();
        if (state.depth > 0) {
            state.pendingEnd = true;
        } else {
            fireEnd();
        }
    }

    public final void requestCommit() {
        BatchState state = (BatchState) this.threadState.get();
        if (state.depth > 0) {
            state.pendingCommit = true;
        } else {
            fireCommit();
        }
    }

    public final void requestFinish() {
        BatchState state = (BatchState) this.threadState.get();
        if (state.depth > 0) {
            state.pendingFinish = true;
        } else {
            fireFinish();
        }
    }

    /**
     * Duplicate registrations are ignored, so a listener receives each notification once.
     */
    public final void addListener(BatchListener b) {
        if (this.listeners.contains(b)) {
            return;
        }
        this.listeners.add(b);
    }

    public final void clear() {
        this.listeners.clear();
    }

    public final void removeListener(BatchListener b) {
        this.listeners.remove(b);
    }
}
