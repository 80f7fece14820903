package cn.norvavio.moffice.writer;

import android.view.animation.ScaleAnimation;

final class StartAnimationRunnable
implements Runnable {
    final ScaleAnimation val$animation;
    final Writer this$0;

    StartAnimationRunnable(Writer writer, ScaleAnimation scaleAnimation) {
        this.this$0 = writer;
        this.val$animation = scaleAnimation;
    }

    /**
     * Starts the scale animation the caller built on the gallery top view.
     */
    public final void run() {
        this.this$0.galleryTopView.startAnimation(this.val$animation);
    }
}
