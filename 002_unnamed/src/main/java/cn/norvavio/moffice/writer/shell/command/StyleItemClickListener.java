package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.shell.command.WriterCommands.StyleListCommand;

import unnamed.SelectionController;

final class StyleItemClickListener implements View.OnClickListener {
    final StyleListCommand this$0;

    StyleItemClickListener(StyleListCommand fieldListCommand) {
        this.this$0 = fieldListCommand;
    }

    @Override
    public final void onClick(View v) {
        // The view's Integer tag is passed as the style. With no model the style is skipped, but
        // the shell is still refreshed and the panel dismissed.
        SelectionController selection = this.this$0.getSelection();
        if (selection != null) {
            selection.setStyle(((Integer) v.getTag()).intValue());
        }
        this.this$0.getWriter().refreshState();
        this.this$0.getWriter().dismissPopup();
    }
}
