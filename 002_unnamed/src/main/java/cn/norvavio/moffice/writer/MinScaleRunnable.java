/*
 * Runnable that sets the edit view to its minimum text scale through setMinTXTScale.
 */
package cn.norvavio.moffice.writer;

final class MinScaleRunnable implements Runnable {
    final Writer writer;

    MinScaleRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        this.writer.editView.setMinTXTScale();
    }
}
