package cn.norvavio.moffice.writer;

final class ShowViewRunnable
implements Runnable {
    final Writer writer;

    ShowViewRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * 0 is View.VISIBLE. This undoes the INVISIBLE state set while the gallery is open.
     */
    public final void run() {
        this.writer.contentView.setVisibility(0);
    }
}
