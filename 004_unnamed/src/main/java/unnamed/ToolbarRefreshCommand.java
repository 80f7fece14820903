/*
 * Applies the toolbar layout that matches the mode manager's current mode. Play, laser pen and
 * both shared play modes get the play layout, full screen gets the present layout, and any other
 * mode gets no change.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ToolbarRefreshCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public ToolbarRefreshCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    @Override
    public final void execute() {
        switch (host.getModeManager().getMode()) {
        case SHAREDPLAY_CLIENT:
        case SHAREDPLAY_SERVICE:
        case LASERPEN:
        case PLAY:
            PresentationViewHelper.applyPlayLayout();
            return;
        case FULLSCREEN:
            PresentationViewHelper.applyPresentLayout();
            return;
        default:
            return;
        }
    }
}
