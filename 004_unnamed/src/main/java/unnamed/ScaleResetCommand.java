/*
 * Returns the canvas to its normal editing layout. It resets the toolbar, sets READONLY or EDIT
 * from the document's read-only state, and resets the note panels. It then refits and recenters on
 * the focus shape and selects the current slide.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ScaleResetCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public ScaleResetCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        PresentationViewHelper.resetToolbarLayout();
        if (Presentation.getInstance().isReadOnly()) {
            host.getModeManager().setMode(ViewMode.READONLY);
        } else {
            host.getModeManager().setMode(ViewMode.EDIT);
        }
        Presentation.getInstance().getNoteView().resetNotePanels();
        // This refit runs at once on the calling thread. It sets the view rectangle before the fit
        // scale is computed and the shape centered.
        host.setViewRect(Presentation.getInstance().getViewBounds());
        host.setScale(host.computeFitScale(host.getFocusShape()));
        host.centerOnShape(host.getFocusShape());
        host.updateShape(null);
        Presentation.getInstance().getSlideController().selectCurrentSlide();
    }
}
