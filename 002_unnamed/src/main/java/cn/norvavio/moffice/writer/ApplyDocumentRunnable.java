package cn.norvavio.moffice.writer;

final class ApplyDocumentRunnable
implements Runnable {
    final Writer this$0;

    ApplyDocumentRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Same as ApplyDocRunnable: shows promptDialog through getDialogs().
     */
    public final void run() {
        this.this$0.getCore().getDialogs().show(this.this$0.promptDialog);
    }
}
