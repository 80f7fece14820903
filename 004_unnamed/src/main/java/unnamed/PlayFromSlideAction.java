package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class PlayFromSlideAction extends ToolAction
{
    private int slideIndex;
    private SlideCanvasController presenter;
    
    public PlayFromSlideAction(int slideIndex, final SlideCanvasController presenter) {
        this.slideIndex = slideIndex;
        this.presenter = presenter;
    }
    
    /**
     * Enters AUTOPLAY and detaches the worker view before refitting. setViewRect comes before
     * computeFitScale, so the fit uses the new bounds, and centering follows the new scale. The
     * auto-play controller is set playing, not suspended, before its timer starts.
     */
    @Override
    public final void execute() {
        this.presenter.getModeManager().setMode(ViewMode.AUTOPLAY);
        Presentation.getInstance().getNoteView().resetNotePanels();
        if (this.presenter.getMapView().isAttached()) {
            this.presenter.getMapView().onDetach();
        }
        this.presenter.setColorScheme(Presentation.getInstance().getDisplayMode());
        this.presenter.applyColorScheme();
        this.presenter.setViewRect(Presentation.getInstance().getViewBounds());
        this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
        this.presenter.centerOnShape(this.presenter.getFocusShape());
        this.presenter.createBackBuffer();
        this.presenter.updateShape(null);
        Presentation.getInstance().getViewController().setSuspended(false);
        Presentation.getInstance().getViewController().setPlaying(true);
        Presentation.getInstance().getViewController().updateTimer();
    }
}
