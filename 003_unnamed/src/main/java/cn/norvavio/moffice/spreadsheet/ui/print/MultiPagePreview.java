/*
 * Draws a vertically scrolling strip of print-preview pages fetched from a
 * PrintPagePreviewProvider, each scaled to the view width minus 40 px and separated by a 38 px
 * gap. pageBitmaps caches consecutive pages from firstVisiblePage to lastLoadedPage, and
 * pageTopOffset says how far the first is scrolled past the top. onTouch turns drags and pinches
 * into pending deltas and a scale, FlingAnimator posts further deltas from a worker thread, and
 * onDraw consumes them, shifts the window and loads missing pages. setPreviewBridge and
 * reset(pageCount) must run before the first draw, since reset sets scale to 1 and lastLoadedPage
 * to -1.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class MultiPagePreview extends View implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {
    // Vertical gap between two pages, in pixels
    private static final int PAGE_GAP = 38;
    /**
     * Pointer position of the last down. downY is advanced on every move, so vertical deltas are
     * incremental. downX stays put, so the horizontal delta is measured from the down.
     */
    private float downX;
    private float downY;
    private GestureDetector gestureDetector;
    private float moveX;
    private float moveY;
    private Paint paint;
    /**
     * Supplies page bitmaps and receives setPageFlag calls. It must be set before the first draw
     * or double tap.
     */
    private PrintPagePreviewProvider previewBridge;
    /**
     * Horizontal drag since the last down, in view pixels. It is added to totalScrollX on the
     * final up, and computeHorizontalOffset rewrites it to keep that sum in range.
     */
    private int scrollDeltaX;
    /**
     * Vertical movement not yet applied. onDraw consumes it and sets it back to 0; a negative
     * value moves the content up.
     */
    private int scrollDeltaY;
    /**
     * 1 when the last drag moved the finger up (towards later pages), 2 otherwise. onDraw applies
     * scrollDeltaY in this direction, including deltas posted by a fling.
     */
    private int scrollDirection;
    private FlingAnimator flingAnimator;
    /**
     * Page number of pageBitmaps[0].
     */
    private int firstVisiblePage;
    private float pivotX;
    private float pivotY;
    private float initialPinchDistance;
    private float scale;
    /**
     * Set to 3 after a single-finger down, 4 during a pinch whose start distance exceeded 10 px, 5
     * after a pointer lifts while others remain, and 6 while a fling runs.
     */
    private int touchState;
    /**
     * Horizontal pan committed at the end of each drag. A negative value moves wide pages left.
     */
    private int totalScrollX;
    /**
     * Page number of the last bitmap in pageBitmaps. After reset it is -1, so the first draw loads
     * page 0.
     */
    private int lastLoadedPage;
    private int pageCount;
    /**
     * Pixels of the first cached page hidden above the view top. A negative value leaves that much
     * empty space above it, as gap or overscroll.
     */
    private int pageTopOffset;
    private Canvas canvas;
    private Rect destRect;
    private int screenHeight;
    private Rect sourceRect;
    /**
     * Set when scrolling runs past page 0, or when the provider has no further page. onTouch snaps
     * the position back on release, and FlingAnimator stops on these flags.
     */
    private boolean reachedFirstPage;
    private boolean reachedLastPage;
    /**
     * Set when the last page is already loaded and the first cached page scrolls fully out. That
     * bitmap is kept, but drawing starts at index 1.
     */
    private boolean skipFirstBitmap;
    private ArrayList<Bitmap> pageBitmaps;
    private int viewHeight;
    private int viewWidth;

    public MultiPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollDirection = 1;
        this.touchState = 3;
        this.totalScrollX = 0;
        this.reachedLastPage = false;
        this.reachedFirstPage = false;
        this.skipFirstBitmap = false;
        readScreenHeight(context);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setIsLongpressEnabled(true);
        this.paint = new Paint();
        this.pageBitmaps = new ArrayList();
        this.sourceRect = new Rect();
        this.destRect = new Rect();
    }

    private void recycleBitmaps() {
        for (int i = 0; i < this.pageBitmaps.size(); i++) {
            Bitmap bit = this.pageBitmaps.get(i);
            if (bit != null) {
                bit.recycle();
            }
        }
        this.pageBitmaps.clear();
    }

    /**
     * Scales a provider bitmap so its width becomes the view width minus 40 px. For example, a 520
     * px wide page in a 1080 px view gets factor 1040 / 520 = 2.0. Returns null for null input or
     * when both attempts run out of memory.
     */
    private Bitmap scaleBitmap(Bitmap src, int pageIdx) {
        if (src == null) {
            return null;
        }
        float sc = (float) (getWidth() - 40);
        int srcWidth = src.getWidth();
        sc /= srcWidth;
        Matrix being = new Matrix();
        being.postScale(sc, sc, this.pivotX, this.pivotY);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, src.getHeight(), being, true);
        } catch (OutOfMemoryError e) {
            Log.e("et-log", "out of memory error");
            // Retry with a height-based scale; give up on a second failure
            try {
                sc = ((float) getHeight()) / ((float) src.getHeight());
                being.postScale(sc, sc, this.pivotX, this.pivotY);
                bitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, src.getHeight(), being, true);
            } catch (OutOfMemoryError e2) {
                // On the second failure the whole view state is reset with the same page count,
                // and the provider is notified with setPageFlag(true, pageIdx). Callers react to
                // the null by ending the draw.
                reset(this.pageCount);
                this.previewBridge.setPageFlag(true, pageIdx);
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Returns the x at which to draw a page of the given width. Narrower pages are centred. Wider
     * ones use the pan totalScrollX + scrollDeltaX clamped to [viewWidth - bitmapWidth, 0], and
     * scrollDeltaX is rewritten so that adding it to totalScrollX on release gives the clamped
     * value. Example: view 1000, page 1500, total -400, delta -200 gives -600, clamped to -500,
     * and scrollDeltaX becomes -100.
     */
    private int computeHorizontalOffset(int bitmapWidth, int viewWidth) {
        int scrollDeltaX;
        if (bitmapWidth < viewWidth - 40) {
            scrollDeltaX = (viewWidth - bitmapWidth) / 2;
        } else if (bitmapWidth < viewWidth) {
            scrollDeltaX = (viewWidth - bitmapWidth) / 2;
        } else {
            scrollDeltaX = this.totalScrollX + this.scrollDeltaX;
            if (scrollDeltaX > 0) {
                scrollDeltaX = 0;
            } else if (-scrollDeltaX + viewWidth > bitmapWidth) {
                scrollDeltaX = viewWidth - bitmapWidth;
            }
            this.scrollDeltaX = scrollDeltaX - this.totalScrollX;
        }
        return scrollDeltaX;
    }

    /**
     * Removes and recycles the cached bitmap at index, shifting later ones down. An out-of-range
     * index does nothing.
     */
    private void recycleBitmapAt(int index) {
        if (index >= 0 && index < this.pageBitmaps.size()) {
            Bitmap bit = (Bitmap) this.pageBitmaps.remove(index);
            if (bit != null) {
                bit.recycle();
            }
        }
    }

    /**
     * The screen height, read through the "window" service name, sets the fling distance threshold
     * in onFling.
     */
    private void readScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window"))
                .getDefaultDisplay().getMetrics(dm);
        this.screenHeight = dm.heightPixels;
    }

    /**
     * Read by FlingAnimator on its own thread to stop a fling at either end.
     */
    protected final boolean isAtLastPage() {
        return this.reachedLastPage;
    }

    protected final boolean isAtFirstPage() {
        return this.reachedFirstPage;
    }

    /**
     * Recycles and drops every cached bitmap; page indices and offsets are left unchanged.
     */
    public final void clear() {
        recycleBitmaps();
    }

    /**
     * Called on the UI thread by FlingAnimator. The value is applied on the next draw in the
     * current scrollDirection.
     */
    protected final void setScrollDeltaY(int dy) {
        this.scrollDeltaY = dy;
    }

    /**
     * Finds the page under the tap by stacking cached bitmaps from y = 0. The first spans its
     * height minus pageTopOffset, and each next one starts 38 px after the previous ends;
     * pageBottom holds the top edge being tested and pageTop the bottom. Example: first height 800
     * with pageTopOffset 200 spans 0..600, and the second starts at 638. A tap in a gap or below
     * the last cached page leaves idx at -1, which is still passed to setPageFlag.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int ye = (int) e.getY();
        int idx = -1;
        int pageBottom = 0;
        for (int i = 0; i < this.pageBitmaps.size(); i++) {
            int pageTop = pageBottom + ((Bitmap) this.pageBitmaps.get(i))
                    .getHeight();
            if (i == 0) {
                pageTop -= this.pageTopOffset;
            }
            if ((ye < pageBottom || ye > pageTop)) {
                pageBottom = pageTop + 38;
            } else {
                idx = i + this.firstVisiblePage;
                break;
            }
        }
        this.previewBridge.setPageFlag(true, idx);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Applies any pending vertical delta to the page window, then paints cached pages top to
     * bottom until the view height is filled. Whenever the cache runs out, it fetches the next
     * page from the provider.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        this.viewHeight = getHeight();
        this.viewWidth = getWidth();
        // When zoomed, the canvas is scaled and the view size and pending deltas are converted to
        // unscaled units, so all layout below works in page-bitmap pixels.
        if (this.scale != 1.0F) {
            canvas.scale(this.scale, this.scale);
            float s = 1.0f / this.scale;
            this.viewHeight = (int) (this.viewHeight * s);
            this.viewWidth = (int) (this.viewWidth * s);
            this.scrollDeltaY = (int) (s * this.scrollDeltaY);
            this.scrollDeltaX = (int) (s * this.scrollDeltaX);
        }

        int index;
        if (this.skipFirstBitmap) {
            index = 1;
        } else {
            index = 0;
        }

        Bitmap bitmap;
        int offsetY;
        int maxY;

        if (this.scrollDeltaY != 0) {
            // Scrolling forward: once pageTopOffset passes the first page's height, the view moves
            // on to the next page, keeping the overshoot minus the 38 px gap. Example: height 800,
            // offset 780, delta -50 gives 830, then 830 - 800 - 38 = -8, so 8 px of gap show above
            // the next page. Only one page boundary is crossed per draw.
            if (this.scrollDirection == 1) {
                if (index < this.pageBitmaps.size()) {
                    bitmap = (Bitmap) this.pageBitmaps.get(index);
                    this.pageTopOffset += -this.scrollDeltaY;
                    if (this.pageTopOffset >= bitmap.getHeight()) {
                        this.pageTopOffset -= bitmap.getHeight();
                        this.pageTopOffset -= PAGE_GAP;
                        // While more pages remain, the passed page is recycled. At the end it is
                        // kept and skipped, so the window still has bitmaps to draw.
                        if (1 + this.lastLoadedPage < this.pageCount) {
                            recycleBitmapAt(index);
                            this.firstVisiblePage += 1;
                        } else {
                            index += 1;
                            this.skipFirstBitmap = true;
                        }
                    }
                }
                this.scrollDeltaY = 0;
            }
            // Scrolling back: offsetY is the new top offset of the first cached page.
            if (this.scrollDirection == 2) {
                offsetY = this.pageTopOffset - this.scrollDeltaY;
                // Past the top of page 0, the negative offset is kept as overscroll, and
                // reachedFirstPage makes the release snap it back.
                if (offsetY < 0 && this.firstVisiblePage - 1 < 0) {
                    this.pageTopOffset = offsetY;
                    this.reachedFirstPage = true;
                } else if (offsetY < -PAGE_GAP) {
                    bitmap = this.previewBridge.getPageBitmap(this.firstVisiblePage - 1);
                    if (bitmap == null) {
                        this.pageTopOffset = offsetY;
                        this.reachedFirstPage = true;
                    } else {
                        recycleBitmaps();
                        maxY = this.firstVisiblePage - 1;
                        Bitmap pageBitmap = scaleBitmap(bitmap, maxY);
                        if (pageBitmap == null) {
                            // Scaling failed and has already reset the view, so nothing is drawn
                            // this time.
                            return;
                        }
                        this.pageBitmaps.add(pageBitmap);
                        this.pageTopOffset = offsetY + pageBitmap.getHeight();
                        this.pageTopOffset += PAGE_GAP;
                        this.firstVisiblePage -= 1;
                        this.lastLoadedPage = this.firstVisiblePage;
                    }
                } else {
                    this.pageTopOffset = offsetY;
                }
            }
            this.scrollDeltaY = 0;
        }

        // offsetY now tracks the y at which the next page is drawn; reaching viewHeight ends the
        // loop.
        offsetY = 0;
        boolean first = true;
        while (offsetY < this.viewHeight) {
            Bitmap pageBitmap = null;
            if (this.pageBitmaps.size() > 0) {
                if (index < this.pageBitmaps.size()) {
                    pageBitmap = (Bitmap) this.pageBitmaps.get(index);
                }
            }
            if (pageBitmap != null) {
                int currentBitmapHeight;

                // The first page may be cropped. A positive pageTopOffset smaller than its height
                // skips that many top rows, and a negative one pushes the page down by that
                // amount.
                if (first) {
                    this.sourceRect.left = 0;
                    this.sourceRect.top = 0;
                    this.sourceRect.right = pageBitmap.getWidth();
                    this.sourceRect.bottom = pageBitmap.getHeight();
                    if (this.pageTopOffset < 0) {
                        offsetY = -this.pageTopOffset;
                    } else if (this.pageTopOffset > 0
                            && pageBitmap.getHeight() > this.pageTopOffset) {
                        this.sourceRect.left = 0;
                        this.sourceRect.top = this.pageTopOffset;
                        this.sourceRect.right = pageBitmap.getWidth();
                        this.sourceRect.bottom = pageBitmap.getHeight();
                    }

                    // The horizontal position also applies the clamped pan.
                    this.destRect.left = computeHorizontalOffset(sourceRect
                            .width(), this.viewWidth);
                    this.destRect.top = offsetY;
                    this.destRect.right = (this.destRect.left + this.sourceRect
                            .width());
                    this.destRect.bottom = (this.destRect.top + this.sourceRect
                            .height());

                    this.canvas.drawBitmap(pageBitmap, this.sourceRect,
                            this.destRect, this.paint);
                    currentBitmapHeight = this.sourceRect.height();
                    first = false;
                    // Clamping offsetY to viewHeight ends the loop once the page reaches the
                    // bottom.
                    if (currentBitmapHeight + offsetY < this.viewHeight) {
                        offsetY += currentBitmapHeight;
                    } else {
                        offsetY = this.viewHeight;
                    }
                } else {
                    // Later pages are drawn whole, each after a 38 px gap.
                    offsetY += PAGE_GAP;
                    canvas.drawBitmap(pageBitmap, computeHorizontalOffset(pageBitmap
                            .getWidth(), this.viewWidth), offsetY, this.paint);
                    currentBitmapHeight = pageBitmap.getHeight();
                    if (currentBitmapHeight + offsetY < this.viewHeight) {
                        offsetY += currentBitmapHeight;
                    } else {
                        offsetY = this.viewHeight;
                    }
                }

                index++;
            } else {
                // Cache exhausted: fetch the page after lastLoadedPage; it is drawn on the next
                // loop pass.
                Bitmap bitmap1 = this.previewBridge.getPageBitmap(this.lastLoadedPage + 1);
                // No further page, so the end is flagged and painting stops for this frame.
                if (bitmap1 == null) {
                    this.reachedLastPage = true;
                    return;
                } else {
                    Bitmap pageBitmap1 = scaleBitmap(bitmap1, this.lastLoadedPage + 1);
                    if (pageBitmap1 == null) {
                        return;
                    }
                    this.pageBitmaps.add(pageBitmap1);
                    this.lastLoadedPage++;
                }
            }
        }

    }

    /**
     * Starts a fling only after a single-finger drag whose vertical travel from down to up exceeds
     * a fifth of the screen height, such as more than 384 px on a 1920 px screen. Its vertical
     * speed must also exceed 400 px/s. A fling already running is stopped first. offsetX holds the
     * vertical travel and is handed to FlingAnimator as its first argument.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (this.touchState == 3) {
            if (this.flingAnimator != null) {
                this.flingAnimator.setStopped(true);
            }
            float offsetX = e2.getY() - e1.getY();
            if (Math.abs(offsetX) > (float) (this.screenHeight / 5)
                    && Math.abs(velocityY) > 400.0F) {
                this.touchState = 6;
                this.flingAnimator = new FlingAnimator(offsetX, velocityY, this);
                new Thread(this.flingAnimator).start();
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent paramMotionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1,
                            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent paramMotionEvent) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        return false;
    }

    /**
     * Tracks drags and pinches itself, storing deltas for onDraw, then passes the handled actions
     * to the gesture detector for fling and double-tap detection. Any other action returns false
     * without reaching the detector. Masked codes 0/5 are down and pointer down, 2 is move, and
     * 1/6 are up and pointer up.
     */
    @Override
    public boolean onTouch(View paramView, MotionEvent event) {
        boolean bool = false;
        switch (0xFF & event.getAction()) {
            case 0:
            case 5:
                if (this.touchState == 6) {
                    this.flingAnimator.setStopped(true);
                }
                // Two or more pointers start a pinch only when they are more than 10 px apart.
                if (event.getPointerCount() < 2) {
                    this.downY = event.getY();
                    this.downX = event.getX();
                    this.touchState = 3;
                } else {
                    float startX = event.getX(0) - event.getX(1);
                    float startY = event.getY(0) - event.getY(1);
                    this.initialPinchDistance = FloatMath.sqrt(startX * startX + startY
                            * startY);
                    if (this.initialPinchDistance > 10.0F) {
                        this.touchState = 4;
                    }
                }
                break;
            case 2:
                // scrollDeltaY is the move since the previous event, while scrollDeltaX stays
                // relative to the down point until release. Moving the finger up selects direction
                // 1.
                if (this.touchState == 3) {
                    this.moveY = event.getY();
                    this.moveX = event.getX();
                    this.scrollDeltaY = (int) (this.moveY - this.downY);
                    this.scrollDeltaX = (int) (this.moveX - this.downX);
                    this.downY = this.moveY;
                    this.scrollDirection = (this.scrollDeltaY < 0 ? 1 : 2);
                } else {
                    if (this.touchState != 4) {
                        break;
                    }
                    // Pinch: scale is the distance ratio to the pinch start, clamped to [1, 1.5];
                    // for example, 200 px growing to 260 px gives 1.3. The cache is dropped and
                    // lastLoadedPage set just before firstVisiblePage, so the next draw reloads
                    // from the first visible page.
                    this.scrollDeltaY = 0;
                    this.scrollDeltaX = 0;
                    float distX = event.getX(0) - event.getX(1);
                    float distY = event.getY(0) - event.getY(1);
                    float newPinchDistance = FloatMath.sqrt(distX * distX + distY
                            * distY);
                    if (newPinchDistance > 10.0F) {
                        this.scale = (newPinchDistance / this.initialPinchDistance);
                        if (this.scale < 1.0F) {
                            this.scale = 1.0F;
                        } else if (this.scale > 1.5F) {
                            this.scale = 1.5F;
                        }
                        this.reachedFirstPage = false;
                        this.reachedLastPage = false;
                        this.skipFirstBitmap = false;
                        recycleBitmaps();
                        this.lastLoadedPage = (this.firstVisiblePage - 1);
                    }
                }
                postInvalidate();
                break;
            case 1:
            case 6:
                if (event.getPointerCount() < 2) {
                    // The horizontal drag becomes part of the committed pan.
                    this.totalScrollX += this.scrollDeltaX;
                    // After hitting the last page, the window is realigned so the content ends
                    // exactly at the view bottom. j sums the height plus 38 px gap of the pages
                    // kept below the first, and the first page is offset to show only viewHeight -
                    // j rows.
                    if ((this.reachedLastPage) && (this.pageBitmaps.size() > 0)) {
                        int tmp = ((Bitmap) this.pageBitmaps
                                .get(this.pageBitmaps.size() - 1)).getHeight()
                                + 38 - this.viewHeight;
                        int j = 0;
                        // The last page plus its gap fits in the view, so the loop walks back
                        // until a page no longer fits in the remaining space and makes it the
                        // first. Example: three 800 px pages in a 1000 px view give j = 838. The
                        // middle page needs 638 more rows than fit, so one page is dropped and
                        // pageTopOffset becomes 800 - 162 = 638.
                        if (tmp <= 0) {
                            for (int i = this.pageBitmaps.size() - 1; i > 0; i--) {
                                j += ((Bitmap) this.pageBitmaps.get(i))
                                        .getHeight() + 38;
                                tmp = ((Bitmap) this.pageBitmaps.get(i - 1))
                                        .getHeight() - (this.viewHeight - j);
                                if (tmp > 0) {
                                    for (int k = 0; k < i - 1; k++) {
                                        recycleBitmapAt(0);
                                        this.firstVisiblePage += 1;
                                    }
                                    break;
                                }
                            }
                        } else {
                            // The last page is taller than the view, so only it is kept; j stays 0
                            // and its bottom aligns with the view bottom.
                            for (int i = this.pageBitmaps.size() - 1; i > 0; i--) {
                                recycleBitmapAt(0);
                                this.firstVisiblePage += 1;
                            }
                        }
                        this.pageTopOffset = ((((Bitmap) this.pageBitmaps.get(0))
                                .getHeight()) - (this.viewHeight - j));
                        // A window shorter than the view would leave more than a gap above it, so
                        // it is pinned to the top instead.
                        if (this.pageTopOffset < -38)
                            this.pageTopOffset = 0;
                        this.postInvalidate();

                        this.reachedLastPage = false;
                        this.skipFirstBitmap = false;
                    }
                    // Overscroll above page 0 snaps back to the top.
                    if (this.reachedFirstPage) {
                        this.pageTopOffset = 0;
                        this.scrollDeltaY = 0;
                        this.postInvalidate();
                        this.reachedFirstPage = false;
                    }
                } else {
                    // A pointer lifted from a pinch, so moves are ignored until the next down.
                    this.touchState = 5;
                }
                break;
            default:
                return bool;
        }

        bool = this.gestureDetector.onTouchEvent(event);
        return bool;
    }

    /**
     * Returns every gesture, scroll and zoom value to its start, and records the page count used
     * to decide when the last page has been loaded. It also drops all bitmaps and re-reads the
     * screen height. lastLoadedPage -1 with an empty cache makes the next draw start at page 0.
     */
    public final void reset(int pageCount) {
        this.downX = 0.0F;
        this.downY = 0.0F;
        this.moveY = 0.0F;
        this.scrollDeltaY = 0;
        this.scrollDirection = 1;
        this.touchState = 3;
        this.initialPinchDistance = 0.0F;
        this.scale = 0.0F;
        this.pivotX = 0.0F;
        this.pivotY = 0.0F;
        this.moveX = 0.0F;
        this.scrollDeltaX = 0;
        this.totalScrollX = 0;
        this.reachedLastPage = false;
        this.reachedFirstPage = false;
        this.skipFirstBitmap = false;
        this.pageCount = pageCount;
        this.firstVisiblePage = 0;
        this.lastLoadedPage = -1;
        this.pageTopOffset = 0;
        this.scale = 1.0F;
        recycleBitmaps();
        readScreenHeight(getContext());
    }

    public void setPreviewBridge(PrintPagePreviewProvider provider) {
        this.previewBridge = provider;
    }

    /**
     * Continues a fling on a background thread by posting one vertical delta every 30 ms. The step
     * count is |velocityX| / 20 and each delta is velocityY / 30; for example, 600 px of travel at
     * 3000 px/s gives 30 steps of 100 px. It stops early when setStopped(true) is called or the
     * view reports the relevant end.
     */
    public final class FlingAnimator implements Runnable {
        private MultiPagePreview multiPagePreview;
        private float velocityX;
        private float velocityY;
        /**
         * Written by the UI thread and read by the worker and posted runnables, hence volatile.
         */
        private volatile boolean stopped;

        public FlingAnimator(float velocityX, float velocityY, MultiPagePreview multiPagePreview) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            this.multiPagePreview = multiPagePreview;
            this.stopped = false;
        }

        public final void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        /**
         * The delta is set on the UI thread because onDraw reads it there. A step posted before a
         * stop is dropped when it runs.
         */
        private void postScrollDeltaY(final int dy) {
            this.multiPagePreview.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        multiPagePreview.setScrollDeltaY(dy);
                    }
                }
            });
        }

        @Override
        public final void run() {
            int dy = (int) (this.velocityY / 30.0f);
            for (int i = 0; i < ((int) (Math.abs(this.velocityX) / 20.0f)) && !this.stopped; i++) {
                // A positive first argument (finger moved down) scrolls back and stops at the
                // first page; otherwise the fling stops at the last page.
                if (this.velocityX > 0.0f) {
                    if (this.multiPagePreview.isAtFirstPage()) {
                        break;
                    }
                    postScrollDeltaY(dy);
                } else if (this.multiPagePreview.isAtLastPage()) {
                    break;
                } else {
                    postScrollDeltaY(dy);
                }
                this.multiPagePreview.postInvalidate();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
