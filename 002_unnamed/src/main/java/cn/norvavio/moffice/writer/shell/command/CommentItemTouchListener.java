/*
 * Touch listener for comment items that never consumes events. Returning false lets the view's own
 * click and scroll handling run as usual.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.CommentCommand;

final class CommentItemTouchListener implements View.OnTouchListener {
    final CommentCommand commentCommand;

    CommentItemTouchListener(CommentCommand commentCommand) {
        this.commentCommand = commentCommand;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
