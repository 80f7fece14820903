/*
 * Draws one frame per progress value: the base page is painted whole, then the other page is
 * painted through a diamond-shaped clip centred on the back bitmap. Forward grows a diamond of the
 * back page over the front page; backward shrinks a diamond of the front page over the back page.
 * A single Path is reused, so onProgress resets it before buildDiamondPath appends the new
 * outline.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Reveals one page over the other through a diamond-shaped clip that grows
 * (forward) or shrinks (backward) with the progress.
 */
public final class DiamondRevealTransition extends PageFlipAnimation {
    private Rect firstBitmapRect;
    private Rect secondBitmapRect;
    private DiamondTransition settings4;

    private float secondWidth;
    private float secondHeight;
    private float clipHalfWidth;
    private float clipHalfHeight;
    private float secondCenterX;
    private float secondCenterY;

    private Path diamondPath;

    public DiamondRevealTransition(ChartHolder holder, Bitmap first, Bitmap second, Bitmap config) {
        super(holder, first, second, config);
        // The controller must be a DiamondTransition, otherwise this cast throws
        // ClassCastException.
        settings4 = (DiamondTransition) controller;
        // Integer division before widening to float, so an odd width such as 101 gives a centre of
        // 50.
        secondCenterX = backBitmap.getWidth() / 2;
        secondCenterY = backBitmap.getHeight() / 2;

        firstBitmapRect = new Rect(0, 0,
                frontBitmap.getWidth(),
                frontBitmap.getHeight());
        secondBitmapRect = new Rect(0, 0,
                backBitmap.getWidth(),
                backBitmap.getHeight());

        secondWidth = backBitmap.getWidth();
        secondHeight = backBitmap.getHeight();

        diamondPath = new Path();
    }

    /**
     * Appends a closed diamond with the given half-width and half-height around the back-bitmap
     * centre; it never clears the path, so callers reset it first or old outlines pile up in the
     * clip.
     */
    private Path buildDiamondPath(float width, float height) {
        diamondPath.moveTo(secondCenterX - width, secondCenterY);
        diamondPath.lineTo(secondCenterX, secondCenterY - height);
        diamondPath.lineTo(secondCenterX + width, secondCenterY);
        diamondPath.lineTo(secondCenterX, secondCenterY + height);
        diamondPath.lineTo(secondCenterX - width, secondCenterY);
        return diamondPath;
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
        if (settings4.direction == Direction2.forward) {
            fillColor(Color.BLACK);

            // The half-sizes are the full bitmap size times progress: at 0.5 the diamond tips
            // touch the edge midpoints, and at 1.0 its edges pass exactly through the corners (w/2
            // ÷ w + h/2 ÷ h = 1), so the back page covers the whole bitmap.
            clipHalfWidth = secondWidth * progress;
            clipHalfHeight = secondHeight * progress;

            drawBitmap(frontBitmap, firstBitmapRect, firstBitmapRect, paint);

            // save/restore confines the clip to the single clipped draw, so the next frame starts
            // unclipped.
            canvas.save();
            diamondPath.reset();

            canvas.clipPath(buildDiamondPath(clipHalfWidth, clipHalfHeight));
            canvas.drawBitmap(backBitmap, secondBitmapRect, secondBitmapRect, paint);
            canvas.restore();
        }

        if (settings4.direction == Direction2.backward) {
            fillColor(Color.BLACK);

            // Reverse profile: at progress 0 the diamond of the front page covers the whole
            // bitmap, and at 1.0 it has shrunk to nothing, leaving only the back page.
            clipHalfWidth = secondWidth * (1 - progress);
            clipHalfHeight = secondHeight * (1 - progress);

            drawBitmap(backBitmap, secondBitmapRect, secondBitmapRect, paint);

            canvas.save();
            diamondPath.reset();

            canvas.clipPath(buildDiamondPath(clipHalfWidth, clipHalfHeight));
            canvas.drawBitmap(frontBitmap, firstBitmapRect, firstBitmapRect, paint);
            canvas.restore();
        }
    }
}
