package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.HighlightColorCommand;

final class HighlightColorSelectListener implements ColorSelectListener {
    final HighlightColorCommand highlightColorCommand;

    HighlightColorSelectListener(HighlightColorCommand highlightColorCommand) {
        this.highlightColorCommand = highlightColorCommand;
    }

    @Override
    public final void onColorSelected(int color) {
        // With a null target nothing happens at all, not even dismissing the panel.
        if (this.highlightColorCommand.fontFormatter != null) {
            int index;
            // Color 0 clears the highlight. Any other color is looked up by position: if
            // colors[2] == color, COLOR_IDS[2] is applied. An unmatched color leaves the
            // highlight unchanged.
            if (color != 0) {
                index = 0;
                while (index < HighlightColorCommand.COLOR_IDS.length) {
                    if (this.highlightColorCommand.colors[index] == color) {
                        this.highlightColorCommand.fontFormatter.setHighlight(HighlightColorCommand.COLOR_IDS[index]);
                        break;
                    }
                    index++;
                }
            } else {
                this.highlightColorCommand.fontFormatter.setHighlight(0);
            }
            this.highlightColorCommand.getWriter().refreshState();
            this.highlightColorCommand.getWriter().dismissPopup();
            this.highlightColorCommand.getWriter().getTextEditor().invalidate();
        }
    }
}
