/*
 * Posted task that calls fling(0) on the style list's ScrollView when it runs, so the fling gets
 * zero velocity. The StyleListCommand reference is kept but never read.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.widget.ScrollView;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.StyleListCommand;

final class StyleListFlingRunnable implements Runnable {
    final StyleListCommand styleListCommand;
    final ScrollView scrollView;

    StyleListFlingRunnable(StyleListCommand styleListCommand, ScrollView scrollView) {
        this.styleListCommand = styleListCommand;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.fling(0);
    }
}
