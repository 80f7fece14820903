package cn.norvavio.moffice.writer;

final class StateChangeRunnable
implements Runnable {
    final Writer.StateHandler this$1;
    final int val$state;

    StateChangeRunnable(Writer.StateHandler handler, int n) {
        this.this$1 = handler;
        this.val$state = n;
    }

    /**
     * Passes the state captured at construction to onStateChanged.
     */
    public final void run() {
        this.this$1.onStateChanged(this.val$state);
    }
}
