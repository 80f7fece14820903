/*
 * Calls selectPenColorAndReset with 1, then sends transition state 1 through the shared play
 * manager. The send happens either in laser pen mode during a shared play session, or when
 * isNonEditMode is true.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class PageSelectOneCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public PageSelectOneCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        PresentationViewHelper.selectPenColorAndReset(1);
        // Laser pen mode is checked first: while in it, the slide controller's mode must be a
        // shared play mode, and the non-edit branch is not tried.
        if (host.isLaserPenMode()) {
            ViewMode mode = Presentation.getInstance().getSlideController().getMode();
            if (mode.isSharedPlay()) {
                Presentation.getInstance().getSharedPlayManager().sendTransitionState(1);
            }
        } else if (host.isNonEditMode()) {
            Presentation.getInstance().getSharedPlayManager().sendTransitionState(1);
        }
    }
}
