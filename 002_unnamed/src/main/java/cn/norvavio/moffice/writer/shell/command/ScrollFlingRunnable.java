/*
 * When run, calls fling with zero vertical velocity on the ScrollView given at construction. The
 * underline command reference is only stored.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.widget.ScrollView;

final class ScrollFlingRunnable implements Runnable 
{

    ScrollFlingRunnable(WriterCommands.UnderlineCommand underlineCommand1, ScrollView scrollView1)
    {
        underlineCommand = underlineCommand1;
        scrollView = scrollView1;
    }

    @Override
    public final void run()
    {
        scrollView.fling(0);
    }

    final ScrollView scrollView;
    final WriterCommands.UnderlineCommand underlineCommand;
}
