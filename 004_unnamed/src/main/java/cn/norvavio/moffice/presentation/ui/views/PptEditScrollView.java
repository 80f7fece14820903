package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The scroll view that holds the slide canvas. It takes every touch itself and hands it on: to the
 * laser pen view while that is shown in laser pen mode (the slide show shows it too, for the trails
 * that shared play sends), otherwise to the input controller, which turns it into
 * gestures. Size changes (the soft keyboard opening or closing) go to the size listener.
 */
public class PptEditScrollView extends ScrollView {

    /**
     * Takes the touches of the scroll view while the laser pen is drawn.
     */
    public interface ScrollTouchHandler {
        boolean handleScrollTouch(MotionEvent event);
    }

    /**
     * Takes the touches of the scroll view in every other case.
     */
    public interface TouchListener {
        boolean handleTouch(MotionEvent event);
    }

    /**
     * Told the new and the old size (width, height, old width, old height) when the view resizes.
     */
    public interface ScrollListener {
        void onBoundsChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private TouchListener inputController;
    private ScrollListener sizeListener;
    private ScrollTouchHandler laserPenView;

    public PptEditScrollView(Context context) {
        super(context);
    }

    public PptEditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setInputController(PptInputController controller) {
        this.inputController = controller;
    }

    public final void setOnSizeChangedListener(ScrollListener listener) {
        this.sizeListener = listener;
    }

    public final void setLaserPenView(LaserPenView view) {
        this.laserPenView = view;
    }

    /**
     * Back at the top, with nothing to hand touches or sizes to (the views are going away).
     */
    public final void reset() {
        scrollTo(0, 0);
        this.inputController = null;
        this.sizeListener = null;
        this.laserPenView = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (laserPenView != null && ((View) laserPenView).getVisibility() == View.VISIBLE
                && Presentation.getInstance().getPresentationController().isLaserPenMode()) {
            return laserPenView.handleScrollTouch(event);
        }
        if (inputController != null) {
            return inputController.handleTouch(event);
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }
}
