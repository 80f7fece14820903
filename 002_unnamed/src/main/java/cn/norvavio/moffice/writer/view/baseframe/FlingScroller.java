/*
 * Computes scroll positions over time for two kinds of motion that share the current, final and
 * finished fields. startScroll() sets up a fixed 250 ms move over a given distance, eased by the
 * supplied interpolator or a built-in viscous curve. fling() sets up a decelerating move from a
 * velocity, bounded by min and max coordinates. The caller polls computeScrollOffset() each frame,
 * which advances the active mode from the animation clock, then reads getCurrX()/getCurrY().
 * computeScrollOffset() returns false only when it is called after the motion has already
 * finished.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
    private static float viscousFluidDensity = 8.0f;
    private static float viscousFluidNormalize = 1.0f;
    private int currX;
    private int currY;
    private final float deceleration;
    private float deltaX;
    private float deltaY;
    private int duration;
    private float durationReciprocal;
    private int finalX;
    private int finalY;
    private float coeffX = 0.0f;
    private float coeffY = 1.0f;
    private int maxSpeed = 1000;
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    private Interpolator mInterpolator;
    private int mode;
    private int startX;
    private int startY;
    private long startTime;
    private long lastTime = -1;
    private float currVelocity = 0.0f;
    private float distanceCovered = 0.0f;
    private boolean finished = true;
    private float velocity;

    static {
        // Normalize so that viscousFluid(1) == 1
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this.mInterpolator = interpolator;
        // Pixels per inch, from display density times 160. Deceleration is this value times fixed
        // factors and the platform scroll friction, and the fling formulas use it in pixels per
        // second squared.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        this.deceleration = ppi * 386.0878f * ViewConfiguration.getScrollFriction() * 2.0f;
    }

    private static float viscousFluid(float x) {
        float x2 = x * viscousFluidDensity;
        if (x2 < 1.0f) {
            // Below 1 the curve is x2 - (1 - e^-x2); above 1 it rises from 0.36787945 toward 1
            // along 1 - e^(1-x2). Both branches give 0.36787945 at x2 = 1, so the curve is
            // continuous.
            x2 -= 1.0f - ((float) Math.exp((double) (-x2)));
        } else {
            x2 = 0.36787945f + ((1.0f - ((float) Math.exp((double) (1.0f - x2)))) * 0.63212055f);
        }
        return x2 * viscousFluidNormalize;
    }

    public final void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    public final boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        if (this.mode == 1) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            // Elapsed time since the previous step, in seconds. The step distance follows s = v*t
            // - a*t*t/2, using the velocity left after earlier steps.
            float deltaT = ((float) ((int) (time - this.lastTime))) / 1000.0f;
            float distanceCoef = (this.currVelocity * deltaT) - ((deltaT * (this.deceleration * deltaT)) / 2.0f);
            // No movement this frame, for example two polls in the same millisecond: keep running,
            // but stop once three times the planned duration has passed.
            if (distanceCoef == 0.0f) {
                if (time - this.startTime > ((long) (this.duration * 3))) {
                    this.finished = true;
                }
                return true;
            }
            // The step is clamped to plus or minus maxSpeed, and each axis is further limited to
            // maxSpeed from its current value and to its min/max bound.
            float distance = Math.max(-this.maxSpeed, Math.min((float) this.maxSpeed, distanceCoef));
            boolean xFinished = true;
            int deltaX = Math.round(this.coeffX * distance);
            if (deltaX > 0) {
                int maxCurrX = Math.min(this.maxX, this.currX + this.maxSpeed);
                this.currX += deltaX;
                this.currX = Math.min(this.currX, maxCurrX);
                // An axis counts as finished once it reaches or passes its final value in the
                // direction of travel; a zero step finishes it only if it is already there.
                xFinished = this.currX >= this.finalX;
            } else if (deltaX < 0) {
                int minCurrX = Math.max(this.minX, this.currX - this.maxSpeed);
                this.currX += deltaX;
                this.currX = Math.max(this.currX, minCurrX);
                xFinished = this.currX <= this.finalX;
            } else {
                xFinished = this.currX == this.finalX;
            }
            boolean yFinished = false;
            int deltaY = Math.round(this.coeffY * distance);
            if (deltaY > 0) {
                int maxCurrY = Math.min(this.maxY, this.currY + this.maxSpeed);
                this.currY += deltaY;
                this.currY = Math.min(this.currY, maxCurrY);
                yFinished = this.currY >= this.finalY;
            } else if (deltaY < 0) {
                int minCurrY = Math.max(this.minY, this.currY - this.maxSpeed);
                this.currY += deltaY;
                this.currY = Math.max(this.currY, minCurrY);
                yFinished = this.currY <= this.finalY;
            } else {
                yFinished = this.currY == this.finalY;
            }
            if (xFinished && yFinished) {
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }
            this.lastTime = time;
            this.distanceCovered += distance;
            // Remaining speed comes from v^2 = v0^2 - 2*a*s, so speed falls with the total
            // distance covered rather than with elapsed time.
            this.currVelocity = (float) Math.pow((double) ((this.velocity * this.velocity) - ((2.0f * this.deceleration) * this.distanceCovered)), 0.5d);
            if (this.velocity < 0.0f) {
                this.currVelocity = -this.currVelocity;
            }
        } else if (this.mode == 0) {
            int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            if (timePassed < this.duration) {
                // Example: at 125 ms of 250 the fraction is 0.5 before easing. Past the duration
                // the position snaps to the final value.
                float timePassed2 = ((float) timePassed) * this.durationReciprocal;
                if (this.mInterpolator == null) {
                    timePassed2 = viscousFluid(timePassed2);
                } else {
                    timePassed2 = this.mInterpolator.getInterpolation(timePassed2);
                }
                this.currX = this.startX + Math.round(this.deltaX * timePassed2);
                this.currY = this.startY + Math.round(this.deltaY * timePassed2);
            } else {
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }
        }
        return true;
    }

    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        float velocityScale = 1.0f;
        this.mode = 1;
        this.finished = false;
        float velocity = (float) Math.hypot((double) velocityX, (double) velocityY);
        this.velocity = velocity;
        this.duration = (int) ((1000.0f * velocity) / this.deceleration);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.lastTime = this.startTime;
        this.currVelocity = this.velocity;
        this.distanceCovered = 0.0f;
        this.currX = startX;
        this.currY = startY;
        this.startX = startX;
        this.startY = startY;
        // With zero speed both direction factors are 1, but the total distance is 0, so the target
        // equals the start.
        this.coeffX = velocity == 0.0f ? 1.0f : ((float) velocityX) / velocity;
        if (velocity != 0.0f) {
            velocityScale = ((float) velocityY) / velocity;
        }
        this.coeffY = velocityScale;
        // Example with deceleration 10000: velocities 1800 and 2400 give speed 3000, a duration of
        // 300 ms, a total distance of 9000000 / 20000 = 450 and directions 0.6 and 0.8. The target
        // is then 270 right and 360 down from the start, each clamped to its bounds.
        int totalDistance = (int) ((velocity * velocity) / (2.0f * this.deceleration));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = Math.round(totalDistance * this.coeffX) + startX;
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = Math.round(totalDistance * this.coeffY) + startY;
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * Only sets the flag; unlike abortAnimation, it does not move the position to the target.
     */
    public final void forceFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Caps the per-step distance in fling mode; the default is 1000.
     */
    public final void setMaxSpeed(int speed) {
        this.maxSpeed = speed;
    }

    public final void startScroll(int startX, int startY, int dx, int dy) {
        this.mode = 0;
        this.finished = false;
        this.duration = 250;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = this.startX + dx;
        this.finalY = this.startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }
}
