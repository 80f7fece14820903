package cn.norvavio.moffice.writer;

final class GalleryClosedRunnable
implements Runnable {
    final Writer this$0;

    GalleryClosedRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Calls onGalleryClosed directly, with no animation of its own.
     */
    public final void run() {
        this.this$0.onGalleryClosed();
    }
}
