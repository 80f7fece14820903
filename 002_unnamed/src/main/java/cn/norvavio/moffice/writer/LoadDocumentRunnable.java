/*
 * Runnable that calls the writer's loadDocument, so loading can be posted or scheduled.
 */
package cn.norvavio.moffice.writer;

final class LoadDocumentRunnable
implements Runnable {
    final Writer writer;

    LoadDocumentRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        this.writer.loadDocument();
    }
}
