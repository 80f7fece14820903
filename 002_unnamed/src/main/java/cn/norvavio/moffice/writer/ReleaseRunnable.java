package cn.norvavio.moffice.writer;

final class ReleaseRunnable
implements Runnable {
    final Writer this$0;

    ReleaseRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Calls access$5700 with no destroyed check, unlike FlagCheckedRunnable.
     */
    public final void run() {
        Writer.access$5700(this.this$0);
    }
}
