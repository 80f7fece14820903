/*
 * Cancel button of the date-insert dialog. It closes that dialog, brings the command's main dialog
 * back, and hides the soft keyboard tied to the language field.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

import unnamed.ScreenUtil;

final class DateCancelClickListener implements DialogInterface.OnClickListener {
    final DomainCommand domainCommand;

    DateCancelClickListener(DomainCommand domainCommand) {
        this.domainCommand = domainCommand;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.domainCommand.mainDialog.show();
        ScreenUtil.hideSoftInput(this.domainCommand.dateLanguageText);
    }
}
