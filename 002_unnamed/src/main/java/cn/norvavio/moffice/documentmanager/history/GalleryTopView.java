/*
 * An image view that reports the start and end of its own animations to one optional listener, so
 * other code can react when an animation on this view begins or finishes. A caller registers the
 * listener with the setter. The framework's animation callbacks then forward to it, after the
 * superclass has done its own handling.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalleryTopView extends ImageView {
    // ===========================================================
    // Fields
    // ===========================================================
    private GalleryTopAnimationListener listener;

    // ===========================================================
    // Constructors
    // ===========================================================
    public GalleryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public void setOnGalleryTopAnimationListener(
            GalleryTopAnimationListener listener) {
        // Replaces any earlier listener; passing null stops the notifications, since both
        // callbacks check for null before calling it.
        this.listener = listener;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    public interface GalleryTopAnimationListener {
        /**
         * Called after the superclass has finished its own animation-end handling.
         */
        public void onEnd();

        public void onStart();
    }

}
