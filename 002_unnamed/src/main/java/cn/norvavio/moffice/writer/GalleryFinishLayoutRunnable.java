/*
 * Places galleryTopView at the bounds where the gallery close animation starts.
 * galleryCloseAnimator maps the gallery rect and the top space to a rect, and the view is laid out
 * there.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;

final class GalleryFinishLayoutRunnable
implements Runnable {
    final Rect rect;
    final Writer writer;
    final float topSpace;

    GalleryFinishLayoutRunnable(Writer writer, Rect rect, float f) {
        this.writer = writer;
        this.rect = rect;
        this.topSpace = f;
    }

    public final void run() {
        // The int cast truncates topSpace, so 12.9 becomes 12.
        Rect rect = this.writer.galleryCloseAnimator.computeRect(this.rect, (int)this.topSpace);
        // log messages are built but not written anywhere
        StringBuilder stringBuilder = new StringBuilder("galleryRect:").append(this.rect.toShortString());
        stringBuilder = new StringBuilder("finish anim start topSpace:").append(this.topSpace).append(" layout:").append(rect.toShortString());
        this.writer.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }
}
