package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.print.PrintDialog;

/**
 * The print button: closes an open note panel and shows the print dialog (settings and page
 * preview tabs).
 */
public final class PrintAction extends ToolAction
{
    @Override
    public final void execute() {
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
        new PrintDialog(Presentation.getInstance()).show();
    }
}
