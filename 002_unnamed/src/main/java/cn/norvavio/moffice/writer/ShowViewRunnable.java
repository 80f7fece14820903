package cn.norvavio.moffice.writer;

final class ShowViewRunnable
implements Runnable {
    final Writer this$0;

    ShowViewRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * 0 is View.VISIBLE. This undoes the INVISIBLE state set while the gallery is open.
     */
    public final void run() {
        this.this$0.contentView.setVisibility(0);
    }
}
