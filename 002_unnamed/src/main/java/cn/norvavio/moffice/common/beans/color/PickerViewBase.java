package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base for linear color pickers.  Subclasses provide the gradient colors
 * and handle the UI geometry (how the gradient and thumb are drawn).
 * <p>
 * Supports:
 * <ul>
 *   <li>Programmatic color-lookup via {@link #selectColor(int)}</li>
 *   <li>Linear interpolation between gradient stops</li>
 * </ul>
 */
public class PickerViewBase extends View {
    private float colorOffset;
    private ColorChangeListener pickListener;
    /**
     * Must be set through setColors before selectColor or setColorOffset. Stops are spaced evenly
     * along offset 0..1.
     */
    private int[] colors;
    private int color;

    public PickerViewBase(Context context) {
        this(context, null);
    }

    public PickerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.colorOffset = 0.0f;
    }

    private static int lerpChannel(int from, int to, float t) {
        // Rounds to nearest. From 0 to 255 at t 0.5 gives round(127.5) = 128.
        return Math.round((to - from) * t) + from;
    }

    private static int interpolateColor(int from, int to, float t) {
        int a = lerpChannel(Color.alpha(from), Color.alpha(to), t);
        int r = lerpChannel(Color.red(from), Color.red(to), t);
        int g = lerpChannel(Color.green(from), Color.green(to), t);
        int b = lerpChannel(Color.blue(from), Color.blue(to), t);
        return Color.argb(a, r, g, b);
    }

    private static boolean isBetween(int a, int b, int c) {
        // Ascending channels include both ends. Descending channels exclude the lower end, so that
        // value matches the next segment at fraction 0 instead.
        return (a <= b && c >= a && c <= b) || (a > b && c <= a && c > b);
    }

    /**
     * Find the segment of the gradient that contains targetColor and
     * update {@link #colorOffset} accordingly.
     * Color 0 resets the offset to the first stop.
     *
     * @return true if the color lies exactly on the gradient.
     */
    public final boolean selectColor(int targetColor) {
        float offset;
        if (targetColor != 0) {
            // The target is made opaque the same way BlockView does, so stored swatch colors and
            // lookups agree.
            int target = targetColor | 0xff000000;
            int segment = 0;
            offset = 0.0f;
            while (segment < this.colors.length - 1) {
                int fromColor = this.colors[segment];
                int toColor = this.colors[segment + 1];
                int targetAlpha = Color.alpha(target);
                int targetRed = Color.red(target);
                int targetGreen = Color.green(target);
                int targetBlue = Color.blue(target);
                int fromAlpha = Color.alpha(fromColor);
                int toAlpha = Color.alpha(toColor);
                int fromRed = Color.red(fromColor);
                int toRed = Color.red(toColor);
                int fromGreen = Color.green(fromColor);
                int toGreen = Color.green(toColor);
                int fromBlue = Color.blue(fromColor);
                int toBlue = Color.blue(toColor);
                float fraction;
                if (isBetween(fromAlpha, toAlpha, targetAlpha)
                        && isBetween(fromRed, toRed, targetRed)
                        && isBetween(fromGreen, toGreen, targetGreen)
                        && isBetween(fromBlue, toBlue, targetBlue)) {
                    // The fraction comes from the first channel that changes across the segment.
                    // If all channels are equal, it stays 0.
                    fraction = 0.0f;
                    if (fromAlpha != toAlpha) {
                        fraction = (float) (targetAlpha - fromAlpha) / (toAlpha - fromAlpha);
                    } else if (fromRed != toRed) {
                        fraction = (float) (targetRed - fromRed) / (toRed - fromRed);
                    } else if (fromGreen != toGreen) {
                        fraction = (float) (targetGreen - fromGreen) / (toGreen - fromGreen);
                    } else if (fromBlue != toBlue) {
                        fraction = (float) (targetBlue - fromBlue) / (toBlue - fromBlue);
                    }
                    // The segment matches only if re-interpolating at the fraction reproduces the
                    // target exactly, so colors merely close to the gradient are rejected.
                    if (target != interpolateColor(fromColor, toColor, fraction)) {
                        fraction = -1.0f;
                    }
                } else {
                    fraction = -1.0f;
                }
                if (fraction >= 0.0f) {
                    offset = fraction;
                    break;
                }
                segment++;
            }
            if (segment >= this.colors.length - 1) {
                return false;
            }
            // Nine stops give eight segments. Segment 2 with fraction 0.5 gives 2.5 / 8 = 0.3125.
            this.colorOffset = (segment + offset) / (this.colors.length - 1);
            this.color = target;
            return true;
        }
        this.colorOffset = 0.0f;
        this.color = this.colors[0];
        return false;
    }

    /**
     * Set the thumb offset and notify the listener.
     * Called from the subclass's onTouchEvent.
     */
    public final void updateOffset(float offset) {
        // The listener receives the color recomputed after clamping, not the raw touch position.
        setColorOffset(offset);
        if (this.pickListener != null) {
            this.pickListener.onColorPicked(this.color);
        }
        invalidate();
    }

    /** Current thumb position as a 0.0-1.0 fraction of the gradient. */
    public final float getColorOffset() {
        return this.colorOffset;
    }

    /**
     * Update the thumb position and recompute the current color via
     * linear interpolation between adjacent gradient stops.
     * Positions outside [0,1] are clamped to the end stops.
     */
    public void setColorOffset(float offset) {
        if (offset <= 0.0f) {
            this.colorOffset = 0.0f;
            this.color = this.colors[0];
        } else if (offset >= 1.0f) {
            this.colorOffset = 1.0f;
            this.color = this.colors[this.colors.length - 1];
        } else {
            // Nine stops at offset 0.3125 give pos 2.5, so the color lies between stops 2 and 3
            // with weight 0.5.
            float pos = (this.colors.length - 1) * offset;
            int index = (int) pos;
            this.colorOffset = offset;
            this.color = interpolateColor(this.colors[index], this.colors[index + 1], pos - index);
        }
    }

    /**
     * Set the gradient color stops.
     */
    public void setColors(int[] colorStops) {
        // The array is kept as given and must be non-empty. The first stop becomes the current
        // color, but the offset is left unchanged.
        this.colors = colorStops;
        this.color = this.colors[0];
    }

    public void setOnPickListener(ColorChangeListener listener) {
        this.pickListener = listener;
    }

    public interface ColorChangeListener {
        void onColorPicked(int rgb);
    }
}
