/*
 * When the CutTransition settings are inverted, each frame is filled with black and shows the
 * front page up to progress 0.4 and the back page from 0.6, a hard cut with only black in between.
 * When not inverted, nothing is drawn after super.onProgress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Rectangle swap transition
 */
public final class RectSwapTransition extends PageFlipAnimation {
    private Rect firstBitmapRect;
    private Rect secondBitmapRect;
    private CutTransition settings3;

    public RectSwapTransition(ChartHolder holder, Bitmap first, Bitmap second, Bitmap config) {
        super(holder, first, second, config);
        settings3 = (CutTransition) controller;
        firstBitmapRect = new Rect(0, 0,
                frontBitmap.getWidth(),
                frontBitmap.getHeight());
        secondBitmapRect = new Rect(0, 0,
                backBitmap.getWidth(),
                backBitmap.getHeight());
    }

    @Override
    public final void release() {
        super.release();
    }

    /**
     * @param progress animation progress will be (0..1)
     */
    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);

        if (settings3.inverted) {
            fillColor(Color.BLACK);
            // Between 0.4 and 0.6 neither draw runs, so progress 0.5, for example, leaves the
            // frame black.
            if (progress <= 0.4f) {
                drawBitmap(frontBitmap, firstBitmapRect, firstBitmapRect, paint);
            }
            if (progress >= 0.6f) {
                drawBitmap(backBitmap, secondBitmapRect, secondBitmapRect, paint);
            }
        }
    }
}
