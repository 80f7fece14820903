/*
 * Shows one PDF page bitmap and lets the user pan, pinch-zoom and fling it, or swipe to another
 * page. Two matrices move in step: viewMatrix places the page bitmap on screen, and pageMatrix is
 * handed to the PageCurlView renderer. Every pan or zoom changes both by the same screen amount.
 * onTouchEvent restores snapshots taken at the start of a gesture and applies the total movement
 * since then. The GestureDetector reports flings, which either turn pages through
 * PdfPageController or drive a Scroller read back in computeScroll; clampMatrices settles the page
 * against the view edges once motion ends.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class ReadingView extends View
    implements android.view.GestureDetector.OnGestureListener
{

    public ReadingView(Context context)
    {
        super(context);
        init(context);
    }

    public ReadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ReadingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    // Centres the page when it is smaller than the view, otherwise pulls its edges back to the view's edges.
    private void clampMatrices()
    {
        // Skipped while a fling is running; computeScroll calls this again once the Scroller
        // finishes, so an ACTION_UP that starts a fling does nothing here.
        if(!scroller.isFinished())
            return;
        RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
        viewMatrix.mapRect(pageRect);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float shift[] = new float[2];
        shift[0] = 0.0F;
        shift[1] = 0.0F;
        if(pageRect.left > 0.0F || pageRect.right < (float)viewWidth)
        {
            // Example: view width 1000, page mapped to left 100 and right 700. Its width of 600 is
            // narrower, so shift is (1000 - 700 + 100) / 2 - 100 = 100, moving it to 200..800 with
            // equal 200 margins. A wider page with left 50 gets a shift of -50 instead.
            if(pageRect.right - pageRect.left < (float)viewWidth)
                shift[0] = (((float)viewWidth - pageRect.right) + pageRect.left) / 2.0F - pageRect.left;
            else
            if(pageRect.left > 0.0F)
                shift[0] = -pageRect.left;
            else
                shift[0] = (float)viewWidth - pageRect.right;
        }
        // Same rule on the vertical axis.
        if(pageRect.top > 0.0F || pageRect.bottom < (float)viewHeight)
            if(pageRect.bottom - pageRect.top < (float)viewHeight)
                shift[1] = (((float)viewHeight - pageRect.bottom) + pageRect.top) / 2.0F - pageRect.top;
            else
            if(pageRect.top > 0.0F)
                shift[1] = -pageRect.top;
            else
                shift[1] = (float)viewHeight - pageRect.bottom;
        viewMatrix.getValues(matrixValues);
        // preTranslate acts before the scale, so screen pixels are divided by the scale factor: at
        // scale 2 a 100 px shift becomes 50 units. Only entries 0 and 4 are read, so this holds
        // without rotation or skew.
        viewMatrix.preTranslate(shift[0] / matrixValues[0], shift[1] / matrixValues[4]);
        pageMatrix.getValues(matrixValues);
        // pageMatrix gets the same screen shift so the renderer stays aligned with the bitmap.
        pageMatrix.preTranslate(shift[0] / matrixValues[0], shift[1] / matrixValues[4]);
        // The renderer gets the view matrix again and the controller renders the page at its
        // settled position.
        pageRenderer.setBitmapMatrix(viewMatrix);
        controller.renderCurrent();
    }

    /**
     * Finger span used for pinch ratios.
     */
    private static float distance(float x1, float y1, float x2, float y2)
    {
        return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Maps a screen point back through the inverse of matrix into the matrix's source coordinates;
     * this is the pivot that preScale needs to keep that screen point fixed.
     */
    private static PointF mapPointInverse(Matrix matrix, PointF point)
    {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float coords[] = {
            point.x, point.y
        };
        inverse.mapPoints(coords);
        return new PointF(coords[0], coords[1]);
    }

    /**
     * Each ACTION_MOVE rebuilds the matrices from these snapshots plus the total offset from this
     * point, so clamping in one move does not carry into the next.
     */
    private void beginDrag(float x, float y)
    {
        startViewMatrix = new Matrix(viewMatrix);
        startPageMatrix = new Matrix(pageMatrix);
        startTouchPoint.set(x, y);
    }

    /**
     * Pinch ratios and the pivot are measured against these snapshots, not against the previous
     * move.
     */
    private void beginPinch(float x1, float y1, float x2, float y2)
    {
        startViewMatrix = new Matrix(viewMatrix);
        startPageMatrix = new Matrix(pageMatrix);
        startPinchDistance = distance(x1, y1, x2, y2);
        startPointerOne.set(x1, y1);
        startPointerTwo.set(x2, y2);
    }

    private void init(Context context)
    {
        // The view's Context must be a PDFReader, otherwise this cast throws.
        reader = (PDFReader)context;
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
        viewMatrix = new Matrix();
        pageMatrix = new Matrix();
        matrixValues = new float[9];
        startTouchPoint = new PointF();
        startPointerOne = new PointF();
        startPointerTwo = new PointF();
        pinchCenter = new PointF();
        // The matrices exist before the renderer receives them, and the controller is given both
        // this view and the renderer.
        pageRenderer = new PageCurlView(context, this);
        pageRenderer.setDisplayMatrix(pageMatrix);
        pageRenderer.setBitmapMatrix(viewMatrix);
        controller = new PdfPageController(this, pageRenderer);
        scroller = new Scroller(context);
    }

    public final void reloadPages()
    {
        reader.showPageToast();
    }

    public final void resetZoom()
    {
        // Only pageMatrix returns to identity; viewMatrix and fitScale keep their values.
        pageMatrix.setValues(new float[] {
            1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F
        });
        pageRenderer.setDisplayMatrix(pageMatrix);
        pinchCenter.set(-1F, -1F);
        invalidate();
    }

    public final Matrix getViewMatrix()
    {
        // Returns the live field, not a copy. Drags and pinches replace the field with a new
        // Matrix, so a held reference stops following the view.
        return viewMatrix;
    }

    public final Matrix getPageMatrix()
    {
        return pageMatrix;
    }

    /**
     * Stores the page bitmap. For the first bitmap after fitScale is zero or below, it also sets
     * up the initial scale. When the page is zoomed, forward selects which edges get snapped.
     */
    public final void setBitmap(Bitmap bitmap, boolean forward)
    {
        // Stays zero when no vertical snap applies, whereas shiftX is assigned on every path.
        float shiftY = 0.0F;
        pageBitmap = bitmap;
        if(bitmap != null)
        {
            // First bitmap only: fitScale is the smaller of the width and height ratios, but the
            // matrix uses the width ratio. Example: view 1000x1500, bitmap 500x1000 gives a width
            // ratio of 2 and a height ratio of 1.5, so fitScale is 1.5 and the matrix scale is 2.
            if(fitScale <= 0.0F)
            {
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                if(!(fitScale > 0.0F))
                {
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    float scale = (float)viewWidth / bitmapWidth;
                    fitScale = Math.min(scale, (float)viewHeight / bitmapHeight);
                    viewMatrix.setScale(scale, scale);
                    // A page shorter than the view is centred vertically; the offset is in
                    // pre-scale units, so the view height is divided by scale first.
                    if(bitmapHeight * scale < (float)viewHeight)
                        viewMatrix.preTranslate(0.0F, ((float)viewHeight / scale - bitmapHeight) / 2.0F);
                    reader.resetProgress();
                    reader.saveThumbnail();
                }
            }
            viewMatrix.getValues(matrixValues);
            // When zoomed, snaps the page: forward pulls an off-screen left or top edge back to 0,
            // backward pulls an overflowing right or bottom edge back to the view edge.
            if(matrixValues[0] != fitScale || matrixValues[4] != fitScale)
            {
                // Example at scale 2, going forward: a mapped left of -300 gives shiftX 150, which
                // puts the left edge at 0.
                RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(pageRect);
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                float shiftX;
                if(forward)
                {
                    if(pageRect.left < 0.0F)
                        shiftX = -pageRect.left / matrixValues[0];
                    else
                        shiftX = 0.0F;
                    if(pageRect.top < 0.0F)
                        shiftY = -pageRect.top / matrixValues[4];
                } else
                {
                    if(pageRect.right > (float)viewWidth)
                        shiftX = ((float)viewWidth - pageRect.right) / matrixValues[0];
                    else
                        shiftX = 0.0F;
                    if(pageRect.bottom > (float)viewHeight)
                        shiftY = ((float)viewHeight - pageRect.bottom) / matrixValues[4];
                }
                viewMatrix.preTranslate(shiftX, shiftY);
            }
        }
    }

    /**
     * The framework calls this while drawing; it advances the renderer's own scroll, then applies
     * one Scroller step.
     */
    public void computeScroll()
    {
        pageRenderer.computeScroll();
        if(scroller.computeScrollOffset())
        {
            // animationEnabled is false while a finger is down, so steps falling in that time are
            // skipped.
            if(animationEnabled)
            {
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                viewMatrix.getValues(matrixValues);
                // Scroller positions count from the (0,0) start set in onFling, so only the change
                // since the last step is applied.
                int dx = x - lastScrollX;
                int dy = y - lastScrollY;
                viewMatrix.preTranslate((float)dx / matrixValues[0], (float)dy / matrixValues[4]);
                pageMatrix.getValues(matrixValues);
                pageMatrix.preTranslate((float)dx / matrixValues[0], (float)dy / matrixValues[4]);
                RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(pageRect);
                // Stop the fling once the page edge has come into view in the direction of travel.
                if(x > lastScrollX && pageRect.left > 0.0F || x < lastScrollX && pageRect.right < (float)getWidth() || y > lastScrollY && pageRect.top > 0.0F || y < lastScrollY && pageRect.bottom < (float)getHeight())
                    scroller.abortAnimation();
                lastScrollX = x;
                lastScrollY = y;
                invalidate();
            }
        } else
        if(isFlinging)
        {
            isFlinging = false;
            if(animationEnabled)
            {
                clampMatrices();
                invalidate();
                return;
            }
        }
    }

    /**
     * Touches are dropped, returning false, while no document is open or a page is loading. The
     * GestureDetector sees each event before onTouchEvent does, so onFling runs before this view
     * handles the matching ACTION_UP.
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean documentOpen = controller.isDocumentOpen();
        boolean handled = false;
        if(documentOpen)
        {
            boolean loading = controller.isLoading();
            handled = false;
            if(!loading)
            {
                gestureDetector.onTouchEvent(event);
                handled = super.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    /**
     * Draws the bitmap through viewMatrix and the renderer on top of it. Each strip between the
     * page and a view edge is then filled with the background colour; without a page the whole
     * view gets that colour.
     */
    protected void onDraw(Canvas canvas)
    {
        if(controller.isDocumentOpen() && controller.hasCurrentPage())
        {
            if(pageBitmap != null)
                canvas.drawBitmap(pageBitmap, viewMatrix, null);
            pageRenderer.onDraw(canvas);
            RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
            viewMatrix.mapRect(pageRect);
            Paint paint = new Paint();
            paint.setColor(-1447447);
            if(pageRect.left > 0.0F)
                canvas.drawRect(0.0F, 0.0F, pageRect.left, getHeight(), paint);
            if(pageRect.top > 0.0F)
                canvas.drawRect(0.0F, 0.0F, getWidth(), pageRect.top, paint);
            if(pageRect.right < (float)getWidth())
                canvas.drawRect(pageRect.right, 0.0F, getWidth(), getHeight(), paint);
            if(pageRect.bottom < (float)getHeight())
                canvas.drawRect(0.0F, pageRect.bottom, getWidth(), getHeight(), paint);
        } else
        {
            canvas.drawColor(-1447447);
        }
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The flags are set only when a drag actually moved the page. A swipe on a page that fits,
        // or that is pinned at an edge, therefore turns the page instead of scrolling it.
        if(!hasMovedHorizontally && !hasMovedVertically)
        {
            // Needs more than 100 px of horizontal travel and a horizontal speed above 400 px/s.
            if(Math.abs(e2.getX() - e1.getX()) > 100F && Math.abs(velocityX) > 400F)
            {
                int overflow;
                RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(pageRect);
                // overflow is 1 when the page is larger than the view in either direction.
                if(!(pageRect.width() > (float)getWidth()) && !(pageRect.height() > (float)getHeight()))
                    overflow = 0;
                else
                    overflow = 1;
                // A rightward swipe goes back. A page that fits turns with downward true when the
                // finger ended lower; an oversized page turns only if its top-left corner is
                // already at or inside the view.
                if(velocityX > 0.0F)
                {
                    if(overflow == 0)
                    {
                        boolean downward = false;
                        if(e2.getY() > e1.getY())
                            downward = true;
                        controller.prevPage(downward);
                    } else
                    if(pageRect.top >= 0.0F && pageRect.left >= 0.0F)
                        controller.prevPage(true);
                } else
                if(overflow == 0)
                {
                    boolean downward = false;
                    if(e2.getY() > e1.getY())
                        downward = true;
                    // A leftward swipe goes forward; an oversized page goes forward only when its
                    // bottom-right corner is within the view, and then passes false.
                    controller.nextPage(downward);
                } else
                if(pageRect.bottom <= (float)getHeight() && pageRect.right <= (float)getWidth())
                    controller.nextPage(false);
            }
        } else
        {
            // After a real pan the fling scrolls instead: the Scroller starts at 0,0 with bounds
            // of one view size each way, and computeScroll applies its steps.
            isFlinging = true;
            lastScrollX = 0;
            lastScrollY = 0;
            scroller.fling(0, 0, (int)velocityX, (int)velocityY, -getWidth(), getWidth(), -getHeight(), getHeight());
            invalidate();
        }
        return true;
    }

    public void onLongPress(MotionEvent e)
    {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    public void onShowPress(MotionEvent e)
    {
    }

    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The renderer gets the new size before the page is refitted.
        pageRenderer.setWidth(w);
        pageRenderer.setHeight(h);
        if(controller.hasCurrentPage())
        {
            // oldWidthFit is the width-fit scale before the resize. If the page sat
            // at that fit, within 0.1% for float rounding, or below the new width fit, it is
            // refitted. setScale also drops any pan, which clampMatrices then corrects.
            float widthFit = (float)getWidth() / (float)controller.getCurrentPageWidth();
            fitScale = Math.min(widthFit, (float)getHeight() / (float)controller.getCurrentPageHeight());
            float oldWidthFit = (float)oldw / (float)controller.getCurrentPageWidth();
            viewMatrix.getValues(matrixValues);
            if(widthFit > matrixValues[0] || 1.001D * (double)oldWidthFit >= (double)matrixValues[0])
                viewMatrix.setScale(widthFit, widthFit);
            clampMatrices();
            invalidate();
        }
    }

    /**
     * Returns false with no current page; otherwise consumes every event.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        if(!controller.hasCurrentPage())
            return false;
        int pointerCount = event.getPointerCount();
        if(pointerCount == 1)
        {
            float x = event.getX();
            float y = event.getY();
            switch(event.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling without settling it. It also blocks
                // computeScroll steps and clears the moved flags that onFling reads.
                beginDrag(x, y);
                isFlinging = false;
                scroller.abortAnimation();
                animationEnabled = false;
                hasMovedHorizontally = false;
                hasMovedVertically = false;
                controller.cancelPendingRender();
                reader.hideEditMenu();
                break;

            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the touch-down point and applied to the restored
                // snapshot, so each move sets an absolute position.
                float dx = x - startTouchPoint.x;
                float dy = y - startTouchPoint.y;
                if(startViewMatrix != null)
                    viewMatrix = new Matrix(startViewMatrix);
                float shift[] = new float[2];
                shift[0] = dx;
                shift[1] = dy;
                RectF pageRect = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(pageRect);
                float shiftX = shift[0];
                float shiftY = shift[1];
                // Limit the drag so the page does not leave the view.
                if(shiftX < 0.0F)
                {
                    // Example: view width 1000, page right edge at 1100, drag of -300. The edge
                    // would land at 800 and leave a gap, so a wider page gets shiftX -100 and ends
                    // flush; a page no wider than the view gets 0.
                    if(pageRect.right + shiftX < (float)getWidth())
                        if(!(pageRect.width() <= (float)getWidth()) && pageRect.right != (float)getRight())
                            shiftX = (float)getWidth() - pageRect.right;
                        else
                            shiftX = 0.0F;
                } else
                if(pageRect.left + shiftX > 0.0F)
                    if(!(pageRect.width() <= (float)getWidth()) && pageRect.left != (float)getLeft())
                        shiftX = 0.0F - pageRect.left;
                    else
                        shiftX = 0.0F;
                if(shiftY < 0.0F)
                {
                    if(pageRect.bottom + shiftY < (float)getHeight())
                        if(!(pageRect.height() <= (float)getHeight()) && pageRect.bottom != (float)getBottom())
                            shiftY = (float)getHeight() - pageRect.bottom;
                        else
                            shiftY = 0.0F;
                } else
                if(pageRect.top + shiftY > 0.0F)
                    if(!(pageRect.height() <= (float)getHeight()) && pageRect.top != (float)getTop())
                        shiftY = 0.0F - pageRect.top;
                    else
                        shiftY = 0.0F;
                shift[0] = shiftX;
                shift[1] = shiftY;
                // Only a shift that is still non-zero after clamping counts as movement.
                if(shift[0] != 0.0F)
                    hasMovedHorizontally = true;
                if(shift[1] != 0.0F)
                    hasMovedVertically = true;
                viewMatrix.getValues(matrixValues);
                viewMatrix.preTranslate(shift[0] / matrixValues[0], shift[1] / matrixValues[4]);
                if(startPageMatrix != null)
                    pageMatrix = new Matrix(startPageMatrix);
                pageMatrix.getValues(matrixValues);
                pageMatrix.preTranslate(shift[0] / matrixValues[0], shift[1] / matrixValues[4]);
                // The fields now hold new Matrix objects, so both are handed to the renderer
                // again.
                pageRenderer.setDisplayMatrix(pageMatrix);
                pageRenderer.setBitmapMatrix(viewMatrix);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Settles the page unless a fling has just started, then lets computeScroll apply
                // fling steps again.
                clampMatrices();
                invalidate();
                animationEnabled = true;
                break;
            }
        } else
        if(pointerCount == 2)
        {
            // Two pointers: ACTION_POINTER_DOWN and ACTION_POINTER_UP are pointer index 0 down and
            // up; ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP are the same for index 1.
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            switch(event.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                // The scale change is relative to the span at pinch start, clamped so the total
                // scale stays between fitScale and 16. Example: start scale 1, fitScale 0.5, span
                // shrunk to a quarter; the ratio of 0.25 would give scale 0.25, so the ratio
                // becomes 0.5.
                float ratio = distance(x1, y1, x2, y2) / startPinchDistance;
                startViewMatrix.getValues(matrixValues);
                if(matrixValues[0] * ratio < fitScale)
                    ratio = fitScale / matrixValues[0];
                if(matrixValues[0] * ratio > 16F)
                    ratio = 16F / matrixValues[0];
                // The pivot is the midpoint of the starting pointers, mapped into each matrix's
                // source space so that point stays fixed on screen while scaling.
                pinchCenter.x = (startPointerOne.x + startPointerTwo.x) / 2.0F;
                pinchCenter.y = (startPointerOne.y + startPointerTwo.y) / 2.0F;
                PointF viewPivot = mapPointInverse(startViewMatrix, pinchCenter);
                viewMatrix = new Matrix(startViewMatrix);
                viewMatrix.preScale(ratio, ratio, viewPivot.x, viewPivot.y);
                PointF pagePivot = mapPointInverse(startPageMatrix, pinchCenter);
                pageMatrix = new Matrix(startPageMatrix);
                pageMatrix.preScale(ratio, ratio, pagePivot.x, pagePivot.y);
                pageRenderer.setDisplayMatrix(pageMatrix);
                pageRenderer.setBitmapMatrix(viewMatrix);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                beginPinch(x1, y1, x2, y2);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The remaining pointer, index 1, becomes the new drag origin with fresh
                // snapshots, so one-finger panning continues without a jump.
                beginDrag(x2, y2);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_2_DOWN:
                beginPinch(x1, y1, x2, y2);
                break;

            case MotionEvent.ACTION_POINTER_2_UP:
                // Here pointer index 0 is the one that remains.
                beginDrag(x1, y1);
                invalidate();
                break;
            }
        }
        return true;
    }

    public void setService(PageLoadService service, BitmapLoader loader)
    {
        controller.setService(service, loader);
    }

    private static final String TAG = ReadingView.class.getSimpleName();
    /**
     * Static, so every ReadingView shares it. Zero or below means not yet computed: setBitmap
     * computes it from the first bitmap, and onSizeChanged from the page size. It is the lower
     * limit for pinch zoom.
     */
    public static float fitScale;
    /**
     * Scratch buffer for Matrix.getValues, where index 0 is the X scale and index 4 the Y scale;
     * each use overwrites it.
     */
    private float matrixValues[];
    private Bitmap pageBitmap;
    PdfPageController controller;
    /**
     * Set when a drag moved the page on that axis after clamping; cleared on touch-down.
     */
    private boolean hasMovedHorizontally = false;
    private boolean hasMovedVertically = false;
    private Matrix pageMatrix;
    private PageCurlView pageRenderer;
    private Matrix viewMatrix;
    private PDFReader reader;
    /**
     * True from a scrolling fling until computeScroll sees the Scroller finish.
     */
    private boolean isFlinging = false;
    /**
     * False while a finger is down; Scroller steps are applied only when true.
     */
    private boolean animationEnabled = true;
    private GestureDetector gestureDetector;
    /**
     * Scroller position at the previous computeScroll step, reset to 0 for each fling.
     */
    private int lastScrollX;
    private int lastScrollY;
    private Scroller scroller;
    private PointF startTouchPoint;
    private PointF startPointerOne;
    private PointF startPointerTwo;
    private PointF pinchCenter;
    /**
     * Finger span at pinch start, the divisor of the pinch ratio.
     */
    private float startPinchDistance;
    /**
     * Matrices at the start of the current drag or pinch.
     */
    private Matrix startViewMatrix;
    private Matrix startPageMatrix;
    /**
     * A double tap leaves fullscreen, or else cancels a pending long press. A confirmed single tap
     * in fullscreen shows the hint and is consumed; outside fullscreen it is passed on.
     */
    private android.view.GestureDetector.OnDoubleTapListener doubleTapListener = new android.view.GestureDetector.OnDoubleTapListener() {

        public final boolean onDoubleTap(MotionEvent e)
        {
            if(reader.isFullscreen())
                reader.toggleFullscreen();
            else
                cancelLongPress();
            return true;
        }

        public final boolean onDoubleTapEvent(MotionEvent e)
        {
            return false;
        }

        public final boolean onSingleTapConfirmed(MotionEvent e)
        {
            if(reader.isFullscreen())
            {
                reader.showHintBriefly();
                return true;
            } else
            {
                return false;
            }
        }
    }
;

}
