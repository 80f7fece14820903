package cn.norvavio.moffice.writer;

final class ScheduledTaskRunnable implements Runnable {
    final Writer this$0;

    ScheduledTaskRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Unlike DeferredRunnable, this runs without checking the destroyed flag.
     */
    public final void run() {
        this.this$0.runScheduledTask();
    }
}
