/*
 * Waits for the gallery close animation to end, then posts two tasks to galleryTopView: one lays
 * the view out at the rect given at construction, the next calls the writer's onGalleryClosed.
 * Tasks posted to one view run in the order posted, so the final layout is in place before
 * onGalleryClosed runs. The start event is ignored.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class GalleryFinishAnimationListener
implements GalleryTopView.GalleryTopAnimationListener {
    final Writer writer;
    final Rect rect;

    GalleryFinishAnimationListener(Writer writer, Rect rect) {
        this.writer = writer;
        this.rect = rect;
    }

    public final void onEnd() {
        // Posting defers the layout until after this animation callback has returned.
        this.writer.galleryTopView.post(new Runnable(){

            public final void run() {
                // log message is built but not written anywhere
                StringBuilder stringBuilder = new StringBuilder("finish anim finish layout rect: ").append(GalleryFinishAnimationListener.this.rect.toShortString());
                // A view animation changes only how the view is drawn, not its layout, so the
                // final bounds are set here.
                GalleryFinishAnimationListener.this.writer.galleryTopView.layout(GalleryFinishAnimationListener.this.rect.left, GalleryFinishAnimationListener.this.rect.top, GalleryFinishAnimationListener.this.rect.right, GalleryFinishAnimationListener.this.rect.bottom);
            }
        });
        this.writer.galleryTopView.post(new Runnable(){

            public final void run() {
                GalleryFinishAnimationListener.this.writer.onGalleryClosed();
            }
        });
    }

    public final void onStart() {
    }
}
