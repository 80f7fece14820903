package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.norvavio.moffice.common.beans.ZoomContracts;

import java.util.ListIterator;

/**
 * The geometric transformation functions (zoom and scroll) of the scrollable view.
 */
public abstract class ScrollReadingView_Geometric extends ScrollReadingView_Smart implements ZoomContracts.ZoomTarget {

    /** The matrix used to map the page bounds */
    private Matrix        drawMatrix = new Matrix();

    /** Flag of the process of {@code onSizeChanged()} have been called. */
    protected boolean     sizeInitialized;

    /**
     * fitScale fits a whole base page in the view; maxScale is five times that. Both stay 1 until
     * a base page size is known.
     */
    private float         fitScale   = 1f;
    private float         maxScale   = 1f;

    /** Base size of the pages, and the touch points of the last event */
    protected float       basePageWidth  = -1;
    protected float       basePageHeight = -1;
    protected PointF      touchPoint1    = new PointF();
    protected PointF      touchPoint2    = new PointF();

    private ZoomContracts.ZoomListener scaleListener;

    //--------------------------------------------------------------------------------------------
    public ScrollReadingView_Geometric(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Zooms by the given factor, clamped to the range between the fit scale and the maximum
     * scale, around the given focus point.
     */
    private void applyZoom(float sx, float fx, float fy, boolean unitRotation) {
        // The can't zoom rules: already at the minimum or at the maximum scale.
        if (sx <= 1 && matrixValues[0] <= fitScale) {
            return;
        }
        if (sx >= 1 && matrixValues[0] >= maxScale) {
            return;
        }

        // Clamp example: scale 1, fitScale 0.8, sx 0.5 gives 0.5, below 0.8, so sx becomes
        // 0.8*0.5/0.5 = 0.8 and the scale ends at 0.8. sx then holds the ratio actually applied,
        // which the offsets below must use.
        matrixValues[0] *= sx;
        matrixValues[4] *= sx;

        float maxSX = matrixValues[0];
        // clamp to the fit scale when zooming out
        if (matrixValues[0] < fitScale) {
            sx = fitScale * sx / matrixValues[0];
            maxSX = fitScale;
        }
        // clamp to the maximum scale when zooming in
        else if (matrixValues[0] > maxScale) {
            sx = maxScale * sx / matrixValues[0];
            maxSX = maxScale;
        }

        matrixValues[0] = maxSX;
        matrixValues[4] = maxSX;

        // cache changes
        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem page = it.next();
            // Vertically, each page is scaled about fy: y' = fy + (y - fy) * sx.
            page.offsetY = (page.offsetY - fy) * sx + fy;
            // Horizontally about fx too, from the page's own offset: the shift below adds the
            // move of the page at matrixValues[2], and a page of another width is offset otherwise.
            page.offsetX += (matrixValues[2] - page.offsetX) * (1 - sx);
        }

        // anchor on the focus point
        float dx = fx - matrixValues[2];
        dx = dx * (1 - sx);
        this.translateContent(dx, 0);

        if (scaleListener != null) {
            scaleListener.onFitModeChanged(unitRotation);
        }
    }

    /**
     * Translates each of the item's value and refreshes the pages.
     */
    private void translateContent(float dx, float dy) {
        // A zero move skips everything, including the bounds refresh. Bounds must be recomputed
        // before updateCurrentPage, which tests them.
        if (dx != 0 || dy != 0) {
            ListIterator<PageItem> it = pages.listIterator();
            while (it.hasNext()) {
                PageItem item = it.next();
                item.offsetX += dx;
                item.offsetY += dy;
            }

            it = pages.listIterator();
            while (it.hasNext()) {
                layoutPageItem(it.next());
            }

            this.updateCurrentPage();
            this.trimPages();
            this.refreshVisiblePages();
        }
    }

