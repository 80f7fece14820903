/*
 * Shows the third hint, then hides the note panel if it is visible, or otherwise sends a
 * DefaultMessage to the canvas controller.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ShowNotesPanelCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public ShowNotesPanelCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        // The hint is shown on every call, before the panel check.
        PresentationViewHelper.showHintThree();
        Presentation app = Presentation.getInstance();
        if (app.getNoteView().isNotePanelVisible()) {
            app.getNoteView().hideNotePanel();
        } else {
            host.onAction(new DefaultMessage());
        }
    }
}
