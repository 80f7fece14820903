/*
 * Negative button of the overwrite confirmation: it only cancels that confirmation, so the save
 * dialog stays open and nothing is saved.
 */
package cn.norvavio.moffice.common.beans;

import android.content.DialogInterface;

// 取消监听器
final class CancelClickListener implements DialogInterface.OnClickListener {
    final SaveDialog saveDialog;

    CancelClickListener(SaveDialog dialog) {
        saveDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
