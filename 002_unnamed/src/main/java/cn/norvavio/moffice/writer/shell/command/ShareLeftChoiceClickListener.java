/*
 * Left choice of the share choose dialog. It closes and clears the dialog, then sends the clicked
 * view through the writer's command bus as a ViewClickCommand, so the view's id picks the action.
 * The request code is used only for tracking.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.ShareCommand;

import unnamed.ViewClickCommand;

final class ShareLeftChoiceClickListener implements View.OnClickListener {
    final ShareCommand shareCommand;
    final CustomDialog customDialog;
    final Writer writer;
    final int requestCode;

    ShareLeftChoiceClickListener(ShareCommand shareCommand, CustomDialog customDialog, Writer writer, int requestCode) {
        this.shareCommand = shareCommand;
        this.customDialog = customDialog;
        this.writer = writer;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed and cleared before the command runs, so any dialog the command
        // opens is not stacked on it.
        this.customDialog.dismiss();
        this.customDialog.clearContent();
        this.writer.getHandlerRouter().execute(new ViewClickCommand(v));
        // Only code 905 logs a tracking event; the other codes log nothing.
        if (this.requestCode == 905) {
            OfficeApp.getInstance().trackEvent(this.shareCommand.getWriter(), "writer_share_weibo_text");
        }
    }
}
