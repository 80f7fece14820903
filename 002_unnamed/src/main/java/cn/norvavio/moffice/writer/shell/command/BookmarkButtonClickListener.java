/*
 * Routes clicks from the bookmark panel's two entries to the shared BookmarkCommand. The manage
 * entry opens a bookmark dialog and the insert entry adds a bookmark. All state it reads and
 * writes, including the cached dialog and the bookmarks list, lives on that command.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.BookmarkCommand;

import unnamed.BookmarkDialog;

final class BookmarkButtonClickListener implements View.OnClickListener {
    final BookmarkCommand bookmarkCommand;

    BookmarkButtonClickListener(BookmarkCommand bookmarkCommand) {
        this.bookmarkCommand = bookmarkCommand;
    }

    @Override
    public final void onClick(View v) {
        // Manage closes the popup first and then shows the dialog over the editor.
        if (v.getId() == this.bookmarkCommand.manageLayout.getId()) {
            this.bookmarkCommand.writer.dismissPopup();
            // The dialog is built once and cached on the command. Later clicks only hand it the
            // command's current bookmarks list before showing it again.
            if (this.bookmarkCommand.bookmarkDialog == null) {
                this.bookmarkCommand.bookmarkDialog = new BookmarkDialog(this.bookmarkCommand.writer, this.bookmarkCommand.bookmarks);
            } else {
                this.bookmarkCommand.bookmarkDialog.setBookmarks(this.bookmarkCommand.bookmarks);
            }
            this.bookmarkCommand.bookmarkDialog.show();
        }
        if (v.getId() == this.bookmarkCommand.insertLayout.getId()) {
            // Insert reloads the bookmarks, adds one at the selection and refreshes the shell but
            // leaves the panel open. load fills the lists that insert reads.
            this.bookmarkCommand.load(this.bookmarkCommand.writer);
            this.bookmarkCommand.insert(this.bookmarkCommand.writer);
            this.bookmarkCommand.writer.refreshState();
        }
    }
}
