package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.TextColorCommand;

final class TextColorSelectListener implements ColorSelectListener {
    final TextColorCommand highlightCommand;

    TextColorSelectListener(TextColorCommand highlightCommand) {
        this.highlightCommand = highlightCommand;
    }

    @Override
    public final void onColorSelected(int color) {
        // With no target the color is dropped. The refresh, dismissal and editor invalidate still
        // run, and invalidate comes last.
        if (this.highlightCommand.fontFormatter != null) {
            this.highlightCommand.fontFormatter.setTextColor(color);
        }
        this.highlightCommand.getWriter().refreshState();
        this.highlightCommand.getWriter().dismissPopup();
        this.highlightCommand.getWriter().getTextEditor().invalidate();
    }
}
