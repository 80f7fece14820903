package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.HighlightCommand;

final class HighlightColorSelectListener implements ColorSelectListener {
    final HighlightCommand this$0;

    HighlightColorSelectListener(HighlightCommand highlightCommand) {
        this.this$0 = highlightCommand;
    }

    @Override
    public final void onColorSelected(int color) {
        // With no target the color is dropped. The refresh, dismissal and editor invalidate still
        // run, and invalidate comes last.
        if (this.this$0.fontFormatter != null) {
            this.this$0.fontFormatter.setTextColor(color);
        }
        this.this$0.getWriter().refreshState();
        this.this$0.getWriter().dismissPopup();
        this.this$0.getWriter().getTextEditor().invalidate();
    }
}
