package cn.norvavio.moffice.writer;

final class ReleaseRunnable
implements Runnable {
    final Writer this$0;

    ReleaseRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Calls releaseEditor with no destroyed check, unlike FlagCheckedRunnable.
     */
    public final void run() {
        this.this$0.releaseEditor();
    }
}
