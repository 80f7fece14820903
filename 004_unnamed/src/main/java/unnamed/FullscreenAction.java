package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The view group's full screen button: the slide alone on the screen, without the toolbars and the
 * slide list, until the quit button or Back (ScaleResetCommand) returns to editing. The same refit
 * as the slide show's, for the full screen's view bounds.
 */
public final class FullscreenAction extends ToolAction
{
    private SlideCanvasController presenter;

    public FullscreenAction(final SlideCanvasController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        this.presenter.getModeManager().setMode(ViewMode.FULLSCREEN);
        Presentation.getInstance().getNoteView().resetNotePanels();
        this.presenter.setViewRect(Presentation.getInstance().getViewBounds());
        this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
        this.presenter.centerOnShape(this.presenter.getFocusShape());
        this.presenter.updateShape(null);
    }
}
