/*
 * Enters PLAY mode and prepares the canvas for the run. It resets note panels, detaches the map
 * view if it is attached, sends a viewport offset message and applies the display color scheme. It
 * then sets the view bounds, fits and centers on the focus shape, and builds the back buffer.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public final class PlaySlideshowAction extends ToolAction
{
    private int index;
    private SlideCanvasController presenter;
    
    public PlaySlideshowAction(int index, final SlideCanvasController presenter) {
        this.index = index;
        this.presenter = presenter;
    }
    
    @Override
    public final void execute() {
        this.presenter.getModeManager().setMode(ViewMode.PLAY);
        Presentation.getInstance().getNoteView().resetNotePanels();
        if (this.presenter.getMapView().isAttached()) {
            this.presenter.getMapView().onDetach();
        }
        this.presenter.onAction(new ViewportOffsetMessage(-1, -1));
        this.presenter.setColorScheme(Presentation.getInstance().getDisplayMode());
        this.presenter.applyColorScheme();
        // The view bounds are set before computeFitScale so the fit uses them. The back buffer is
        // created only after the scale and the center are final.
        this.presenter.setViewRect(Presentation.getInstance().getViewBounds());
        this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
        this.presenter.centerOnShape(this.presenter.getFocusShape());
        this.presenter.createBackBuffer();
        this.presenter.updateShape(null);
    }
}
