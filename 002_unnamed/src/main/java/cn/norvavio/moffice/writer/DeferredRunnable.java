/*
 * Runnable that calls the writer's runDelayedInit, but does nothing once the writer is marked
 * destroyed.
 */
package cn.norvavio.moffice.writer;

final class DeferredRunnable
implements Runnable {
    final Writer writer;

    DeferredRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        if (!this.writer.destroyed) {
            this.writer.runDelayedInit();
        }
    }
}
