/*
 * Runs the gallery open animation on galleryTopView and, once it ends, settles the screen through
 * a chain of tasks posted to that view. If galleryOpenAnimator is null, run does nothing at all.
 * On end, five tasks are posted and run in the order posted: lay the view out at the animator's
 * computed rect, run the optional callback, hide contentView, call onGalleryOpened, and finally
 * clear the animating flag.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class GalleryLayoutRunnable
implements Runnable {
    final Runnable callback;
    final Rect rect;
    final Writer writer;
    final float topSpace;

    GalleryLayoutRunnable(Writer writer, Rect rect, float f, Runnable runnable) {
        this.writer = writer;
        this.rect = rect;
        this.topSpace = f;
        this.callback = runnable;
    }

    public final void run() {
        if (this.writer.galleryOpenAnimator != null) {
            // The listener is set before startAnimation so the end event reaches it.
            this.writer.galleryTopView.setOnGalleryTopAnimationListener(new GalleryTopView.GalleryTopAnimationListener(){

                public final void onEnd() {
                    // Drops the finished animation so the view is drawn from its layout alone
                    // before the final bounds are applied.
                    GalleryLayoutRunnable.this.writer.galleryTopView.clearAnimation();
                    GalleryLayoutRunnable.this.writer.galleryTopView.post(new Runnable(){

                        public final void run() {
                            // The field is read again here because it may have become null between
                            // the end event and this posted task.
                            if (GalleryLayoutRunnable.this.writer.galleryOpenAnimator != null) {
                                // The int cast truncates topSpace, so 24.6 gives 24.
                                Rect rect = GalleryLayoutRunnable.this.writer.galleryOpenAnimator.computeRect(GalleryLayoutRunnable.this.rect, (int)GalleryLayoutRunnable.this.topSpace);
                                GalleryLayoutRunnable.this.writer.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
                            }
                        }
                    });
                    GalleryLayoutRunnable.this.writer.galleryTopView.post(new Runnable(){

                        public final void run() {
                            // The callback is optional, and null skips this step.
                            if (GalleryLayoutRunnable.this.callback != null) {
                                GalleryLayoutRunnable.this.callback.run();
                            }
                        }
                    });
                    GalleryLayoutRunnable.this.writer.galleryTopView.post(new Runnable(){

                        public final void run() {
                            // INVISIBLE, not GONE, so the content keeps its layout space under the
                            // open gallery.
                            GalleryLayoutRunnable.this.writer.contentView.setVisibility(View.INVISIBLE);
                        }
                    });
                    GalleryLayoutRunnable.this.writer.galleryTopView.post(new Runnable(){

                        public final void run() {
                            GalleryLayoutRunnable.this.writer.onGalleryOpened();
                        }
                    });
                    // Posted last, so the gallery stays marked as animating until every earlier
                    // step has run.
                    GalleryLayoutRunnable.this.writer.galleryTopView.post(new Runnable(){

                        public final void run() {
                            GalleryLayoutRunnable.this.writer.setGalleryAnimating(false);
                        }
                    });
                }

                public final void onStart() {
                }
            });
            this.writer.galleryTopView.startAnimation(this.writer.galleryOpenAnimator.createAnimation(this.rect, (int)this.topSpace));
        }
    }
}
