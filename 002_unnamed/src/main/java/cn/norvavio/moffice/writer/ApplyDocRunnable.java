package cn.norvavio.moffice.writer;

final class ApplyDocRunnable implements Runnable {
    final Writer this$0;

    ApplyDocRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Shows promptDialog, posted so that it opens after the message that built it.
     */
    public final void run() {
        this.this$0.promptDialog.show();
    }
}
