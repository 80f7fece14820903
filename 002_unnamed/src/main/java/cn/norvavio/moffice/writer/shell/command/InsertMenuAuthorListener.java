/*
 * Connects the author-name dialog to the insert command. It reads the current name from
 * Environment2, writes a newly entered name through OfficeApp, and continues to handwritten
 * comment input only for a confirmation result of -1.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.view.AuthorNameDialog;

import unnamed.Environment2;

final class InsertMenuAuthorListener implements AuthorNameDialog.AuthorNameListener
{

    InsertMenuAuthorListener(WriterCommands.InsertCommand insertmenucommand)
    {
        insertMenuCommand = insertmenucommand;
    }

    @Override
    public final String getUserName()
    {
        return Environment2.getUserName();
    }

    @Override
    public final void onNameConfirmed(int i)
    {
        // Any result other than -1 does nothing, so the handwritten comment is not shown.
        if(i == -1)
            insertMenuCommand.showHandwriteComment();
    }

    @Override
    public final void setUserName(String s)
    {
        OfficeApp.getInstance().setUserName(s);
    }

    final WriterCommands.InsertCommand insertMenuCommand;
}
