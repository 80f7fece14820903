/*
 * Applies a picked color as the text color of the HighlightCommand's formatter. The raw value is
 * passed unchanged, including 0.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.HighlightCommand;

final class HighlightColorSelectListener implements ColorSelectListener {
    final HighlightCommand command;

    HighlightColorSelectListener(HighlightCommand command) {
        this.command = command;
    }

    @Override
    public final void onColorSelected(int color) {
        // Without a formatter the color is dropped, but the shell still refreshes, the popup
        // closes and the editor redraws.
        if (this.command.fontFormatter != null) {
            this.command.fontFormatter.setTextColor(color);
        }
        this.command.getWriter().refreshState();
        this.command.getWriter().dismissPopup();
        this.command.getWriter().getTextEditor().invalidate();
    }
}
