package cn.norvavio.moffice.writer;

final class ApplyDocumentRunnable
implements Runnable {
    final Writer this$0;

    ApplyDocumentRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Same as ApplyDocRunnable: shows promptDialog.
     */
    public final void run() {
        this.this$0.promptDialog.show();
    }
}
