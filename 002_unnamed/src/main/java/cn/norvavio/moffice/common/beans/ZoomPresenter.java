/*
 * Sits between a zoom control and a zoomable target and translates in both directions. The control
 * calls onZoomChanged and the fit-zoom getters, which change the target's scale or fit mode. The
 * target side calls setZoomRange and onFitModeChanged, which push a new 0-100 position back to the
 * control. Every path ends by refreshing the fit buttons, so each button is disabled while the
 * target is already in that mode.
 */
package cn.norvavio.moffice.common.beans;

import android.util.Config;

/**
 * Connects a ZoomControlView to a ZoomTarget: maps the control's 0-100 zoom
 * value onto the target's scale range and keeps the fit buttons in sync.
 */
public class ZoomPresenter implements
        ZoomControlView.ZoomListener,
        ZoomContracts.ZoomListener {

    static final boolean DEBUG = Config.DEBUG;
    static final String TAG = ZoomPresenter.class.getSimpleName();

    private ZoomControlView zoomView;
    private ZoomContracts.ZoomTarget zoomTarget;
    /**
     * The default range of 0 to 1 is used until setZoomRange supplies the target's real limits.
     */
    private float minScale = 0.0f;
    private float maxScale = 1.0f;
    private Runnable doneCallback;

    public ZoomPresenter(ZoomControlView view, ZoomContracts.ZoomTarget target) {
        this.zoomView = view;
        this.zoomTarget = target;
        view.setMaxZoom(100);
        view.setZoomListener(this);
    }

    /** Set the callback run when the control reports back or close. */
    public final void setDoneCallback(Runnable callback) {
        this.doneCallback = callback;
    }

    // Maps the target's scale onto the 0-100 range of the control.
    private int computeZoomPercent() {
        float scale = zoomTarget.getScale();
        // The result is truncated toward zero; with range 0.5 to 2.0 and scale 1.25 it gives (0.75
        // / 1.5) * 100 = 50.
        return (int) ((scale - minScale) / (maxScale - minScale) * 100.0f);
    }

    private void updateFitButtons() {
        zoomView.setFitPageEnable(!zoomTarget.isFitPage());
        zoomView.setFitContentEnable(!zoomTarget.isFitContent());
    }

    @Override
    public final void onFitModeChanged(boolean showButton) {
        if (showButton) {
            zoomView.setZoom(computeZoomPercent());
        }
        updateFitButtons();
    }

    @Override
    public final void onBackOrClose() {
        if (doneCallback != null) {
            doneCallback.run();
        }
    }

    @Override
    public final void onZoomChanged(int zoomPercent) {
        // Inverse of computeZoomPercent: 50 over range 0.5 to 2.0 gives 0.5 + 0.5 * 1.5 = 1.25.
        float scale = minScale + (zoomPercent / 100.0f) * (maxScale - minScale);
        zoomTarget.setScale(scale);
        updateFitButtons();
    }

    @Override
    public final void setZoomRange(float min, float max) {
        minScale = min;
        maxScale = max;
        zoomView.setZoom(computeZoomPercent());
        updateFitButtons();
    }

    @Override
    public final int getFitPageZoom() {
        zoomTarget.setFitPage();
        updateFitButtons();
        return computeZoomPercent();
    }

    @Override
    public final int getFitContentZoom() {
        zoomTarget.setFitContent();
        updateFitButtons();
        return computeZoomPercent();
    }
}
