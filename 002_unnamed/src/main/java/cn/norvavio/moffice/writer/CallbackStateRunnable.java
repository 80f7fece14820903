package cn.norvavio.moffice.writer;

final class CallbackStateRunnable
implements Runnable {
    final Writer.StateHandler.Callback this$2;

    CallbackStateRunnable(Writer.StateHandler.Callback callback) {
        this.this$2 = callback;
    }

    /**
     * Always reports state 1 to the outer StateHandler.
     */
    public final void run() {
        this.this$2.this$1.onStateChanged(1);
    }
}
