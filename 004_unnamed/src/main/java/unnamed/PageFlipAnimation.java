package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base class for flipping or page curl transitions. Handles
 * animation cycle management, sets the duration from the
 * quality level, etc.
 */
public abstract class PageFlipAnimation {
    /**
     * The target chart associated with this animation.
     */
    protected ChartHolder settings;
    /**
     * The canvas we're drawing on; it uses a bitmap as
     * underlying buffer.
     */
    protected Canvas canvas;
    /**
     * The paint object.
     */
    protected Paint paint;
    /**
     * The controller associated with this animation.
     */
    protected TransitionEffect controller;
    /**
     * The front bitmap.
     */
    protected Bitmap frontBitmap;
    /**
     * The back bitmap.
     */
    protected Bitmap backBitmap;
    /**
     * The target bitmap.
     */
    protected Bitmap targetBitmap;
    /**
     * update renders only while the state is PLAYING, and this class never changes it.
     */
    protected TransitionState state = TransitionState.PLAYING;
    /**
     * The time this animation was started
     */
    protected long startTime = 0;
    /**
     * The duration of this animation in milliseconds.
     * (calculated using the quality settings).
     */
    protected long duration = 1000L;
    /**
     * The time this animation will end
     */
    protected long endTime = 0;
    /**
     * Set to 1 by the update that passes the end, so the next update returns false.
     */
    private int loopCount = 0;
    private long frameInterval = 40;
    private long lastUpdate = 0;

    /**
     * Instantiates a new transition animation.
     *
     * @param settings
     *         the chart
     * @param frontBitmap
     *         the front bitmap
     * @param backBitmap
     *         the back bitmap
     * @param targetBitmap
     *         the target bitmap
     */
    public PageFlipAnimation(
            final ChartHolder settings,
            final Bitmap frontBitmap,
            final Bitmap backBitmap,
            final Bitmap targetBitmap
    ) {
        this.settings = settings;
        this.canvas = new Canvas();
        this.paint = new Paint();
        this.controller = settings.getChart();
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
        this.targetBitmap = targetBitmap;
        this.settings.setQuality(this.settings.getQuality());
        // An unknown quality falls back to the slowest duration, 1700 ms.
        switch (this.settings.getQuality()) {
            case SLOW:
                duration = 1700L;
                break;
            case MED:
                duration = 1200L;
                break;
            case FAST:
                duration = 1000L;
                break;
            default:
                duration = 1700L;
                break;
        }
    }

    /**
     * Releases the internal references.
     */
    public void release() {
        // backBitmap is neither recycled nor cleared here.
        if (null != frontBitmap) {
            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (null != targetBitmap) {
            targetBitmap.recycle();
            targetBitmap = null;
        }
        // Drawing after release fails, since canvas and paint become null.
        settings = null;
        canvas = null;
        paint = null;
    }

    /**
     * Update.
     *
     * @param currentTime
     *            the current time
     * @return true, if a progress step was rendered
     */
    public final boolean update(final long currentTime) {
        final boolean b;
        // Past the end, calls alternate. One renders the clamped final frame, and the next returns
        // false and resets the count.
        if (loopCount == 1) {
            b = false;
            loopCount = 1;
            loopCount = 0;
        } else {
            if (state == TransitionState.PLAYING) {
                lastUpdate = currentTime;
                // Fraction of the duration elapsed: startTime 1000, duration 1200 and currentTime
                // 1600 give 0.5. Needs start() first; with startTime 0, a wall-clock time clamps
                // straight to 1.
                float factor = (currentTime - startTime) * 1.0f / duration;
                if (factor > 1) {
                    factor = 1;
                    loopCount++;
                }
                onProgress(factor);
                b = true;
            } else {
                b = false;
            }
        }
        return b;
    }

    /**
     * Reverses the controller.
     */
    public final void stop() {
        // Leaves state and timing untouched; only the controller is reversed.
        controller.reverse();
    }

    /**
     * Handles the start event.
     */
    public final void start() {
        // update must be given times from this same clock for factor to mean anything.
        startTime = System.currentTimeMillis();
        endTime = startTime + duration;
    }

    /**
     * Gets the frame interval, measured in milliseconds.
     *
     * @return the frame interval in ms
     */
    public final long getFrameInterval() {
        return frameInterval;
    }

    /**
     * Returns the timestamp for the last update.
     *
     * @return the last update
     */
    public final long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Override this function to handle progress notifications.
     *
     * @param factor
     *         the factor
     */
    public void onProgress(final float factor) {
    }

    /**
     * Draw bitmap.
     *
     * @param bitmap
     *         the bitmap
     * @param matrix
     *         the matrix
     * @param paint
     *         the paint
     */
    public final void drawBitmap(final Bitmap bitmap, final Matrix matrix, final Paint paint) {
        if (null != this.targetBitmap) {
            // The canvas is shared, so it is pointed at the target before every draw.
            canvas.setBitmap(this.targetBitmap);
            canvas.save();
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.restore();
        }
    }

    /**
     * Draw bitmap.
     *
     * @param bitmap
     *         the bitmap
     * @param src
     *         the src
     * @param dst
     *         the dst
     * @param paint
     *         the paint
     */
    public final void drawBitmap(final Bitmap bitmap, final Rect src, final Rect dst, final Paint paint) {
        if ((null != this.targetBitmap) && !this.targetBitmap.isRecycled()) {
            canvas.setBitmap(this.targetBitmap);
            canvas.save();
            canvas.drawBitmap(bitmap, src, dst, paint);
            canvas.restore();
        }
    }

    /**
     * Fills target Bitmap with the specified color.
     *
     * @param color
     *         the ARGB color
     */
    public final void fillColor(final int color) {
        // Covers the whole target, erasing the previous frame.
        canvas.setBitmap(this.targetBitmap);
        canvas.save();
        canvas.drawColor(color);
        canvas.restore();
    }
}