    /**
     * Scales the content so that the first visible page fills the width of the view.
     */
    protected final void fitContentToWidth() {
        // first visible page
        ListIterator<PageItem> topItor = pages.listIterator();
        while (topItor.hasNext()) {
            RectF bounds = topItor.next().bounds;
            if (!isRectVisible(bounds)) {
                continue;
            }

            float error = 0.001f;
            if (Math.abs(bounds.left) > error
                    || Math.abs(bounds.right - this.getWidth()) > error) {

                // pinchZoom reads touchPoint1/2 as the previous pointers. Setting them to the page
                // edges and passing 0..width zooms by width / page width about the page centre.
                // The saved points are restored so a running gesture continues from where it was.
                float oX = touchPoint1.x;
                float oY = touchPoint1.y;
                float newX = touchPoint2.x;
                float newY = touchPoint2.y;

                touchPoint1.set(bounds.left, 0);
                touchPoint2.set(bounds.right, 0);
                this.pinchZoom(0, 0, getWidth(), 0);

                touchPoint1.set(oX, oY);
                touchPoint2.set(newX, newY);
                this.clampContentPosition();

                if (scaleListener != null) {
                    scaleListener.onFitModeChanged(true);
                }
            }
            break;
        }
    }

    /**
     * Calculates the fit scale and the maximum scale from the base page size.
     */
    protected final void updateFitScale() {
        if (basePageWidth <= 0 || basePageHeight <= 0) {
            return;
        }

        // View 1080x1920 and base page 600x800 give 1.8 and 2.4, so fitScale 1.8 and maxScale 9.
        float ratio_top = (float) this.getWidth() / (float) basePageWidth;

        float ratio_bottom = (float) this.getHeight() / (float) basePageHeight;

        fitScale = Math.min(ratio_top, ratio_bottom);
        maxScale = fitScale * 5;

        if (scaleListener != null) {
            scaleListener.setZoomRange(fitScale, maxScale);
        }
    }

    /**
     * Translates the content if there is space between the bounds of the pages
     * and the view.
     */
    protected final void clampContentPosition() {
        RectF contentBounds = computeContentBounds();
        // Nothing moves while the content covers the whole view. Content smaller than the view on
        // an axis is centred; otherwise the gap on that side is closed.
        if (!contentBounds.contains(0, 0, this.getWidth(), this.getHeight())) {
            float dx = 0;
            if (contentBounds.left > 0 || contentBounds.right < this.getWidth()) {
                // space between the left bound the right bound.
                if (contentBounds.width() <= this.getWidth()) {
                    dx = -contentBounds.left + (this.getWidth()-contentBounds.width())/2;
                } else if (contentBounds.left > 0) {
                    dx = -contentBounds.left;
                } else {
                    // contentBounds.right < view.getWidth()
                    dx = this.getWidth()-contentBounds.right;
                }
            }

            float dy = 0;
            if (contentBounds.top > 0 || contentBounds.bottom < this.getHeight()) {
                // space between the top and the bottom.
                if (contentBounds.height() <= this.getHeight()) {
                    dy = -contentBounds.top + (this.getHeight()-contentBounds.height())/2;
                } else if (contentBounds.top > 0) {
                    dy = -contentBounds.top;
                } else {
                    // contentBounds.bottom < view.getHeight()
                    dy = this.getHeight()-contentBounds.bottom;
                }
            }

            this.translateContent(dx, dy);
        }
    }

