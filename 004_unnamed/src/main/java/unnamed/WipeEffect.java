/*
 * Wipe transition on a mutable ARGB_8888 copy of frontBitmap. Each frame,
 * BitmapUtils.drawGradientRect is applied to a band of that copy whose width or height grows with
 * progress, and then backBitmap and frontBitmap are drawn over a black fill. Direction L anchors
 * the band at the right edge, U at the bottom and D at the top. R and any other direction use
 * drawDefaultWipe, which anchors the band at the left. At progress 1 every direction covers the
 * whole bitmap with values 0 and 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Inherits from the {@link PageFlipAnimation} class to produce a shape based
 * transition effect.
 * 
 *
 */
public final class WipeEffect extends PageFlipAnimation {

    private WipeTransition wipeConfig;

    private Rect inBounds;
    private Rect outBounds;

    /**
     * Prepares the incoming slide and the mask to be used in this transition.
     */
    public WipeEffect(ChartHolder controller, Bitmap side, Bitmap inBitmap,
            Bitmap outBitmap) {
        super(controller, side, inBitmap, outBitmap);

        this.wipeConfig = (WipeTransition) controller.getChart();

        // A missing direction is written back into the shared config as L.
        if (wipeConfig.slideDirection == null) {
            wipeConfig.slideDirection = Side.L;
        }

        // The copy replaces frontBitmap, so the per-frame edits change it and not the bitmap
        // passed in.
        frontBitmap = BitmapUtils.copyBitmap(frontBitmap,
                Bitmap.Config.ARGB_8888);

        inBounds = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        outBounds = new Rect(0, 0, frontBitmap.getWidth(),
                frontBitmap.getHeight());
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * frontAlpha holds the band width in pixels, not an alpha value. For 800 wide at progress
     * 0.25, the band is (0,0,200,h) with values 191 and 255, and the last argument is true.
     */
    private void drawDefaultWipe(float per) {
        fillColor(0xFF000000);

        final int backAlpha = (int) (255.0f * (1.0f - per));
        final int frontAlpha = (int) (frontBitmap.getWidth() * per);

        Rect rect;
        // Progress 1 or more changes every pixel of the copy with 0 and 0, not a growing band.
        if (per < 1.0f) {
            rect = new Rect(0, 0, frontAlpha, frontBitmap.getHeight());
            BitmapUtils.drawGradientRect(frontBitmap, backAlpha, 255, rect, true);
        } else {
            rect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
            BitmapUtils.drawGradientRect(frontBitmap, 0, 0, rect, true);
        }

        drawBitmap(backBitmap, inBounds, inBounds, paint);
        drawBitmap(frontBitmap, outBounds, outBounds, paint);
    }

    @Override
    public void onProgress(float per) {

        super.onProgress(per);

        // For example, progress 0.25 gives (int)(255 × 0.75) = 191, and progress 0 gives 255.
        final int mStartAlpha = (int) (255 * (1 - per));

        Rect rect;

        switch (wipeConfig.slideDirection) {
            case L:
                fillColor(0xFF000000);
                // For 800 wide at progress 0.25, the band is (600,0,800,h) with values 255 then
                // 191. The last argument true appears on the horizontal directions, L and the
                // default.
                final int leftWidth = (int) (frontBitmap.getWidth() * per);
                if (per < 1.0f) {
                    rect = new Rect(frontBitmap.getWidth() - leftWidth, 0,
                            frontBitmap.getWidth(), frontBitmap.getHeight());
                    BitmapUtils
                            .drawGradientRect(frontBitmap, 255, mStartAlpha, rect, true);
                } else {
                    rect = new Rect(0, 0, frontBitmap.getWidth(),
                            frontBitmap.getHeight());
                    BitmapUtils
                            .drawGradientRect(frontBitmap, 0, 0, rect, true);
                }
                drawBitmap(backBitmap, inBounds, inBounds, paint);
                drawBitmap(frontBitmap, outBounds, outBounds, paint);
                break;
            case U:
                fillColor(0xFF000000);
                // The band grows upward from the bottom edge. The last argument false appears on
                // both vertical directions.
                final int upHeight = (int) (frontBitmap.getHeight() * per);
                if (per < 1.0f) {
                    rect = new Rect(0, frontBitmap.getHeight() - upHeight,
                            frontBitmap.getWidth(), frontBitmap.getHeight());
                    BitmapUtils
                            .drawGradientRect(frontBitmap, 255, mStartAlpha, rect, false);
                } else {
                    rect = new Rect(0, 0, frontBitmap.getWidth(),
                            frontBitmap.getHeight());
                    BitmapUtils
                            .drawGradientRect(frontBitmap, 0, 0, rect, false);
                }
                drawBitmap(backBitmap, inBounds, inBounds, paint);
                drawBitmap(frontBitmap, outBounds, outBounds, paint);
                break;

            case D:
                fillColor(0xFF000000);
                // The band grows downward from the top, with the values in the reverse order of
                // U's: fading value first, then 255.
                final int downHeight = (int) (frontBitmap.getHeight() * per);
                if (per < 1.0f) {
                    rect = new Rect(0, 0, frontBitmap.getWidth(), downHeight);
                    BitmapUtils
                            .drawGradientRect(frontBitmap, mStartAlpha, 255, rect, false);
                } else {
                    rect = new Rect(0, 0, frontBitmap.getWidth(),
                            frontBitmap.getHeight());
                    BitmapUtils
                            .drawGradientRect(frontBitmap, 0, 0, rect, false);
                }
                drawBitmap(backBitmap, inBounds, inBounds, paint);
                drawBitmap(frontBitmap, outBounds, outBounds, paint);
                break;

            // R shares the default case, so any direction not matched above also gets the
            // left-anchored band.
            case R:
            default:
                drawDefaultWipe(per);
                break;

        }
    }
}
