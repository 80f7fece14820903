package cn.norvavio.moffice.writer;

import android.view.View;

final class HideViewRunnable
implements Runnable {
    final Writer writer;

    HideViewRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * INVISIBLE, not GONE, so the content keeps its space in the layout.
     */
    public final void run() {
        this.writer.contentView.setVisibility(View.INVISIBLE);
    }
}
