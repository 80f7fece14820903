/*
 * A reading view that keeps an ordered list of loaded pages and draws them through one shared 3x3
 * matrix array, where entries 0 and 4 hold the view zoom and entries 2 and 5 are overwritten with
 * each page's offsets before that page is mapped or drawn. The current page, the saved position,
 * scrollbar extents and offsets, and thumbnails are all derived from the pages' screen bounds.
 * Page loading and bitmap rendering are handed to the service and loader installed by setService;
 * until then those fields are null and the page count is 0. The context must be the reader
 * activity, which also receives the view's tap, scroll and page-change notifications.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

import java.util.LinkedList;
import java.util.ListIterator;

import unnamed.RecordingCanvas;

public abstract class ScrollReadingView_Base extends View implements ActivityController.OrientationListener,
        BitmapLoader.RenderListener, PageLoadService.PageLoadListener {
    static final String TAG = ScrollReadingView_Base.class.getSimpleName();

    private PDFReader              reader;

    private BitmapLoader       renderer;
    private PageLoadService controller;

    /**
     * Copied from the load service in setService and 0 before that, so restorePosition rejects
     * every state until a service is set.
     */
    private int                    pageCount;

    /**
     * Loaded pages in page order; the first and last items give the range of page indices that are
     * loaded.
     */
    protected LinkedList<PageItem> pages        = new LinkedList<PageItem>();

    /**
     * Row-major matrix values: [0] and [4] are the view scale, [2] and [5] the translation, which
     * each user rewrites per page before mapping.
     */
    protected float[]              matrixValues = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

    /**
     * Stays -1 until updateCurrentPage finds a visible page.
     */
    private int                    currentPage  = -1;

    private Matrix                 drawMatrix   = new Matrix();

    private Paint                  paint        = new Paint();

    /**
     * Scratch rectangle reused by onDraw and returned by unionVisibleRects and
     * computeContentBounds, so a returned rect is overwritten by the next of these calls.
     */
    private RectF                  unionRect    = new RectF();

    //--------------------------------------------------------------------------------------------
    public ScrollReadingView_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must be a PDFReader, otherwise the cast throws ClassCastException.
        this.reader = (PDFReader) context;
        this.reader.addOrientationListener(this);
    }

    /**
     * Union all visible pages' bounding rectangles.
     */
    private RectF unionVisibleRects() {
        // Reset first so that when no page is visible the result is an empty rect of width 0.
        unionRect.set(0, 0, 0, 0);

        ListIterator<PageItem> it = pages.listIterator();
        boolean haveOne = false;
        while (it.hasNext()) {
            RectF r = it.next().bounds;
            if (!isRectVisible(r)) {
                continue;
            }
            if (haveOne) {
                unionRect.union(r);
            } else {
                unionRect.set(r);
                haveOne = true;
            }
        }

        return unionRect;
    }

    /**
     * @return thumbnail scaled from the first page
     */
    private Bitmap scalePageBitmap(int maxWidth, int maxHeight) {
        Bitmap thumbnail;
        // Throws NoSuchElementException when no page is loaded, so pages must be non-empty here.
        Bitmap page = pages.getFirst().bitmap;
        if (null == page) {
            thumbnail = null;
        } else {
            float scaleW = (float) maxWidth / page.getWidth();
            float scaleH = (float) maxHeight / page.getHeight();
            // The smaller ratio keeps the aspect and fits both limits: a 1200x1600 page with
            // limits 720x1280 gives 0.6 and 0.8, so scale 0.6 and a 720x960 thumbnail.
            float scale = Math.min(scaleW, scaleH);

            int thumbW = (int) (page.getWidth() * scale);
            int thumbH = (int) (page.getHeight() * scale);
            try {
                thumbnail = Bitmap.createBitmap(thumbW, thumbH, Bitmap.Config.ARGB_4444);

                Canvas c = new Canvas(thumbnail);
                c.setDensity(thumbnail.getDensity());
                Matrix m = new Matrix();
                m.preScale(scale, scale);
                c.drawBitmap(page, m, null);
            } catch (Exception e) {
                // If allocating or drawing fails, the view's drawing cache is scaled to the same
                // size instead.
                thumbnail = Bitmap.createScaledBitmap(this.getDrawingCache(), thumbW, thumbH, true);
            }
        }
        return thumbnail;
    }

    protected final void notifyReaderRefresh() {
        reader.resetProgress();
    }

    /**
     * Locate the first visible page and update the current page when it changed.
     */
    protected final void updateCurrentPage() {
        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem p = it.next();
            if (!isRectVisible(p.bounds)) {
                continue;
            }

            // The reader's page toast is shown only when the first visible page differs from the
            // last one recorded.
            if (p.pageIndex != currentPage) {
                currentPage = p.pageIndex;
                reader.showPageToast();
            }
            break;
        }
    }

    protected final void notifyDoubleTap() {
        reader.toggleFullscreen();
    }

    /**
     * The first page has its bitmap: the toolbar folds away, and the file goes into the recent
     * list with its thumbnail, as the page-curl view does once its first page shows.
     */
    protected final void notifyScrollStart() {
        reader.hideEditMenu();
        reader.saveThumbnail();
    }

    protected final void notifyTouchDown() {
        reader.showHintBriefly();
    }

    protected final void notifySingleTap() {
        reader.showHintBriefly();
    }

    protected final boolean isReaderBarVisible() {
        return reader.isFullscreen();
    }

    /**
     * Horizontal bounds of the visible pages and vertical bounds of all loaded pages.
     */
    protected final RectF computeContentBounds() {
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;

        boolean haveX = false;
        boolean haveY = false;

        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem item = it.next();
            RectF bounds = item.bounds;
            // X
            if (isRectVisible(bounds)) {
                if (haveX) {
                    if (bounds.left < left) {
                        left = bounds.left;
                    }
                    if (bounds.right > right) {
                        right = bounds.right;
                    }
                } else {
                    left = bounds.left;
                    right = bounds.right;
                    haveX = true;
                }
            }
            // Y
            if (haveY) {
                if (bounds.top < top) {
                    top = bounds.top;
                }
                if (bounds.bottom > bottom) {
                    bottom = bounds.bottom;
                }
            } else {
                top = bounds.top;
                bottom = bounds.bottom;
                haveY = true;
            }
        }
        // Returns the shared unionRect, so callers must use the values before any other call that
        // fills it.
        unionRect.set(left, top, right, bottom);
        return unionRect;
    }

    //--------------------------------------------------------------------------------------------
    /**
     * Creates a 600x853 thumbnail of the first page. Very tall pages are cropped at the top,
     * very wide pages are cropped around the horizontal center.
     */
    public final Bitmap createThumbnail() {
        Bitmap thumbnail = null;
        Bitmap page = pages.getFirst().bitmap;
        try {
            if (null == page) {
                thumbnail = null;
            } else {
                Rect srcRect = new Rect(0, 0, page.getWidth(), page.getHeight());
                Rect dstRect = new Rect(0, 0, 600, 853);

                // A tall page of 1000x2000 has a ratio of 2 and takes the first branch, a wide
                // page of 2000x1000 has 0.5 and takes the second, and anything between is scaled
                // whole.
                float pageRatio = 1.0f * page.getHeight() / page.getWidth(); // h/w
                if (pageRatio > 1.414) {
                    thumbnail = Bitmap.createBitmap(600, 853, Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(thumbnail);
                    // The top of the page is kept at the thumbnail's aspect: for a 1000-wide page
                    // the source bottom is 1000/600*853 = 1421.
                    srcRect.bottom = (int) (1.0f * page.getWidth() / 600 * 853);
                    c.drawBitmap(page, srcRect, dstRect, null);
                } else if (pageRatio < 0.707) {
                    thumbnail = Bitmap.createBitmap(600, 853, Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(thumbnail);
                    // The source strip is centered: for a 2000x1000 page the width is 1000/853*600
                    // = 703, so the source runs from 648 to 1351.
                    int width = (int) (1.0f * page.getHeight() / 853 * 600);
                    srcRect.left = (page.getWidth() - width) / 2;
                    srcRect.right = srcRect.left + width;
                    c.drawBitmap(page, srcRect, dstRect, null);
                } else {
                    OfficeApp application = OfficeApp.getInstance();
                    // In this case the result is the whole page fitted into the screen's maximum
                    // size, not a 600x853 bitmap.
                    thumbnail = scalePageBitmap(application.getScreenMaxWidth(), application.getScreenMaxHeight());
                }
            }
        } catch (Exception e) {
            // Any failure, including an empty page list, falls back to scaling the view's drawing
            // cache to 600x853.
            thumbnail = Bitmap.createScaledBitmap(this.getDrawingCache(), 600, 853, true);
        }
        return thumbnail;
    }

    /**
     * Get the total pages.
     */
    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Return current page number and its zoom.
     * 
     * @return null if no page is visible.
     */
    public final PdfSaveState getCurrentPosition() {
        PdfSaveState state = null;
        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem item = it.next();
            if (!isRectVisible(item.bounds)) {
                continue;
            }
            // The first visible page gives the page index and offsets; the zoom is the shared
            // x-scale entry.
            state = new PdfSaveState(item.pageIndex, matrixValues[0], item.offsetX, item.offsetY);
            break;
        }
        return state;
    }

    /**
     * Forget the previous current page, for {@link #updateCurrentPage()}.
     */
    protected final void resetCurrentPage() {
        currentPage = -1;
    }

    /**
     * @return the current page, or -1 if it is not known yet.
     */
    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * Locate the view to the specified page.
     * 
     * @param pageNum
     *            1-based.
     * @param offsetX
     *            position on top left
     * @param offsetY
     *            position on top left
     */
    protected abstract void goToPage(int pageNum, float offsetX, float offsetY, boolean animate);

    /**
     * Restore the page ordinal and zoom according to a saved state.
     */
    public final void restorePosition(PdfSaveState state) {
        // Page numbers are 1-based, so 0 or anything past the page count leaves the view
        // unchanged.
        if (state.pageNum <= 0 || state.pageNum > pageCount) {
            return;
        }

        // Both scale entries are set before goToPage so the subclass positions the page at the
        // restored zoom.
        matrixValues[0] = state.scale;
        matrixValues[4] = state.scale;
        goToPage(state.pageNum, state.offsetX, state.offsetY, true);
    }

    protected final void renderPage(RecordingCanvas page, int pageNum, float zoom) {
        renderer.requestScaledBitmap(page, pageNum, zoom);
    }

    protected final void renderPageRegion(RecordingCanvas page, int pageNum, Matrix matrix, RectF pageBBox, float dh, float dw, float dz) {
        renderer.requestRegionBitmap(page, pageNum, matrix, pageBBox, dh, dw, dz);
    }

    protected final boolean isRectVisible(RectF rect) {
        // Only vertical overlap counts: with a view height of 1000, a rect from 990 to 1500 is
        // visible and one starting at 1000 is not, wherever it lies horizontally.
        return rect.bottom > 0 && rect.top < this.getHeight();
    }

    //****************************************************************************
    //*                       Instructions for scrollbars
    //****************************************************************************

    @Override
    protected int computeHorizontalScrollExtent() {
        RectF scrollRect = unionVisibleRects();
        float scrollWidth = scrollRect.width();
        float viewWidth = this.getWidth();
        // Thumb length is view width scaled by how much of the visible content fits: a 1000-wide
        // view over 2500 of content gives 400; results of zero or less become 1.
        float scaledWidth = (viewWidth / scrollWidth) * viewWidth;
        int w = (int) scaledWidth;
        if (w <= 0) {
            w = 1;
        }
        return w;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        RectF scrollRect = unionVisibleRects();
        float scrollWidth = scrollRect.width();
        float viewHalfW = ((float) this.getWidth()) / 2;
        float dx = viewHalfW - scrollRect.left; // center point
        // The two terms reduce to -left/width*viewWidth: with a 1000-wide view, content left at
        // -750 and width 2500, 500 - 200 gives 300.
        float x = (dx / scrollWidth) * this.getWidth();
        x -= (viewHalfW / scrollWidth) * this.getWidth();
        return (int) x;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        int extent = 0;
        if (pageCount > 0) {
            // The view height is shared evenly among all pages, so 40 pages in a height of 1000
            // give 25; integer division can reach 0, which becomes 1.
            extent = this.getHeight() / pageCount;
        } else {
            extent = this.getHeight();
        }
        if (extent <= 0) {
            extent = 1;
        }
        return extent;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        int y = 0;
        if (pageCount > 0 && pages.size() > 0) {
            PageItem first = pages.getFirst();
            PageItem last = pages.getLast();

            // Each page gets an equal slot of the view height, and the position within the loaded
            // pages is spread over their slots.
            float pageHeight = (float) this.getHeight() / pageCount;// AVG height
            float dy = (-first.bounds.top + (float) this.getHeight() / 2);
            float scrollHeight = last.bounds.bottom - first.bounds.top;

            // Example: height 1000 and 10 pages give slots of 100; loaded pages 3 to 5 with top
            // -1200 and bottom 1800 give dy 1700 over 3000, so splitY is 100*1.7 = 170 and y = 170
            // + 200 - 50 = 320.
            float splitY = pageHeight * ((dy / scrollHeight) * (last.pageIndex - first.pageIndex + 1));
            y = (int) (splitY + pageHeight * (first.pageIndex - 1) - pageHeight / 2);
            if (y < 0) {
                y = 0;
            } else if (y > this.getHeight()) {
                y = this.getHeight();
            }
        }
        return y;
    }

    //--------------------------------------------------------------------------------------------
    protected final void loadPage(int pageNum) {
        controller.requestPage(pageNum);
    }

    protected final void requestAdjacentPage(int pageNum) {
        controller.loadPageAndNeighbors(pageNum);
    }

    /**
     * Draws each loaded page, or a white placeholder for pages without a bitmap, and the
     * page's thumbnail on top of it if there is one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Light gray background shows between and around the pages.
        canvas.drawColor(0xffe9e9e9);

        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem page = it.next();

            // Only the translation is per page; the scale entries hold the view zoom.
            matrixValues[5] = page.offsetY;
            matrixValues[2] = page.offsetX;
            drawMatrix.setValues(matrixValues);

            // A page without a bitmap is drawn as a white rect of its full size mapped at the
            // current zoom, keeping its space in the layout.
            if (page.bitmap == null) {
                // placeholder for space
                unionRect.set(0, 0, page.width, page.height);
                drawMatrix.mapRect(unionRect);
                paint.setColor(Color.WHITE);
                canvas.drawRect(unionRect, paint);
            } else {
                float sx = matrixValues[0];
                float sy = matrixValues[4];

                // Draw the bitmap, its scale differs from the view's scale
                matrixValues[0] = sx / page.baseScale; // x
                matrixValues[4] = matrixValues[0]; // y
                drawMatrix.setValues(matrixValues);
                canvas.drawBitmap(page.bitmap, drawMatrix, paint);
                // The view scale is put back so later pages and other users of matrixValues see
                // the zoom, not the per-bitmap scale.
                matrixValues[0] = sx;
                matrixValues[4] = sy;

                // Draw the thumbnail if it exists
                if (page.thumbnail != null) {
                    drawMatrix.setValues(matrixValues);
                    // The thumbnail's page-space bounds are mapped with the view matrix to find
                    // its screen top-left, which then becomes the translation for drawing it at
                    // zoom divided by its own scale.
                    unionRect.set(page.thumbnail.bounds);
                    drawMatrix.mapRect(unionRect);
                    matrixValues[0] = sx / page.thumbnail.scale; // x
                    matrixValues[4] = matrixValues[0]; // y
                    matrixValues[2] = unionRect.left;
                    matrixValues[5] = unionRect.top;
                    drawMatrix.setValues(matrixValues);
                    canvas.drawBitmap(page.thumbnail.bitmap, drawMatrix, paint);
                    matrixValues[0] = sx;
                    matrixValues[4] = sy;
                }
            }
        }
    }

    public void setService(PageLoadService contoller, BitmapLoader renderer) {
        this.controller = contoller;
        this.renderer = renderer;
        // This view becomes the listener of both the load service and the renderer.
        this.controller.setListener(this);
        this.renderer.setListener(this);

        this.pageCount = contoller.getPageCount();
    }

    //--------------------------------------------------------------------------------------------
    static final class PageItem {
        public int       pageIndex;

        public float     offsetX;
        public float     offsetY;

        /** The width and height of the full page. */
        public float     width;
        public float     height;

        public RectF     bounds = new RectF();

        public Bitmap    bitmap;
        public float     baseScale; // the scale of the loaded bitmap

        public Thumbnail thumbnail;

        public RecordingCanvas page;
    }

    /**
     * A rendered part of a page drawn over the page bitmap; bounds are in page units and scale is
     * the zoom the bitmap was rendered at.
     */
    static final class Thumbnail {
        public int     pageIndex;
        public Bitmap  bitmap;
        public float   scale;
        public RectF   bounds;

    }

}
