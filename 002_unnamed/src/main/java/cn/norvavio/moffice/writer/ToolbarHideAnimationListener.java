/*
 * Ties the editing area's motion to the toolbar hide animation. When the toolbar animation starts,
 * the animation passed in is started on the writer_editview_group view. When it ends, the toolbar
 * and its shadow are hidden.
 */
package cn.norvavio.moffice.writer;

import android.view.View;
import android.view.animation.Animation;

import cn.norvavio.moffice.R;

final class ToolbarHideAnimationListener
implements Animation.AnimationListener {
    final Writer writer;
    final Animation animation;

    ToolbarHideAnimationListener(Writer writer, Animation animation) {
        this.writer = writer;
        this.animation = animation;
    }

    /**
     * GONE, so the toolbar and its shadow stop taking layout space once the hide
     * animation ends.
     */
    public final void onAnimationEnd(Animation animation) {
        this.writer.toolbar.setVisibility(View.GONE);
        this.writer.findViewById(R.id.writer_toolbar_shadow).setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        // Starting it here makes the edit group's animation begin together with the toolbar's.
        this.writer.findViewById(R.id.writer_editview_group).startAnimation(this.animation);
    }
}
