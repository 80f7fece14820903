package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

import unnamed.ScreenUtil;
import unnamed.DocumentCursor;
import unnamed.SelectionController;
import unnamed.WriterDocument;

final class DateInsertClickListener implements DialogInterface.OnClickListener {
    final DomainCommand this$0;

    DateInsertClickListener(DomainCommand insertCommand) {
        this.this$0 = insertCommand;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WriterDocument document = this.this$0.writer.getDocument();
        SelectionController selectionController = this.this$0.writer.getTextEditor().getSelection();
        // selectedIndex must be a valid position in the current formatPatterns list.
        String formatPattern = (String)this.this$0.dateFormats.get(this.this$0.selectedDate);
        DocumentCursor cursor = selectionController.getRangeCopy();
        // start() and commitAction("insertDateTime") bracket the insertion as a single document
        // action.
        document.start();
        // The insertion works on a copy of the selection range. Afterwards the selection moves to
        // whatever range the cursor covers.
        cursor.insertDateTime(formatPattern, Boolean.valueOf(this.this$0.autoUpdateBox.isChecked()), null);
        selectionController.selectRange(selectionController.getDocument(), cursor.getStart(), cursor.getEnd());
        document.commitAction("insertDateTime");
        dialog.dismiss();
        ScreenUtil.hideSoftInput(this.this$0.dateLanguageText);
    }
}
