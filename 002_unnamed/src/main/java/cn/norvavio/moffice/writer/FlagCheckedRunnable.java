package cn.norvavio.moffice.writer;

final class FlagCheckedRunnable
implements Runnable {
    final Writer writer;

    FlagCheckedRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Calls scheduleAutoSave only while the writer is not destroyed.
     */
    public final void run() {
        if (!this.writer.destroyed) {
            this.writer.scheduleAutoSave();
        }
    }
}
