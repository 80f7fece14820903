/*
 * Cancel button of the picture-insert dialog. It only dismisses the dialog; the stored
 * PictureInsertHelper is never read.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.PictureInsertHelper;

final class PictureDialogCancelListener implements DialogInterface.OnClickListener {
    final PictureInsertHelper pictureHelper;

    PictureDialogCancelListener(PictureInsertHelper pictureHelper) {
        this.pictureHelper = pictureHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
