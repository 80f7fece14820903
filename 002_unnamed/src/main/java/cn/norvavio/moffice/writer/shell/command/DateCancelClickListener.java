package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

import unnamed.ScreenUtil;

final class DateCancelClickListener implements DialogInterface.OnClickListener {
    final DomainCommand this$0;

    DateCancelClickListener(DomainCommand insertCommand) {
        this.this$0 = insertCommand;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes this dialog and shows the command's own dialog again, then hides the keyboard for
        // inputView.
        dialog.dismiss();
        this.this$0.mainDialog.show();
        ScreenUtil.hideSoftInput(this.this$0.dateLanguageText);
    }
}
