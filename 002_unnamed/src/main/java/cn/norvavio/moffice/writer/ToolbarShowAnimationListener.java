/*
 * When the toolbar show animation starts, slides the writer_editview_group view over 400 ms from
 * one toolbar height above its place down to its place, so the content moves along with the
 * toolbar.
 */
package cn.norvavio.moffice.writer;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.norvavio.moffice.R;

final class ToolbarShowAnimationListener
implements Animation.AnimationListener {
    final Writer writer;

    ToolbarShowAnimationListener(Writer writer) {
        this.writer = writer;
    }

    public final void onAnimationEnd(Animation a) {
    }

    public final void onAnimationRepeat(Animation a) {
    }

    public final void onAnimationStart(Animation a) {
        // slide the edit view group down by the toolbar height
        TranslateAnimation slideIn = new TranslateAnimation(0.0f, 0.0f, (float) - this.writer.toolbar.getHeight(), 0.0f);
        slideIn.setDuration(400L);
        this.writer.findViewById(R.id.writer_editview_group).startAnimation(slideIn);
    }
}
