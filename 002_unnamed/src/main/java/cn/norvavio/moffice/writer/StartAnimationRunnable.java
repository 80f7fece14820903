/*
 * Runnable that starts a scale animation, fixed at construction, on the writer's galleryTopView,
 * so the start can be posted and run later.
 */
package cn.norvavio.moffice.writer;

import android.view.animation.ScaleAnimation;

final class StartAnimationRunnable
implements Runnable {
    final ScaleAnimation animation;
    final Writer writer;

    StartAnimationRunnable(Writer writer, ScaleAnimation scaleAnimation) {
        this.writer = writer;
        this.animation = scaleAnimation;
    }

    public final void run() {
        this.writer.galleryTopView.startAnimation(this.animation);
    }
}
