/*
 * Starts a shared-play session as host when the network is available. A new SharedPlayHost starts
 * its session, the canvas enters SHAREDPLAY_SERVICE mode, the host is stored on the Presentation,
 * and the canvas is then prepared the same way as a normal play run. Without a network, only a
 * progress dialog is shown and the mode stays unchanged.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class SharedPlayAction extends ToolAction
{
    private int index;
    private SlideCanvasController presenter;
    
    public SharedPlayAction(int index, final SlideCanvasController presenter) {
        this.index = index;
        this.presenter = presenter;
    }
    
    @Override
    public final void execute() {
        // The base execute runs before the network check, so it runs in both outcomes.
        super.execute();
        if (NetworkUtil.isNetworkAvailable(Presentation.getInstance())) {
            final SharedPlayHost client = new SharedPlayHost(Presentation.getInstance());
            // The session starts before the mode switch and before the host is registered on the
            // Presentation.
            client.startSession();
            PresentationViewHelper.formatTimeText(1);
            this.presenter.getModeManager().setMode(ViewMode.SHAREDPLAY_SERVICE);
            Presentation.getInstance().setSharedPlayController(client);
            Presentation.getInstance().getNoteView().resetNotePanels();
            if (this.presenter.getMapView().isAttached()) {
                this.presenter.getMapView().onDetach();
            }
            this.presenter.onAction(new ViewportOffsetMessage(-1, -1));
            this.presenter.setColorScheme(Presentation.getInstance().getDisplayMode());
            this.presenter.applyColorScheme();
            // Bounds come first, then the fit scale, then centering, then the back buffer, so each
            // step sees the result of the one before it.
            this.presenter.setViewRect(Presentation.getInstance().getViewBounds());
            this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
            this.presenter.centerOnShape(this.presenter.getFocusShape());
            this.presenter.createBackBuffer();
            this.presenter.updateShape(null);
        }
        else {
            PresentationDialogs.showProgressDialog(2131100740, Presentation.getInstance());
        }
    }
}
