package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.R;

final class HideToolbarRunnable
implements Runnable {
    final Writer this$0;

    HideToolbarRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Hides the toolbar and shadow at once, with no animation. 8 is View.GONE.
     */
    public final void run() {
        this.this$0.toolbar.setVisibility(8);
        this.this$0.findViewById(R.id.writer_toolbar_shadow).setVisibility(8);
    }
}
