/*
 * Supplies and stores the comment author name for the author-name dialog. The app-wide user name
 * is read first. A newly set name is saved both app-wide and as the open document's author, so the
 * two stay equal.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.CommentCommand;
import cn.norvavio.moffice.writer.view.AuthorNameDialog;

import unnamed.Environment2;

final class CommentAuthorNameListener implements AuthorNameDialog.AuthorNameListener {
    final CommentCommand commentCommand;

    CommentAuthorNameListener(CommentCommand commentCommand) {
        this.commentCommand = commentCommand;
    }

    @Override
    public final String getUserName() {
        String name = OfficeApp.getInstance().getUserName();
        // A null or empty app name falls back to Environment2.getUserName.
        if (name == null || name.length() == 0) {
            return Environment2.getUserName();
        }
        return name;
    }

    @Override
    public final void setUserName(String name) {
        OfficeApp.getInstance().setUserName(name);
        this.commentCommand.getWriter().getDocument().setAuthor(name);
    }

    /**
     * Confirmation does nothing here; the name is stored only through setUserName.
     */
    @Override
    public final void onNameConfirmed(int doWhat) {
    }
}
