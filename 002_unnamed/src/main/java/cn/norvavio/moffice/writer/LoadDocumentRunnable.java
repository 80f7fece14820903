package cn.norvavio.moffice.writer;

final class LoadDocumentRunnable
implements Runnable {
    final Writer this$0;

    LoadDocumentRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Starts loadDocument on the writer. No destroyed check is made here.
     */
    public final void run() {
        this.this$0.loadDocument();
    }
}
