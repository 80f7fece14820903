package cn.norvavio.moffice.writer;

final class MinScaleRunnable implements Runnable {
    final Writer this$0;

    MinScaleRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Sets the edit view to its minimum TXT scale. No destroyed check is made.
     */
    public final void run() {
        this.this$0.editView.setMinTXTScale();
    }
}
