package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.TextColorCommand;

final class TextColorSelectListener implements ColorSelectListener {
    final TextColorCommand textColorCommand;

    TextColorSelectListener(TextColorCommand textColorCommand) {
        this.textColorCommand = textColorCommand;
    }

    @Override
    public final void onColorSelected(int color) {
        // With no target the color is dropped. The refresh, dismissal and editor invalidate still
        // run, and invalidate comes last.
        if (this.textColorCommand.fontFormatter != null) {
            this.textColorCommand.fontFormatter.setTextColor(color);
        }
        this.textColorCommand.getWriter().refreshState();
        this.textColorCommand.getWriter().dismissPopup();
        this.textColorCommand.getWriter().getTextEditor().invalidate();
    }
}
