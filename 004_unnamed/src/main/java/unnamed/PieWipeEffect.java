/*
 * Reveals one slide through growing pie wedges, one per spoke. The constructor makes a mutable
 * ARGB_8888 copy of frontBitmap and wraps it in maskCanvas. Its paint has a sweep-gradient shader
 * and DST_IN mode, so each wedge drawn rewrites that bitmap's alpha in place. onProgress draws one
 * wedge per spoke, each starting at 12 o'clock plus its spoke offset and sweeping a share of the
 * sector that grows with progress. It then repaints back and front.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;

/**
 * Inherits from the {@link PageFlipAnimation} class to produce a shape
 * based transition effect.
 * 
 *
 */
public final class PieWipeEffect extends PageFlipAnimation {
    
    /**
     * The controller's chart must be a WheelTransition, or the constructor's cast throws.
     */
    private WheelTransition effectConfig;
    
    private RectF arcBounds;
    private Rect inBounds;
    private Rect outBounds;
    
    private Paint maskPaint;
    private Canvas maskCanvas;

    /**
     * Prepares the incoming slide and the mask to be used in this transition.
     */
    public PieWipeEffect(ChartHolder controller, Bitmap side,
            Bitmap inBitmap, Bitmap outBitmap) {
        super(controller, side, inBitmap, outBitmap);
        
        this.effectConfig = (WheelTransition)controller.getChart();
        
        inBounds = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        outBounds = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        
        final int centerX = frontBitmap.getWidth() / 2;
        final int centerY = frontBitmap.getHeight() / 2;
        
        // The radius is half the diagonal, rounded up, so wedges reach the corners. For an 800×600
        // bitmap the center is (400,300), the radius is 500 and the bounds are
        // (-100,-200,900,800).
        final int length = (int)Math.ceil(BitmapUtils.hypot(centerX, centerY));
        arcBounds = new RectF(centerX - length, centerY - length, centerX + length, centerY + length);
        
        // Canvas needs a mutable bitmap, and the masking must land in the bitmap that is drawn, so
        // the copy replaces frontBitmap before maskCanvas wraps it.
        frontBitmap = BitmapUtils.copyBitmap(frontBitmap, Bitmap.Config.ARGB_8888);
        final SweepGradient gradient = new SweepGradient(centerX, centerY,
                0x00FFFFFF, 0x00FFFFFF);
        
        maskCanvas = new Canvas(frontBitmap);
        maskPaint = new Paint();
        maskPaint.setShader(gradient);
        // DST_IN keeps destination pixels only where the source is drawn, scaled by the source
        // alpha, so wedges act on frontBitmap's transparency.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onProgress(float per) {
        super.onProgress(per);
        
        final int arcs = effectConfig.spokes;
        
        switch (effectConfig.direction) {
            case forward:
                // Degrees per spoke: 4 spokes give 90 and 7 give about 51.43.
                // Spokes must be nonzero.
                final float startAngleForward = 360f / effectConfig.spokes;
                // With 4 spokes at progress 0.5, wedges start at -90, 0, 90 and 180 degrees and
                // each sweeps 45 degrees clockwise. Both bitmaps are repainted once per spoke.
                for (int i = 0; i < arcs; i++) {
                    maskCanvas.drawArc(arcBounds, 
                            -90 + i * startAngleForward, per * startAngleForward, 
                            true, maskPaint);
                    drawBitmap(backBitmap, inBounds, inBounds, paint);
                    drawBitmap(frontBitmap, inBounds, inBounds, paint);                        
                }
                break;                
            // Same starting angles as forward, but the negative sweep grows each wedge
            // counterclockwise.
            case backward:
                final float startAngleBackward = 360f / effectConfig.spokes;
                for (int i = 0; i < arcs; i++) {
                    maskCanvas.drawArc(arcBounds, 
                            -90 + i * startAngleBackward, - per * startAngleBackward, 
                            true, maskPaint);
                    drawBitmap(backBitmap, inBounds, inBounds, paint);
                    drawBitmap(frontBitmap, inBounds, inBounds, paint);                        
                }
                break;
            // Any other direction draws nothing beyond what the superclass's onProgress does.
            default:
                break;
        }

        
    }
}
