package cn.norvavio.moffice.common.beans;

import android.view.animation.Animation;

final class CustomFileListView$2 implements Animation.AnimationListener {
    final CustomFileListView owner;
    
    CustomFileListView$2(CustomFileListView view) {
        this.owner = view;
    }
    @Override
    public final void onAnimationStart(Animation animation) {
        // Both lists' scrollbars are off only while the animation runs and come back when it ends.
        this.owner.firstListView.setVerticalScrollBarEnabled(false);
        this.owner.secondListView.setVerticalScrollBarEnabled(false);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.firstListView.setVerticalScrollBarEnabled(true);
        this.owner.secondListView.setVerticalScrollBarEnabled(true);
    }
}
