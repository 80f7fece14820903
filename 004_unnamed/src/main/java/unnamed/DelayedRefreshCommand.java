/*
 * Starts leaving the slide show. It flags the exit, detaches the map view if it is attached, and
 * posts DelayedRefreshTask to run 300 ms later, ignoring repeated requests that come within one
 * second of the last.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;

public final class DelayedRefreshCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;
    private long lastTime;

    public DelayedRefreshCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
        this.lastTime = 0L;
    }

    @Override
    public final void execute() {
        // requests arriving within one second of the previous one are ignored
        long elapsed = 10000L;
        if (lastTime > 0L) {
            long now = System.currentTimeMillis();
            elapsed = now - lastTime;
        }
        if (elapsed > 1000L) {
            Presentation.getInstance().exitRequested = true;
            if (Presentation.getInstance().getPresentationController().getMapView().isAttached()) {
                Presentation.getInstance().getPresentationController().getMapView().onDetach();
            }
            ((View) PresentationCanvas.getPresentationView()).postDelayed(new DelayedRefreshTask(this), 300L);
        }
        // lastTime is updated even for ignored calls, so taps that keep coming less than a second
        // apart keep being ignored.
        lastTime = System.currentTimeMillis();
    }
}
