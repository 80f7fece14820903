package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.R;

final class HideToolbarRunnable
implements Runnable {
    final Writer writer;

    HideToolbarRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Hides the toolbar and shadow at once, with no animation. 8 is View.GONE.
     */
    public final void run() {
        this.writer.toolbar.setVisibility(8);
        this.writer.findViewById(R.id.writer_toolbar_shadow).setVisibility(8);
    }
}
