package cn.norvavio.moffice.writer.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import unnamed.CanvasRenderer2;
import unnamed.UnitConverter4;

/**
 * Draws the document part of the editor through CanvasRenderer2. The last drawn screen is kept in
 * a bitmap: a redraw of the same area with nothing changed copies it instead of rendering again.
 * While pinching or loading the editor draws directly, and the copy goes stale.
 */
public final class ContentRenderer {
    private final TextEditor editor;
    private CanvasRenderer2 renderer;
    private Bitmap cache;
    private Canvas cacheCanvas;
    private final Rect cachedArea = new Rect();
    private boolean dirty = true;
    private boolean scaling;
    private int viewportWidth;
    private int measuredWidth;
    private int viewportHeight;
    private Rect scrollBounds;

    public ContentRenderer(TextEditor editor, CanvasRenderer2 renderer) {
        this.editor = editor;
        this.renderer = renderer;
    }

    /**
     * Draws area from the copy when reuse is allowed and the copy still shows it, else renders
     * the area into the copy first.
     */
    public final void drawCached(Canvas canvas, Rect area, boolean reuse, boolean transparent) {
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (this.cache == null || this.cache.getWidth() != area.width() || this.cache.getHeight() != area.height()) {
            if (this.cache != null) {
                this.cache.recycle();
            }
            this.cache = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            this.cacheCanvas = new Canvas(this.cache);
            this.dirty = true;
        }
        if (!reuse || this.dirty || !this.cachedArea.equals(area)) {
            this.cache.eraseColor(transparent ? 0 : this.editor.getBackgroundColor());
            this.cacheCanvas.save();
            this.cacheCanvas.translate(-area.left, -area.top);
            this.renderer.renderScreen(this.cacheCanvas, area);
            this.cacheCanvas.restore();
            this.cachedArea.set(area);
            this.dirty = false;
        }
        canvas.drawBitmap(this.cache, area.left, area.top, null);
    }

    /**
     * Renders area straight onto canvas; the copy no longer matches the screen.
     */
    public final void drawDirect(Canvas canvas, Rect area, boolean refresh, boolean transparent) {
        if (!transparent) {
            canvas.drawColor(this.editor.getBackgroundColor());
        }
        this.renderer.renderScreen(canvas, area);
        this.dirty = true;
    }

    public final void invalidateRect(Rect rect) {
        if (rect == null || Rect.intersects(rect, this.cachedArea)) {
            this.dirty = true;
        }
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final void refresh() {
        this.dirty = true;
    }

    /** The highlight of the selection is part of the drawn content. */
    public final void onSelectionChanged(int cp, int startCp, int endCp) {
        this.dirty = true;
    }

    /**
     * The view scrolled; top and bottom bound the rows now visible, kept as the scroll bounds.
     */
    public final void onScroll(int top, int bottom) {
        this.scrollBounds = new Rect(0, top, Math.max(this.measuredWidth, this.viewportWidth), bottom);
    }

    public final Rect getScrollBounds() {
        return this.scrollBounds;
    }

    public final void setViewport(int width, int measuredWidth, int height) {
        if (width != this.viewportWidth || height != this.viewportHeight) {
            this.dirty = true;
        }
        this.viewportWidth = width;
        this.measuredWidth = measuredWidth;
        this.viewportHeight = height;
    }

    /**
     * Width of the text column in document units when the text flows in the window (layout mode
     * 1): the window's width at the current zoom. 0 before the first layout.
     */
    public final float getTextWidth() {
        float zoom = this.editor.getLayoutController().getZoom();
        if (this.viewportWidth <= 0 || zoom <= 0.0F) {
            return 0.0F;
        }
        return UnitConverter4.fromPixelsX(this.viewportWidth) / zoom;
    }

    public final void resetLayout() {
        this.scrollBounds = null;
        this.dirty = true;
    }

    public final void beginScale() {
        this.scaling = true;
        this.dirty = true;
    }

    public final void endScale() {
        this.scaling = false;
        this.dirty = true;
    }

    public final boolean isScaling() {
        return this.scaling;
    }

    /**
     * Renders the content rect (left, top, right, bottom), in content pixels, into a new bitmap.
     */
    public final Bitmap renderBitmap(int left, int top, int right, int bottom) {
        Rect area = new Rect(left, top, right, bottom);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(this.editor.getBackgroundColor());
        canvas.translate(-left, -top);
        this.renderer.renderScreen(canvas, area);
        return bitmap;
    }

    public final void dispose() {
        if (this.cache != null) {
            this.cache.recycle();
            this.cache = null;
        }
        this.cacheCanvas = null;
        this.renderer = null;
    }
}
