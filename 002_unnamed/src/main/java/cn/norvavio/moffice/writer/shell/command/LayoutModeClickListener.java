/*
 * Switches the editor between two layout modes named by the clicked view's Integer tag. Tag 0
 * means mode 0, tracked as page layout; any other tag means mode 1, tracked as web layout. The
 * switch and its tracking happen only when the mode differs. The cancel, delayed scroll, refresh
 * and dismissal run on every click.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.ViewModeCommand;
import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

final class LayoutModeClickListener implements View.OnClickListener {
    final ViewModeCommand viewModeCommand;
    final LayoutConfig layoutConfig;
    final TextEditor editor;

    LayoutModeClickListener(ViewModeCommand viewModeCommand, LayoutConfig layoutConfig, TextEditor textEditor) {
        this.viewModeCommand = viewModeCommand;
        this.layoutConfig = layoutConfig;
        this.editor = textEditor;
    }

    @Override
    public final void onClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            if (this.layoutConfig.getLayoutMode() != 0) {
                this.layoutConfig.setLayoutModeWithUpdate(0);
                OfficeApp.getInstance().trackEvent(this.viewModeCommand.getWriter(), "writer_pagelayout");
            }
        } else if (1 != this.layoutConfig.getLayoutMode()) {
            this.layoutConfig.setLayoutModeWithUpdate(1);
            OfficeApp.getInstance().trackEvent(this.viewModeCommand.getWriter(), "writer_weblayout");
        }
        // LayoutModeScrollRunnable brings the selection end back into view 500 ms later. It reads
        // the selection when it runs, not at click time.
        this.editor.onCancel();
        this.editor.postDelayed(new LayoutModeScrollRunnable(this), 500L);
        this.viewModeCommand.getWriter().refreshState();
        this.viewModeCommand.getWriter().dismissPopup();
    }
}
