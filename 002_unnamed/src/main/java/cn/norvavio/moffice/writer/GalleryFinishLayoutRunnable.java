package cn.norvavio.moffice.writer;

import android.graphics.Rect;

final class GalleryFinishLayoutRunnable
implements Runnable {
    final Rect val$rect;
    final Writer this$0;
    final float val$topSpace;

    GalleryFinishLayoutRunnable(Writer writer, Rect rect, float f) {
        this.this$0 = writer;
        this.val$rect = rect;
        this.val$topSpace = f;
    }

    /**
     * galleryCloseAnimator must be set before this runs. topSpace is truncated toward zero, e.g.
     * 12.7 becomes 12.
     */
    public final void run() {
        Rect rect = this.this$0.galleryCloseAnimator.computeRect(this.val$rect, (int)this.val$topSpace);
        // log messages are built but not written anywhere
        String tag = Writer.TAG;
        StringBuilder stringBuilder = new StringBuilder("galleryRect:").append(this.val$rect.toShortString());
        tag = Writer.TAG;
        stringBuilder = new StringBuilder("finish anim start topSpace:").append(this.val$topSpace).append(" layout:").append(rect.toShortString());
        this.this$0.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }
}
