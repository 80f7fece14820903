/*
 * Runnable that forwards to the writer's onGalleryClosed, so that call can be posted or scheduled.
 */
package cn.norvavio.moffice.writer;

final class GalleryClosedRunnable
implements Runnable {
    final Writer writer;

    GalleryClosedRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        this.writer.onGalleryClosed();
    }
}
