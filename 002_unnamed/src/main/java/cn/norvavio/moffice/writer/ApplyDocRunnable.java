package cn.norvavio.moffice.writer;

final class ApplyDocRunnable implements Runnable {
    final Writer this$0;

    ApplyDocRunnable(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Shows promptDialog through the core's getDialogs() object, not directly.
     */
    public final void run() {
        this.this$0.getCore().getDialogs().show(this.this$0.promptDialog);
    }
}
