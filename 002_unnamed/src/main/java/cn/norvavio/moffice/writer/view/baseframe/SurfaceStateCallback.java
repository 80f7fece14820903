/*
 * Tracks whether the view's drawing surface exists. It redraws and refreshes layout when the
 * surface is created, and notifies draw listeners when the surface changes.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.view.SurfaceHolder;

public final class SurfaceStateCallback implements SurfaceHolder.Callback {
    boolean surfaceReady = false;
    TextSurfaceView surfaceView;

    public SurfaceStateCallback(TextSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public final boolean isSurfaceReady() {
        return this.surfaceReady;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceView.notifyDrawListeners();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Set before drawing, so anything consulting isSurfaceReady during these calls sees true.
        this.surfaceReady = true;
        this.surfaceView.drawSurface(true, true, true);
        this.surfaceView.drawSurface(true, true, true);
        this.surfaceView.refreshLayout();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }
}
