package cn.norvavio.moffice.writer;

final class ApplyDocRunnable implements Runnable {
    final Writer writer;

    ApplyDocRunnable(Writer writer) {
        this.writer = writer;
    }

    /**
     * Shows promptDialog, posted so that it opens after the message that built it.
     */
    public final void run() {
        this.writer.promptDialog.show();
    }
}
