/*
 * Applies a color picked in the palette as the highlight of the FontColorCommand's formatter. It
 * then refreshes the shell state, closes the popup and redraws the editor. colors and COLOR_IDS
 * are parallel arrays: the palette value is matched in the first, and the id at the same index is
 * applied.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.FontColorCommand;

final class FontColorSelectListener implements ColorSelectListener {
    final FontColorCommand command;

    FontColorSelectListener(FontColorCommand command) {
        this.command = command;
    }

    @Override
    public final void onColorSelected(int color) {
        // Without a formatter nothing runs, not even the refresh or the popup dismissal.
        if (this.command.fontFormatter != null) {
            int index;
            // Color 0 clears the highlight. Any other color is looked up by position: if
            // colors[2] == color, COLOR_IDS[2] is applied. An unmatched color leaves the
            // highlight unchanged.
            if (color != 0) {
                index = 0;
                // The loop is bounded by COLOR_IDS.length, so colors must hold at least that many
                // entries. The first match wins.
                while (index < FontColorCommand.COLOR_IDS.length) {
                    if (this.command.colors[index] == color) {
                        this.command.fontFormatter.setHighlight(FontColorCommand.COLOR_IDS[index]);
                        break;
                    }
                    index++;
                }
            } else {
                this.command.fontFormatter.setHighlight(0);
            }
            this.command.getWriter().refreshState();
            this.command.getWriter().dismissPopup();
            this.command.getWriter().getTextEditor().invalidate();
        }
    }
}
