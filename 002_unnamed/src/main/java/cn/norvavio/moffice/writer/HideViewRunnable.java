package cn.norvavio.moffice.writer;

final class HideViewRunnable
implements Runnable {
    final Writer this$0;

    HideViewRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * 4 is View.INVISIBLE, so the content keeps its space in the layout.
     */
    public final void run() {
        this.this$0.contentView.setVisibility(4);
    }
}
