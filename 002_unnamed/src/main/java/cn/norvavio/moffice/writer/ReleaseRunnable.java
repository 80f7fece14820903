package cn.norvavio.moffice.writer;

final class ReleaseRunnable
implements Runnable {
    final Writer writer;

    ReleaseRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Calls releaseEditor with no destroyed check, unlike FlagCheckedRunnable.
     */
    public final void run() {
        this.writer.releaseEditor();
    }
}
