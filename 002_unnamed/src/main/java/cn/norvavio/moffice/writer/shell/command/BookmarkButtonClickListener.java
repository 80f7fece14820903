package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.BookmarkCommand;

import unnamed.BookmarkDialog;

final class BookmarkButtonClickListener implements View.OnClickListener {
    final BookmarkCommand this$0;

    BookmarkButtonClickListener(BookmarkCommand bookmarkCommand) {
        this.this$0 = bookmarkCommand;
    }

    @Override
    public final void onClick(View v) {
        // Both id checks always run; a view matching neither button does nothing.
        if (v.getId() == this.this$0.manageLayout.getId()) {
            this.this$0.writer.dismissPopup();
            // The dialog is built on first use. Later opens pass it the current bookmarks list
            // again.
            if (this.this$0.bookmarkDialog == null) {
                this.this$0.bookmarkDialog = new BookmarkDialog(this.this$0.writer, this.this$0.bookmarks);
            } else {
                this.this$0.bookmarkDialog.setBookmarks(this.this$0.bookmarks);
            }
            this.this$0.bookmarkDialog.show();
        }
        if (v.getId() == this.this$0.insertLayout.getId()) {
            // Insert reloads the bookmarks, adds one at the selection and refreshes the shell but
            // leaves the panel open. load fills the lists that insert reads.
            this.this$0.load(this.this$0.writer);
            this.this$0.insert(this.this$0.writer);
            this.this$0.writer.refreshState();
        }
    }
}
