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

/**
 * Page view with drag, pinch-zoom, fling and swipe page turns. Every pan or zoom is applied to
 * both viewMatrix (bitmap) and pageMatrix (renderer display) so the two stay in step.
 */
public class ReadingView extends View
    implements android.view.GestureDetector.OnGestureListener
{

    public ReadingView(Context context)
    {
        super(context);
        init(context);
    }

    public ReadingView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init(context);
    }

    public ReadingView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        init(context);
    }

    // Centres the page when it is smaller than the view, otherwise pulls its edges back to the view's edges.
    private void clampMatrices()
    {
        if(!scroller.isFinished())
            return;
        RectF rectf = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
        viewMatrix.mapRect(rectf);
        int i = getWidth();
        int j = getHeight();
        float af[] = new float[2];
        af[0] = 0.0F;
        af[1] = 0.0F;
        if(rectf.left > 0.0F || rectf.right < (float)i)
        {
            if(rectf.right - rectf.left < (float)i)
                af[0] = (((float)i - rectf.right) + rectf.left) / 2.0F - rectf.left;
            else
            if(rectf.left > 0.0F)
                af[0] = -rectf.left;
            else
                af[0] = (float)i - rectf.right;
        }
        if(rectf.top > 0.0F || rectf.bottom < (float)j)
            if(rectf.bottom - rectf.top < (float)j)
                af[1] = (((float)j - rectf.bottom) + rectf.top) / 2.0F - rectf.top;
            else
            if(rectf.top > 0.0F)
                af[1] = -rectf.top;
            else
                af[1] = (float)j - rectf.bottom;
        // Each shift is divided by that matrix's own scale because preTranslate works in unscaled
        // units. At scale 2, a 140px screen shift is 70 units.
        viewMatrix.getValues(matrixValues);
        viewMatrix.preTranslate(af[0] / matrixValues[0], af[1] / matrixValues[4]);
        pageMatrix.getValues(matrixValues);
        pageMatrix.preTranslate(af[0] / matrixValues[0], af[1] / matrixValues[4]);
        pageRenderer.setBitmapMatrix(viewMatrix);
        controller.renderCurrent();
    }

    private static float distance(float f, float f1, float f2, float f3)
    {
        return (float)Math.sqrt((f - f2) * (f - f2) + (f1 - f3) * (f1 - f3));
    }

    private static PointF mapPointInverse(Matrix matrix, PointF pointf)
    {
        android.graphics.Matrix matrix1 = new android.graphics.Matrix();
        matrix.invert(matrix1);
        float af[] = {
            pointf.x, pointf.y
        };
        matrix1.mapPoints(af);
        return new PointF(af[0], af[1]);
    }

    private void beginDrag(float f, float f1)
    {
        startViewMatrix = new Matrix(viewMatrix);
        startPageMatrix = new Matrix(pageMatrix);
        startTouchPoint.set(f, f1);
    }

    private void beginPinch(float f, float f1, float f2, float f3)
    {
        startViewMatrix = new Matrix(viewMatrix);
        startPageMatrix = new Matrix(pageMatrix);
        startPinchDistance = distance(f, f1, f2, f3);
        startPointerOne.set(f, f1);
        startPointerTwo.set(f2, f3);
    }

    /**
     * The context must be a PDFReader, or the cast throws ClassCastException.
     */
    private void init(Context context)
    {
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
        pageMatrix.setValues(new float[] {
            1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F
        });
        pageRenderer.setDisplayMatrix(pageMatrix);
        // Resets the pinch centre to -1, -1; pinches always recompute it from the start pointers
        // before use.
        pinchCenter.set(-1F, -1F);
        invalidate();
    }

    public final Matrix getViewMatrix()
    {
        return viewMatrix;
    }

    public final Matrix getPageMatrix()
    {
        return pageMatrix;
    }

    /**
     * fitScale is static, so once it is positive it holds for every ReadingView and only a size
     * change recomputes it.
     */
    public final void setBitmap(Bitmap bitmap, boolean flag)
    {
        float f = 0.0F;
        pageBitmap = bitmap;
        if(bitmap != null)
        {
            if(fitScale <= 0.0F)
            {
                float f1 = bitmap.getWidth();
                float f2 = bitmap.getHeight();
                if(!(fitScale > 0.0F))
                {
                    // Fits the width, not the smaller of the two ratios, and centres vertically
                    // when the page is shorter. Example: view 1080x1920, bitmap 540x600 gives
                    // scale 2, fitScale min(2, 3.2) = 2, and a shift of (960-600)/2 = 180 units,
                    // which is 360px.
                    int i = getWidth();
                    int j = getHeight();
                    float f3 = (float)i / f1;
                    fitScale = Math.min(f3, (float)j / f2);
                    viewMatrix.setScale(f3, f3);
                    if(f2 * f3 < (float)j)
                        viewMatrix.preTranslate(0.0F, ((float)j / f3 - f2) / 2.0F);
                    reader.resetProgress();
                    reader.saveThumbnail();
                }
            }
            viewMatrix.getValues(matrixValues);
            // When zoomed, snaps the page: flag true pulls an off-screen left or top edge back to
            // 0, false pulls an overflowing right or bottom edge back to the view edge.
            if(matrixValues[0] != fitScale || matrixValues[4] != fitScale)
            {
                RectF rectf = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(rectf);
                int k = getWidth();
                int l = getHeight();
                float f4;
                if(flag)
                {
                    if(rectf.left < 0.0F)
                        f4 = -rectf.left / matrixValues[0];
                    else
                        f4 = 0.0F;
                    if(rectf.top < 0.0F)
                        f = -rectf.top / matrixValues[4];
                } else
                {
                    if(rectf.right > (float)k)
                        f4 = ((float)k - rectf.right) / matrixValues[0];
                    else
                        f4 = 0.0F;
                    if(rectf.bottom > (float)l)
                        f = ((float)l - rectf.bottom) / matrixValues[4];
                }
                viewMatrix.preTranslate(f4, f);
            }
        }
    }

    public void computeScroll()
    {
        pageRenderer.computeScroll();
        // The fling starts at 0,0, so the current minus the last position is this frame's shift.
        // While a finger is down animationEnabled is false, so steps are skipped but the scroller
        // still advances.
        if(scroller.computeScrollOffset())
        {
            if(animationEnabled)
            {
                int i = scroller.getCurrX();
                int j = scroller.getCurrY();
                viewMatrix.getValues(matrixValues);
                int k = i - lastScrollX;
                int l = j - lastScrollY;
                viewMatrix.preTranslate((float)k / matrixValues[0], (float)l / matrixValues[4]);
                pageMatrix.getValues(matrixValues);
                int i1 = i - lastScrollX;
                int j1 = j - lastScrollY;
                pageMatrix.preTranslate((float)i1 / matrixValues[0], (float)j1 / matrixValues[4]);
                RectF rectf = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(rectf);
                // Stop the fling once the page edge has come into view in the direction of travel.
                if(i > lastScrollX && rectf.left > 0.0F || i < lastScrollX && rectf.right < (float)getWidth() || j > lastScrollY && rectf.top > 0.0F || j < lastScrollY && rectf.bottom < (float)getHeight())
                    scroller.abortAnimation();
                lastScrollX = i;
                lastScrollY = j;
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

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Touches are ignored while no document is open or while one is loading.
        boolean flag = controller.isDocumentOpen();
        boolean flag1 = false;
        if(flag)
        {
            boolean flag2 = controller.isLoading();
            flag1 = false;
            if(!flag2)
            {
                // The detector sees each event before onTouchEvent. On finger up, onFling starts
                // the scroller before the up case runs clampMatrices, which then returns early.
                gestureDetector.onTouchEvent(motionevent);
                flag1 = super.dispatchTouchEvent(motionevent);
            }
        }
        return flag1;
    }

    public boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    protected void onDraw(Canvas canvas)
    {
        if(controller.isDocumentOpen() && controller.hasCurrentPage())
        {
            if(pageBitmap != null)
                canvas.drawBitmap(pageBitmap, viewMatrix, null);
            pageRenderer.onDraw(canvas);
            RectF rectf = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
            viewMatrix.mapRect(rectf);
            Paint paint = new Paint();
            paint.setColor(-1447447);
            if(rectf.left > 0.0F)
                canvas.drawRect(0.0F, 0.0F, rectf.left, getHeight(), paint);
            if(rectf.top > 0.0F)
                canvas.drawRect(0.0F, 0.0F, getWidth(), rectf.top, paint);
            if(rectf.right < (float)getWidth())
                canvas.drawRect(rectf.right, 0.0F, getWidth(), getHeight(), paint);
            if(rectf.bottom < (float)getHeight())
                canvas.drawRect(0.0F, rectf.bottom, getWidth(), getHeight(), paint);
        } else
        {
            canvas.drawColor(-1447447);
        }
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // Page turns happen only on flings where the drag never moved the page. Otherwise the
        // fling scrolls the page with inertia.
        if(!hasMovedHorizontally && !hasMovedVertically)
        {
            // Needs more than 100px of horizontal travel and more than 400 px/s horizontal speed.
            if(Math.abs(motionevent1.getX() - motionevent.getX()) > 100F && Math.abs(f) > 400F)
            {
                int i;
                RectF rectf = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                viewMatrix.mapRect(rectf);
                if(!(rectf.width() > (float)getWidth()) && !(rectf.height() > (float)getHeight()))
                    i = 0;
                else
                    i = 1;
                // A rightward fling (positive velocity) goes to the previous page. When zoomed
                // past the view, that needs the top-left corner in view; the next page needs the
                // bottom-right corner.
                if(f > 0.0F)
                {
                    if(i == 0)
                    {
                        PdfPageController pdfpagecontroller = controller;
                        boolean flag = false;
                        if(motionevent1.getY() > motionevent.getY())
                            flag = true;
                        pdfpagecontroller.prevPage(flag);
                    } else
                    if(rectf.top >= 0.0F && rectf.left >= 0.0F)
                        controller.prevPage(true);
                } else
                if(i == 0)
                {
                    PdfPageController pdfpagecontroller1 = controller;
                    boolean flag1 = false;
                    if(motionevent1.getY() > motionevent.getY())
                        flag1 = true;
                    pdfpagecontroller1.nextPage(flag1);
                } else
                if(rectf.bottom <= (float)getHeight() && rectf.right <= (float)getWidth())
                    controller.nextPage(false);
            }
        } else
        {
            isFlinging = true;
            lastScrollX = 0;
            lastScrollY = 0;
            // The fling offset is limited to one view size in each direction.
            scroller.fling(0, 0, (int)f, (int)f1, -getWidth(), getWidth(), -getHeight(), getHeight());
            invalidate();
        }
        return true;
    }

    public void onLongPress(MotionEvent motionevent)
    {
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    public void onShowPress(MotionEvent motionevent)
    {
    }

    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        return false;
    }

    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        pageRenderer.setWidth(i);
        pageRenderer.setHeight(j);
        if(controller.hasCurrentPage())
        {
            // k is the old width, so f1 is the width-fit scale before the resize. If the page sat
            // at that fit, within 0.1% for float rounding, or below the new width fit, it is
            // refitted. setScale also drops any pan, which clampMatrices then corrects.
            float f = (float)getWidth() / (float)controller.getCurrentPageWidth();
            fitScale = Math.min(f, (float)getHeight() / (float)controller.getCurrentPageHeight());
            float f1 = (float)k / (float)controller.getCurrentPageWidth();
            viewMatrix.getValues(matrixValues);
            if(f > matrixValues[0] || 1.001D * (double)f1 >= (double)matrixValues[0])
                viewMatrix.setScale(f, f);
            clampMatrices();
            invalidate();
        }
    }

    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if(!controller.hasCurrentPage())
            return false;
        int i = motionevent.getPointerCount();
        if(i == 1)
        {
            float f5 = motionevent.getX();
            float f6 = motionevent.getY();
            switch(motionevent.getAction())
            {
            default:
                break;

            // Finger down stops any fling and pauses fling steps until finger up. It also clears
            // the moved flags that gate page-turn flings.
            case MotionEvent.ACTION_DOWN:
                beginDrag(f5, f6);
                isFlinging = false;
                scroller.abortAnimation();
                animationEnabled = false;
                hasMovedHorizontally = false;
                hasMovedVertically = false;
                controller.cancelPendingRender();
                reader.hideEditMenu();
                break;

            // Rebuilt from the start matrices each move, so the delta is the total since the drag
            // began and small errors do not build up.
            case MotionEvent.ACTION_MOVE:
                Matrix matrix1 = startViewMatrix;
                Matrix matrix2 = startPageMatrix;
                float f29 = f5 - startTouchPoint.x;
                float f30 = f6 - startTouchPoint.y;
                if(matrix1 != null)
                    viewMatrix = new Matrix(matrix1);
                float af7[] = new float[2];
                af7[0] = f29;
                af7[1] = f30;
                Matrix matrix3 = viewMatrix;
                RectF rectf2 = new RectF(0.0F, 0.0F, (float)controller.getCurrentPageWidth(), (float)controller.getCurrentPageHeight());
                matrix3.mapRect(rectf2);
                float f31 = af7[0];
                float f32 = af7[1];
                // Limit the drag so the page does not leave the view.
                if(f31 < 0.0F)
                {
                    // An edge may be pulled up to the view edge only when the page is larger than
                    // the view on that axis; otherwise that axis does not move.
                    if(rectf2.right + f31 < (float)getWidth())
                        if(!(rectf2.width() <= (float)getWidth()) && rectf2.right != (float)getRight())
                            f31 = (float)getWidth() - rectf2.right;
                        else
                            f31 = 0.0F;
                } else
                if(rectf2.left + f31 > 0.0F)
                    if(!(rectf2.width() <= (float)getWidth()) && rectf2.left != (float)getLeft())
                        f31 = 0.0F - rectf2.left;
                    else
                        f31 = 0.0F;
                if(f32 < 0.0F)
                {
                    if(rectf2.bottom + f32 < (float)getHeight())
                        if(!(rectf2.height() <= (float)getHeight()) && rectf2.bottom != (float)getBottom())
                            f32 = (float)getHeight() - rectf2.bottom;
                        else
                            f32 = 0.0F;
                } else
                if(rectf2.top + f32 > 0.0F)
                    if(!(rectf2.height() <= (float)getHeight()) && rectf2.top != (float)getTop())
                        f32 = 0.0F - rectf2.top;
                    else
                        f32 = 0.0F;
                af7[0] = f31;
                af7[1] = f32;
                // Any drag that really moves the page disables swipe page turns until the next
                // finger down.
                if(af7[0] != 0.0F)
                    hasMovedHorizontally = true;
                if(af7[1] != 0.0F)
                    hasMovedVertically = true;
                viewMatrix.getValues(matrixValues);
                viewMatrix.preTranslate(af7[0] / matrixValues[0], af7[1] / matrixValues[4]);
                if(matrix2 != null)
                    pageMatrix = new Matrix(matrix2);
                pageMatrix.getValues(matrixValues);
                pageMatrix.preTranslate(af7[0] / matrixValues[0], af7[1] / matrixValues[4]);
                pageRenderer.setDisplayMatrix(pageMatrix);
                pageRenderer.setBitmapMatrix(viewMatrix);
                invalidate();
                break;

            // Re-enables fling steps after clamping.
            case MotionEvent.ACTION_UP:
                clampMatrices();
                invalidate();
                animationEnabled = true;
                break;
            }
        } else
        if(i == 2)
        {
            // Two pointers: ACTION_POINTER_DOWN and ACTION_POINTER_UP are pointer index 0 down and
            // up; ACTION_POINTER_2_DOWN and ACTION_POINTER_2_UP are the same for index 1.
            float f = motionevent.getX(0);
            float f1 = motionevent.getY(0);
            float f2 = motionevent.getX(1);
            float f3 = motionevent.getY(1);
            switch(motionevent.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                // The zoom ratio is taken against the distance at pinch start and limited so the
                // scale stays between fitScale and 16. Example: start scale 2, fitScale 1.5, ratio
                // 0.5 gives 1.0, so the ratio becomes 0.75.
                float f4 = distance(f, f1, f2, f3) / startPinchDistance;
                startViewMatrix.getValues(matrixValues);
                if(matrixValues[0] * f4 < fitScale)
                    f4 = fitScale / matrixValues[0];
                if(matrixValues[0] * f4 > 16F)
                    f4 = 16F / matrixValues[0];
                // The pivot is the start midpoint mapped back through each start matrix. The page
                // point under it therefore stays fixed on screen.
                pinchCenter.x = (startPointerOne.x + startPointerTwo.x) / 2.0F;
                pinchCenter.y = (startPointerOne.y + startPointerTwo.y) / 2.0F;
                PointF pointf2 = pinchCenter;
                PointF pointf3 = mapPointInverse(startViewMatrix, pointf2);
                viewMatrix = new Matrix(startViewMatrix);
                viewMatrix.preScale(f4, f4, pointf3.x, pointf3.y);
                PointF pointf4 = mapPointInverse(startPageMatrix, pointf2);
                pageMatrix = new Matrix(startPageMatrix);
                pageMatrix.preScale(f4, f4, pointf4.x, pointf4.y);
                pageRenderer.setDisplayMatrix(pageMatrix);
                pageRenderer.setBitmapMatrix(viewMatrix);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                beginPinch(f, f1, f2, f3);
                break;

            // When one finger lifts, dragging continues from the finger still down, starting from
            // the current matrices.
            case MotionEvent.ACTION_POINTER_UP:
                beginDrag(f2, f3);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_2_DOWN:
                beginPinch(f, f1, f2, f3);
                break;

            case MotionEvent.ACTION_POINTER_2_UP:
                beginDrag(f, f1);
                invalidate();
                break;
            }
        }
        return true;
    }

    public void setService(PageLoadService pageloadservice, BitmapLoader bitmaploader)
    {
        controller.setService(pageloadservice, bitmaploader);
    }

    private static final String TAG = ReadingView.class.getSimpleName();
    public static float fitScale;
    private float matrixValues[];
    private Bitmap pageBitmap;
    PdfPageController controller;
    private boolean hasMovedHorizontally = false;
    private boolean hasMovedVertically = false;
    private Matrix pageMatrix;
    private PageCurlView pageRenderer;
    private Matrix viewMatrix;
    private PDFReader reader;
    private boolean isFlinging = false;
    private boolean animationEnabled = true;
    private GestureDetector gestureDetector;
    private int lastScrollX;
    private int lastScrollY;
    private Scroller scroller;
    private PointF startTouchPoint;
    private PointF startPointerOne;
    private PointF startPointerTwo;
    private PointF pinchCenter;
    private float startPinchDistance;
    private Matrix startViewMatrix;
    private Matrix startPageMatrix;
    private android.view.GestureDetector.OnDoubleTapListener doubleTapListener = new android.view.GestureDetector.OnDoubleTapListener() {

        public final boolean onDoubleTap(MotionEvent motionevent)
        {
            if(reader.isFullscreen())
                reader.toggleFullscreen();
            else
                cancelLongPress();
            return true;
        }

        public final boolean onDoubleTapEvent(MotionEvent motionevent)
        {
            return false;
        }

        public final boolean onSingleTapConfirmed(MotionEvent motionevent)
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
