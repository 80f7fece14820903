package cn.norvavio.moffice.writer;

final class HideViewRunnable
implements Runnable {
    final Writer writer;

    HideViewRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * 4 is View.INVISIBLE, so the content keeps its space in the layout.
     */
    public final void run() {
        this.writer.contentView.setVisibility(4);
    }
}
