package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

final class DateDialogDismissListener implements DialogInterface.OnDismissListener {
    final DomainCommand this$0;

    DateDialogDismissListener(DomainCommand insertCommand) {
        this.this$0 = insertCommand;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Removes changeListener from the writer whenever the dialog closes, whichever way it was
        // dismissed.
        this.this$0.writer.removeOrientationListener(this.this$0.orientationListener);
    }
}
