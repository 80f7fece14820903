package cn.norvavio.moffice.writer;

final class DeferredRunnable
implements Runnable {
    final Writer this$0;

    DeferredRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Skips the delayed init if the writer was destroyed before this ran.
     */
    public final void run() {
        if (!this.this$0.destroyed) {
            this.this$0.runDelayedInit();
        }
    }
}
