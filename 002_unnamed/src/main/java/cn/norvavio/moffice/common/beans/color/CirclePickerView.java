/*
 * Draws a ring whose colors sweep around the center, and a filled center disc that shows the
 * current color. Touching the ring sets the disc color by interpolating the ring's stops at the
 * touch angle. Touching the disc starts a press instead: the disc is outlined fully opaque while
 * the finger stays inside and half transparent once it leaves. The size is fixed at 135 by 135 dp,
 * and the disc and its hit radius are both 28 pixels.
 */
package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circle color picker: a sweep-gradient ring and a center swatch
 * that highlights on touch.
 */
public class CirclePickerView extends View {
    private int width = 135;  // dp
    private int height = 135; // dp
    private int centerX;
    private int centerY;
    private final float density;
    private final int[] gradientColors;
    private boolean highlighted;
    private boolean touchingCenter;
    private Paint ringPaint;
    private Paint centerPaint;
    private CirclePickListener pickListener;

    public CirclePickerView(Context context, CirclePickListener listener, int initColor) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        // The compound assignment truncates the scaled size to int: at density 1.5, 135 becomes
        // 202 and the center falls at 101.
        this.height *= this.density;
        this.width *= this.density;
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;
        this.pickListener = listener;

        // sweep gradient ring
        this.gradientColors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
        // The gradient is centered at the origin because onDraw translates the canvas to the view
        // center before drawing.
        Shader shader = new SweepGradient(0.0f, 0.0f, this.gradientColors, null);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setShader(shader);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(32.0f);

        // center swatch
        this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.centerPaint.setColor(initColor);
        this.centerPaint.setStrokeWidth(5.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulls the radius in by half the 32-pixel stroke so the ring stays inside the view: at
        // centerX 135 the radius is 119 and the stroke spans 103 to 135.
        float r = this.centerX - (this.ringPaint.getStrokeWidth() * 0.5f);
        // Width and height are equal, so centerX also serves as the vertical offset.
        canvas.translate(this.centerX, this.centerX);
        canvas.drawOval(new RectF(-r, -r, r, r), this.ringPaint);
        canvas.drawCircle(0.0f, 0.0f, 28.0f, this.centerPaint);
        if (this.touchingCenter) {
            // The press outline reuses the center paint, so its color is saved here and the style
            // and color are restored afterwards; restoring the color also undoes the alpha change.
            int saved = this.centerPaint.getColor();
            this.centerPaint.setStyle(Paint.Style.STROKE);
            if (this.highlighted) {
                this.centerPaint.setAlpha(255);
            } else {
                this.centerPaint.setAlpha(128);
            }
            canvas.drawCircle(0.0f, 0.0f, this.centerPaint.getStrokeWidth() + 28.0f, this.centerPaint);
            this.centerPaint.setStyle(Paint.Style.FILL);
            this.centerPaint.setColor(saved);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - this.centerX;
        float dy = event.getY() - this.centerY;
        // The hit test uses the same 28-pixel radius as the drawn disc.
        boolean inCenter = Math.sqrt((double) ((dx * dx) + (dy * dy))) <= 28.0d;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchingCenter = inCenter;
                if (this.touchingCenter) {
                    this.highlighted = true;
                    invalidate();
                    break;
                }
                // a touch outside the center picks a color just like a move
            case MotionEvent.ACTION_MOVE:
                // During a center press, a move only toggles the highlight as the finger leaves or
                // re-enters the disc; the ring color is not picked.
                if (this.touchingCenter) {
                    if (this.highlighted != inCenter) {
                        this.highlighted = inCenter;
                        invalidate();
                    }
                } else {
                    // atan2 divided by 2π gives -0.5 to 0.5, and negative values are shifted up by
                    // one, which maps a full turn onto 0 to 1.
                    float angle = ((float) Math.atan2((double) dy, (double) dx)) / 6.283185f;
                    if (angle < 0.0f) {
                        angle += 1.0f;
                    }
                    Paint paint = this.centerPaint;
                    int[] colors = this.gradientColors;
                    int color2 = 0;
                    if (angle <= 0.0f) {
                        color2 = colors[0];
                    } else if (angle >= 1.0f) {
                        color2 = colors[colors.length - 1];
                    } else {
                        // Seven stops make six segments: a touch straight left of center gives
                        // angle 0.5, pos 3.0, index 3 and weight 0, so stop 3 is used as is.
                        // Inside this branch the angle is below 1, so index + 1 never passes the
                        // last stop.
                        float pos = angle * (colors.length - 1);
                        int index = (int) pos;
                        float weight = pos - index;
                        int from = colors[index];
                        int to = colors[index + 1];
                        color2 = Color.argb(
                                lerpChannel(Color.alpha(from), Color.alpha(to), weight),
                                lerpChannel(Color.red(from), Color.red(to), weight),
                                lerpChannel(Color.green(from), Color.green(to), weight),
                                lerpChannel(Color.blue(from), Color.blue(to), weight));
                    }
                    paint.setColor(color2);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchingCenter) {
                    if (inCenter) {
                        // the listener interface defines no callback, so nothing is reported
                        CirclePickListener listener = this.pickListener;
                        this.centerPaint.getColor();
                    }
                    // Releasing always ends a center press, wherever the finger is.
                    this.touchingCenter = false;
                    invalidate();
                    break;
                }
                break;
        }
        return true;
    }

    public void setInitColor(int rgb) {
        this.centerPaint.setColor(rgb);
    }

    private static int lerpChannel(int from, int to, float t) {
        return Math.round((to - from) * t) + from;
    }

    public interface CirclePickListener {
    }
}
