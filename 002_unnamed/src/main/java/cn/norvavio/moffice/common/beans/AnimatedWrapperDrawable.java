/*
 * Wraps another drawable and draws it through an Animation's current transform, passing alpha,
 * colour filter, dither, filtering and size queries on to the wrapped drawable. With a host view,
 * an endless horizontal sweep is built shortly after construction, and each draw invalidates the
 * host so that frames keep coming. The other constructors take a ready-made Animation instead.
 * start, stop and isRunning act only on that animation, and every method tolerates a null wrapped
 * drawable.
 */
package cn.norvavio.moffice.common.beans;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public final class AnimatedWrapperDrawable extends Drawable implements Animatable {

    /**
     * Stays null until the posted runnable runs (host-view constructors) or a caller passes one
     * in; until then draw skips the transform.
     */
    private Animation mAnimation;

    private boolean mutated;

    private Drawable drawable;
    private View hostView;

    /**
     * Reused on every draw to receive the animation's matrix, so no object is allocated per frame.
     */
    private Transformation transformation = new Transformation();

    public AnimatedWrapperDrawable(final Drawable drawable, final View hostView) {
        // Uses a default bounds height of 19 pixels.
        this(drawable, hostView, 19);
    }

    public AnimatedWrapperDrawable(final Drawable drawable, final View hostView, final int height) {
        this.drawable = drawable;
        this.hostView = hostView;

        // Without both a host and a drawable, no animation is built and the drawable is drawn
        // untransformed.
        if (this.hostView == null || this.drawable == null) {
            return;
        }
        // The host width is read inside the runnable, 20 ms later, so the sweep spans the width
        // the host has at that time rather than at construction.
        hostView.postDelayed(new Runnable() {

            public final void run() {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), height);
                // Moves from one drawable width left of the host to one width past its right edge.
                // For example, width 40 on a 300-pixel host sweeps x from -40 to 340, so the
                // drawable enters and leaves fully.
                TranslateAnimation anim = new TranslateAnimation(-drawable.getIntrinsicWidth(),
                        hostView.getWidth() + drawable.getIntrinsicWidth(), 0, 0F);
                anim.setDuration(1200L);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setInterpolator(new LinearInterpolator());
                // The animation must be initialized before draw calls getTransformation on it.
                anim.initialize(10, 10, 10, 10);
                mAnimation = anim;
                hostView.invalidate();

            }
        }, 20L);
    }

    public AnimatedWrapperDrawable(Drawable drawable, Animation animation) {
        this.drawable = drawable;
        mAnimation = animation;
    }

    public AnimatedWrapperDrawable(Drawable drawable, Animation animation, View view) {
        this(drawable, animation);
        this.hostView = view;
    }

    public final void draw(Canvas canvas) {
        if (drawable != null) {
            Drawable localDrawable = this.drawable;
            // Save and restore keep the concatenated matrix from leaking into later drawing on the
            // same canvas.
            int k = canvas.save();

            if (mAnimation != null) {
                mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                canvas.concat(transformation.getMatrix());
            }

            localDrawable.draw(canvas);
            canvas.restoreToCount(k);

            // Invalidating after each draw schedules the next frame, which drives the animation
            // continuously while a host is set.
            if (this.hostView != null) {
                this.hostView.invalidate();
            }
        }
    }

    public final int getIntrinsicHeight() {
        // -1 follows the Drawable convention for no intrinsic size.
        return this.drawable != null ? this.drawable.getIntrinsicHeight() : -1;
    }

    public final int getIntrinsicWidth() {
        return this.drawable != null ? this.drawable.getIntrinsicWidth() : -1;
    }

    public final int getOpacity() {

        // -2 is PixelFormat.TRANSPARENT, reported when there is nothing to draw.
        return this.drawable != null ? this.drawable.getOpacity() : -2;
    }

    public final boolean isRunning() {
        // Running means started and not yet ended; with INFINITE repeat this holds until stop
        // cancels it.
        return this.mAnimation != null ? this.mAnimation.hasStarted() && !this.mAnimation.hasEnded() : false;
    }

    public final Drawable mutate() {
        // Mutates the wrapped drawable at most once, and only when the base mutate returns this
        // same instance.
        if (this.drawable != null && !this.mutated && super.mutate() == this) {
            this.drawable.mutate();
            this.mutated = true;
        }
        return this;
    }

    public final void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    public final void setColorFilter(ColorFilter filter) {
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }
    }

    public final void setDither(boolean dither) {
        if (drawable != null) {
            drawable.setDither(dither);
        }
    }

    public final void setFilterBitmap(boolean filter) {
        if (drawable != null) {
            drawable.setFilterBitmap(filter);
        }
    }

    public final void start() {
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    public final void stop() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }
}
