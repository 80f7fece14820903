package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowViewRunnable
implements Runnable {
    final Writer writer;

    ShowViewRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * This undoes the INVISIBLE state set while the gallery is open.
     */
    public final void run() {
        this.writer.contentView.setVisibility(View.VISIBLE);
    }
}
