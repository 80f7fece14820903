/*
 * Touch listener for share items that never consumes events. Returning false lets the item's own
 * click handling still run.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.ShareCommand;

final class ShareItemTouchListener implements View.OnTouchListener {
    final ShareCommand shareCommand;

    ShareItemTouchListener(ShareCommand shareCommand) {
        this.shareCommand = shareCommand;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
