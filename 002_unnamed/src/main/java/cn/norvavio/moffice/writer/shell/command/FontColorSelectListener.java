package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.FontColorCommand;

final class FontColorSelectListener implements ColorSelectListener {
    final FontColorCommand this$0;

    FontColorSelectListener(FontColorCommand fontColorCommand) {
        this.this$0 = fontColorCommand;
    }

    @Override
    public final void onColorSelected(int color) {
        // With a null target nothing happens at all, not even dismissing the panel.
        if (this.this$0.fontFormatter != null) {
            int index;
            // Color 0 clears the highlight. Any other color is looked up by position: if
            // colors[2] == color, COLOR_IDS[2] is applied. An unmatched color leaves the
            // highlight unchanged.
            if (color != 0) {
                index = 0;
                while (index < FontColorCommand.COLOR_IDS.length) {
                    if (this.this$0.colors[index] == color) {
                        this.this$0.fontFormatter.setHighlight(FontColorCommand.COLOR_IDS[index]);
                        break;
                    }
                    index++;
                }
            } else {
                this.this$0.fontFormatter.setHighlight(0);
            }
            this.this$0.getWriter().refreshState();
            this.this$0.getWriter().dismissPopup();
            this.this$0.getWriter().getTextEditor().invalidate();
        }
    }
}
