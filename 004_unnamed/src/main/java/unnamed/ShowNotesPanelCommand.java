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
        PresentationViewHelper.onShowNotesPanel();
        Presentation app = Presentation.getInstance();
        // A present note is shown again. Otherwise the host gets a DefaultMessage, after the panel
        // callback has already run.
        if (app.getNoteView().hasNote()) {
            app.getNoteView().showNote();
        } else {
            host.onAction(new DefaultMessage());
        }
    }
}
