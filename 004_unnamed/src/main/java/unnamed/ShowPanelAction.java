/*
 * Opens the insert menu anchored to the insert button unless the document is read-only, then
 * resets any visible note panel.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ShowPanelAction extends ToolAction
{
    private int index;
    private View rootView;
    
    public ShowPanelAction(int index, final SlideCanvasController controller) {
        this.index = index;
        // The anchor view is looked up once here; the controller argument is not kept.
        this.rootView = PresentationViewHelper.getInsertButton();
    }
    
    @Override
    public final void execute() {
        if (!Presentation.getInstance().isReadOnly()) {
            ParagraphMenu.getInstance().showInsertMenu(Presentation.getInstance(), this.rootView);
        }
        // This reset runs even in read-only mode, when no menu was shown.
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().resetNotePanels();
        }
    }
}
