/*
 * Unregisters the date command's orientation listener from the writer whenever the date dialog is
 * dismissed, whichever button or key closed it.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

final class DateDialogDismissListener implements DialogInterface.OnDismissListener {
    final DomainCommand domainCommand;

    DateDialogDismissListener(DomainCommand domainCommand) {
        this.domainCommand = domainCommand;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.domainCommand.writer.removeOrientationListener(this.domainCommand.orientationListener);
    }
}
