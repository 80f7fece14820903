package cn.norvavio.moffice.writer.shell.command;

final class LayoutModeScrollRunnable implements Runnable {
    final LayoutModeClickListener this$1;

    LayoutModeScrollRunnable(LayoutModeClickListener pageLayoutCommand$1) {
        this.this$1 = pageLayoutCommand$1;
    }

    @Override
    public final void run() {
        // Scrolls the editor back to the selection end once the layout change has had time to
        // apply.
        int end = this.this$1.editor.getSelection().getEnd();
        this.this$1.editor.scrollToCp(this.this$1.editor.getSelection().getDocument(), end, false);
    }
}
