package cn.norvavio.moffice.writer;

import android.view.View;

import cn.norvavio.moffice.R;

final class HideToolbarRunnable
implements Runnable {
    final Writer writer;

    HideToolbarRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Hides the toolbar and shadow at once, with no animation.
     */
    public final void run() {
        this.writer.toolbar.setVisibility(View.GONE);
        this.writer.findViewById(R.id.writer_toolbar_shadow).setVisibility(View.GONE);
    }
}
