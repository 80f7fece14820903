/*
 * Holds a Writer so that showing its promptDialog can be passed around as a Runnable and run
 * later.
 */
package cn.norvavio.moffice.writer;

final class ApplyDocumentRunnable
implements Runnable {
    final Writer writer;

    ApplyDocumentRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Same as ApplyDocRunnable: shows promptDialog.
     */
    public final void run() {
        this.writer.promptDialog.show();
    }
}
