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
 * into a bitmap of that size, which is what the screen shows ({@link #shown}); lockCanvas(Rect)
 * draws into the same bitmap within the dirty rectangle and keeps the rest, as a device's surface
 * keeps the last frame. Tests that need it name it in their @Config.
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
        private Bitmap screen;

        void resize(boolean shown, int width, int height) {
            if (!shown || width <= 0 || height <= 0) {
                if (screen != null) {
                    for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                        callback.surfaceDestroyed(this);
                    }
                    screen = null;
                }
                return;
            }
            if (screen != null && screen.getWidth() == width && screen.getHeight() == height) {
                return;
            }
            boolean created = screen == null;
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                if (created) {
                    callback.surfaceCreated(this);
                }
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        @Override
        public Canvas lockCanvas() {
            return screen == null ? null : new Canvas(screen);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas canvas = lockCanvas();
            if (canvas != null && dirty != null) {
                canvas.clipRect(dirty);
            }
            return canvas;
        }
    }
}
