/*
 * Applies the style whose id is the clicked item's Integer tag to the current selection, then
 * refreshes the shell and closes the popup.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.StyleListCommand;

import unnamed.SelectionController;

final class StyleItemClickListener implements View.OnClickListener {
    final StyleListCommand styleListCommand;

    StyleItemClickListener(StyleListCommand styleListCommand) {
        this.styleListCommand = styleListCommand;
    }

    @Override
    public final void onClick(View v) {
        SelectionController selection = this.styleListCommand.getSelection();
        // With no selection the style is skipped, but the refresh and dismissal still happen.
        if (selection != null) {
            selection.setStyle(((Integer) v.getTag()).intValue());
        }
        this.styleListCommand.getWriter().refreshState();
        this.styleListCommand.getWriter().dismissPopup();
    }
}
