/*
 * Handles a click on one entry of a comment and revision popup. It reads the clicked view's
 * Integer tag and, depending on the mode fixed at construction, either switches the shell's
 * revision mode or opens the comment dialog. It then always closes the popup and refreshes the
 * writer's state.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterShellController;

final class CommentClickListener implements android.view.View.OnClickListener {

    /**
     * The mode is fixed for the listener's lifetime. Revision changes go through
     * commentCommand.writer, while closing the popup and refreshing use the separately passed
     * writer.
     */
    CommentClickListener(WriterCommands.CommentCommand commentCommand, int i, Writer writer1)
    {
        this.commentCommand = commentCommand;
        mode = i;
        writer = writer1;
    }

    @Override
    public final void onClick(View view)
    {
        // the entries offered, and so the meaning of each tag, depend on the current mode
        if(mode == 0)
        {
            // Every tag must be an Integer: a null tag fails on intValue and any other type fails
            // the cast. In mode 0, tag 0 sets revision mode 1, tag 1 sets mode 2, and tag 2 opens
            // the dialog.
            if(((Integer)view.getTag()).intValue() == 0)
                ((WriterShellController)commentCommand.writer.getShell()).setRevisionMode(1);
            else
            if(((Integer)view.getTag()).intValue() == 1)
                ((WriterShellController)commentCommand.writer.getShell()).setRevisionMode(2);
            else
            if(((Integer)view.getTag()).intValue() == 2)
                commentCommand.showCommentDialog();
        } else
        if(mode == 2)
        {
            // Mode 2 offers only two entries: tag 0 returns to revision mode 0 and tag 1 opens the
            // dialog.
            if(((Integer)view.getTag()).intValue() == 0)
                ((WriterShellController)commentCommand.writer.getShell()).setRevisionMode(0);
            else
            if(((Integer)view.getTag()).intValue() == 1)
                commentCommand.showCommentDialog();
        } else
        if(mode == 1)
        {
            // In mode 1, tag 0 sets revision mode 0 and tag 1 sets mode 2.
            if(((Integer)view.getTag()).intValue() == 0)
                ((WriterShellController)commentCommand.writer.getShell()).setRevisionMode(0);
            else
            if(((Integer)view.getTag()).intValue() == 1)
                ((WriterShellController)commentCommand.writer.getShell()).setRevisionMode(2);
            else
            if(((Integer)view.getTag()).intValue() == 2)
                commentCommand.showCommentDialog();
        }
        // Reached for every click, including unmatched tags and modes other than 0, 1 and 2, so
        // the popup always closes.
        writer.dismissPopup();
        writer.refreshState();
    }

    final int mode;
    final WriterCommands.CommentCommand commentCommand;
    final Writer writer;
}
