package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Gives a SurfaceView the surface that a device gives it, where Robolectric's holder has none:
 * once the view is laid out and shown, the holder's callbacks hear surfaceCreated and
 * surfaceChanged with the view's size (surfaceDestroyed when it is hidden), and lockCanvas draws
 * a frame of that size, which the screen shows ({@link #shown}) once unlockCanvasAndPost posts it,
 * as a device's screen shows no frame half drawn, and keeps showing the last frame until the next
 * is posted, after a resize too; lockCanvas(Rect) draws within the dirty rectangle and keeps the
 * rest of the last frame. Tests that need it name it in their @Config.
 */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private final ShownHolder holder = new ShownHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::update);
        // as on a device, a view made visible gets its surface before its next draw
        view.getViewTreeObserver().addOnPreDrawListener(() -> {
            update();
            return true;
        });
    }

    private void update() {
        holder.resize(view.isShown(), view.getWidth(), view.getHeight());
    }

    /**
     * What the view's surface shows now, or null while it has none (not laid out, or hidden): cut,
     * in the view's coordinates, where its parents and the window end it on the right or below, as
     * a device's screen shows it (the writer's editor, as tall as the display, reaches below the
     * window's bottom edge, and what it drew there before its insets were known stays unseen).
     */
    public static Bitmap shown(SurfaceView view) {
        Bitmap screen = ((ShadowShownSurfaceView) Shadow.extract(view)).holder.screen;
        Rect seen = new Rect();
        if (screen == null || !view.getLocalVisibleRect(seen)
                || (seen.right >= screen.getWidth() && seen.bottom >= screen.getHeight())) {
            return screen;
        }
        return Bitmap.createBitmap(screen, 0, 0, Math.min(seen.right, screen.getWidth()),
                Math.min(seen.bottom, screen.getHeight()));
    }

    private static final class ShownHolder extends FakeSurfaceHolder {
        /** The surface's size, 0 while it has none. */
        private int width;
        private int height;
        /** The last frame posted, which the screen shows; the one being drawn until it is posted. */
        private volatile Bitmap screen;
        private Bitmap frame;

        void resize(boolean shown, int width, int height) {
            if (!shown || width <= 0 || height <= 0) {
                if (this.width > 0) {
                    for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                        callback.surfaceDestroyed(this);
                    }
                    setSize(0, 0);
                }
                return;
            }
            if (this.width == width && this.height == height) {
                return;
            }
            boolean created = this.width == 0;
            setSize(width, height);
            for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                if (created) {
                    callback.surfaceCreated(this);
                }
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        /** A new surface shows a blank frame until its first is posted; a resized one, its last. */
        private synchronized void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            screen = width == 0 ? null
                    : screen == null ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : screen;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (width == 0) {
                return null;
            }
            frame = screen.getWidth() == width && screen.getHeight() == height
                    ? screen.copy(Bitmap.Config.ARGB_8888, true)
                    : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas canvas = lockCanvas();
            if (canvas != null && dirty != null) {
                canvas.clipRect(dirty);
            }
            return canvas;
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            if (frame != null && width != 0) {
                screen = frame;
            }
            frame = null;
        }
    }
}