    /**
     * Scrolls the content to the given point, limited by the content bounds. When dragged
     * past the first or the last page, the content follows the finger with a damping.
     */
    protected final void scrollContentBy(float x, float y, boolean byScroller) {
        RectF bounds = computeContentBounds();

        // scroll along the x-axis
        float dx = x - touchPoint1.x;
        // Same rule as clampContentPosition, applied to the move before it happens.
        if (bounds.left + dx > 0 || bounds.right + dx < getWidth()) {
            if (bounds.width() <= getWidth()) {
                dx = 0;
            } else if (bounds.left + dx > 0) {
                // scroll to left bound
                dx = -bounds.left;
            } else {
                // bounds.right + dx < getWidth()
                // scroll to Right bound
                dx = getWidth() - bounds.right;
            }
        }

        float dy = y - touchPoint1.y;
        if (bounds.top + dy > 0 || bounds.bottom + dy < getHeight()) {
            if (bounds.height() <= getHeight()) {
                // height fits the view, reset
                dy = 0;
            } else if (bounds.top + dy > 0) {
                // Rubber band past page 1 on finger drags only. The part of dy beyond the edge
                // moves at 0.6: top -30 and dy 100 give 30 + 70*0.6 = 72. Flings stop at the edge.
                if (!byScroller && pages.getFirst().pageIndex == 1) {
                    float dy0 = 0;
                    if (bounds.top > 0) {
                        dy0 = 0;
                    } else {
                        dy0 = -bounds.top;
                    }
                    dy = (float)(dy0 + (dy - dy0) * 0.6);
                } else {
                    // hit the top bound
                    dy = -bounds.top;
                }
            } else if (!byScroller && pages.getLast().pageIndex == getPageCount()) {

                float dy0 = getHeight() - bounds.bottom;
                if (dy0 > 0) {
                    dy0 = 0;
                } else {
                    dy0 = getHeight() - bounds.bottom;
                }
                dy = (float)(dy0 + (dy - dy0) * 0.6);
            } else {
                // else hit the bottom bound
                dy = getHeight() - bounds.bottom;
            }
        }

        if (dx != 0 || dy != 0) {
            this.awakenScrollBars();
            this.translateContent(dx, dy);
        }
    }

    /**
     * Resets the bounding rectangle of the item related to alter of the offset.
     */
    protected final void layoutPageItem(PageItem item) {
        // Overwrites matrixValues[2] and [5] with this item's offset.
        item.bounds.set(0, 0, item.width, item.height);
        assert (item.bounds != null);

        matrixValues[5] = item.offsetY;
        matrixValues[2] = item.offsetX;
        drawMatrix.setValues(matrixValues);
        drawMatrix.mapRect(item.bounds);
    }

    /**
     * Gets the current scale
     */
    public final float getScale() {
        return matrixValues[0];
    }

    /**
     * Zooms by the ratio of the new distance between the pointers to the previous one,
     * around the midpoint of the previous pointers.
     */
    protected final void pinchZoom(float ax, float ay, float bx, float by) {
        float newDx = bx - ax;
        float newDy = by - ay;
        float oldDx = touchPoint2.x - touchPoint1.x;
        float oldDy = touchPoint2.y - touchPoint1.y;

        float midX = (touchPoint2.x + touchPoint1.x) / 2;
        float midY = (touchPoint2.y + touchPoint1.y) / 2;
        // Ratio of the new pointer distance to the old one: 100 px apart growing to 150 zooms by
        // 1.5.
        float z = (float) Math.sqrt((newDx * newDx + newDy * newDy) / (oldDx * oldDx + oldDy * oldDy));
        applyZoom(z, midX, midY, true);
    }

    //--------------------------------------------------------------------------------------------
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // fitScale depends on the view size. Fit-to-width runs only on the first size change so
        // later resizes keep the user's zoom.
        updateFitScale();
        if (!sizeInitialized) {
            sizeInitialized = true;
            fitContentToWidth();
        }
        this.refreshVisiblePages();
    }

    //--------------------------------------------------------------------------------------------
    public final boolean isFitPage() {
        float error = 0.001f;
        return Math.abs(matrixValues[0] - fitScale) < error;
    }

    public final boolean isFitContent() {
        // True when no page is visible.
        boolean fit = true;

        float error = 0.001f;
        ListIterator<PageItem> it = pages.listIterator();
        while (it.hasNext()) {
            PageItem p = it.next();
            RectF bounds = p.bounds;
            if (isRectVisible(bounds)) {
                fit = Math.abs(bounds.left) < error && Math.abs(bounds.right - getWidth()) < error;
                break;
            }
        }
        return fit;
    }

    public void setFitContent() {
        fitContentToWidth();
    }

    public void setFitPage() {
        setScale(fitScale);
    }

    public void setOnScaleChangeListener(ZoomContracts.ZoomListener listener) {
        scaleListener = listener;
    }

    public void setScale(float zoom) {
        // Converts the absolute zoom into a ratio against the current scale, zooms about the view
        // centre, then removes any gap.
        float ratio = zoom / matrixValues[0];
        applyZoom(ratio, getWidth() / 2f, getHeight() / 2f, false);
        this.clampContentPosition();
    }

}
