package cn.norvavio.moffice.writer;

final class FlagCheckedRunnable
implements Runnable {
    final Writer this$0;

    FlagCheckedRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Calls scheduleAutoSave only while the writer is not destroyed.
     */
    public final void run() {
        if (!this.this$0.destroyed) {
            this.this$0.scheduleAutoSave();
        }
    }
}
