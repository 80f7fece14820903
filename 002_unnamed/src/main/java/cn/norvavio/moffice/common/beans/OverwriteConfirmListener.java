/*
 * Positive button of the overwrite confirmation: it closes the confirmation, saves over the
 * existing path through SaveDialog.save, then dismisses the save dialog.
 */
package cn.norvavio.moffice.common.beans;

import android.content.DialogInterface;

// 覆盖确认监听器
final class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    final SaveDialog saveDialog;

    OverwriteConfirmListener(SaveDialog dialog) {
        saveDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        saveDialog.save();
        saveDialog.dismiss();
    }
}
