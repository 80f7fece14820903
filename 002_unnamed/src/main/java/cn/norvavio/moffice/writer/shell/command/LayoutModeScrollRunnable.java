/*
 * Deferred step of a layout-mode switch. It scrolls the listener's editor to the selection end in
 * the selection's document, both read at run time.
 */
package cn.norvavio.moffice.writer.shell.command;

final class LayoutModeScrollRunnable implements Runnable {
    final LayoutModeClickListener clickListener;

    LayoutModeScrollRunnable(LayoutModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        int end = this.clickListener.editor.getSelection().getEnd();
        this.clickListener.editor.scrollToCp(this.clickListener.editor.getSelection().getDocument(), end, false);
    }
}
