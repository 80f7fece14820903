/*
 * Inserts a date/time field at the current selection when the date dialog's confirm button is
 * pressed. It uses the pattern at selectedDate in dateFormats and the state of the auto-update
 * checkbox.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

import unnamed.ScreenUtil;
import unnamed.DocumentCursor;
import unnamed.SelectionController;
import unnamed.WriterDocument;

final class DateInsertClickListener implements DialogInterface.OnClickListener {
    final DomainCommand domainCommand;

    DateInsertClickListener(DomainCommand domainCommand) {
        this.domainCommand = domainCommand;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WriterDocument document = this.domainCommand.writer.getDocument();
        SelectionController selectionController = this.domainCommand.writer.getTextEditor().getSelection();
        String formatPattern = this.domainCommand.dateFormats.get(this.domainCommand.selectedDate);
        // The insert works on a copy of the selection range. After the insert, the selection is
        // set from the copy's start and end.
        DocumentCursor cursor = selectionController.getRangeCopy();
        // The insert and the reselection run between start() and commitAction("insertDateTime"),
        // so they are committed together under that name.
        document.start();
        cursor.insertDateTime(formatPattern, Boolean.valueOf(this.domainCommand.autoUpdateBox.isChecked()), null);
        selectionController.selectRange(selectionController.getDocument(), cursor.getStart(), cursor.getEnd());
        document.commitAction("insertDateTime");
        dialog.dismiss();
        ScreenUtil.hideSoftInput(this.domainCommand.dateLanguageText);
    }
}
