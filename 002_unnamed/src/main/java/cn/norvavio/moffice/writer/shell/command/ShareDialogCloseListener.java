/*
 * Close button of the share choose dialog. It dismisses the clicked dialog and then clears the
 * content of the CustomDialog held here. The ShareCommand reference is kept but never read.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.ShareCommand;

final class ShareDialogCloseListener implements DialogInterface.OnClickListener {
    final ShareCommand shareCommand;
    final CustomDialog customDialog;

    ShareDialogCloseListener(ShareCommand shareCommand, CustomDialog customDialog) {
        this.shareCommand = shareCommand;
        this.customDialog = customDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.customDialog.clearContent();
    }
}
