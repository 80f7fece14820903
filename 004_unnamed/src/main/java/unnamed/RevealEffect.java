/*
 * Zoom transition that clips one bitmap to a rectangle centered on the slide. The rectangle's size
 * depends on progress. Mode IN starts with frontBitmap filling the slide and shrinks it toward the
 * center over backBitmap. Mode OUT grows a window of backBitmap from the center over frontBitmap.
 * Both modes first fill the canvas black.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Inherits from the {@link PageFlipAnimation} class to produce a zoom based
 * transition effect.
 * 
 *
 */
public final class RevealEffect extends PageFlipAnimation {
    
    private ZoomTransition revealConfig;
    
    private RectF clipBounds;
    
    private Rect inBounds;
    private Rect outBounds;    
    
    private float centerX;
    private float centerY;

    /**
     * Prepares the bounds and the clip center used in this transition.
     */
    public RevealEffect(ChartHolder controller, Bitmap side,
            Bitmap inBitmap, Bitmap outBitmap) {
        super(controller, side, inBitmap, outBitmap);
        
        this.revealConfig = (ZoomTransition) controller.getChart();
        
        // A missing mode is written back into the shared config as OUT.
        if (revealConfig.mode == null) {
            revealConfig.mode = Inside.OUT;
        }
        
        outBounds = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        inBounds = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());   
        
        // The center uses integer division, so an 801-pixel-wide bitmap gives 400. IN measures
        // backBitmap and OUT measures frontBitmap.
        if (revealConfig.mode == Inside.IN) {
            centerX = backBitmap.getWidth() / 2;
            centerY = backBitmap.getHeight() / 2;
        } 
        
        if (revealConfig.mode == Inside.OUT) {
            centerX = frontBitmap.getWidth() / 2;
            centerY = frontBitmap.getHeight() / 2;
        }        
    }

    @Override
    public void release() {
        super.release();
    }    

    @Override
    public void onProgress(float per) {
        super.onProgress(per);
        
        if (revealConfig.mode == Inside.IN) {
            fillColor(0xFF000000);
            
            // For 800×600 at progress 0.25, IN clips to (100,75,700,525). It reaches zero size at
            // progress 1.
            final float left = centerX * per;
            final float top = centerY * per;
            final float right = frontBitmap.getWidth() - centerX * per;
            final float bottom = frontBitmap.getHeight() - centerY * per;
            clipBounds = new RectF(left, top, right, bottom);
            
            drawBitmap(backBitmap, inBounds, inBounds, this.paint);
            // save and restore keep the clip from limiting later drawing on the shared canvas.
            canvas.save();
            canvas.clipRect(clipBounds);
            drawBitmap(frontBitmap, outBounds, outBounds, this.paint);
            canvas.restore();
        }
        if (revealConfig.mode == Inside.OUT) {
            fillColor(0xFF000000);
            // For 800×600 at progress 0.25, OUT clips to (300,225,500,375). At progress 1 it
            // covers the whole slide.
            final float left = centerX - centerX * per;
            final float top = centerY - centerY * per;
            final float right = centerX + centerX * per;
            final float bottom = centerY + centerY * per;
            clipBounds = new RectF(left, top, right, bottom);
            
            drawBitmap(frontBitmap, outBounds, outBounds, this.paint);
            canvas.save();
            canvas.clipRect(clipBounds);
            drawBitmap(backBitmap, inBounds, inBounds, this.paint);
            canvas.restore();
        }
    }
}
