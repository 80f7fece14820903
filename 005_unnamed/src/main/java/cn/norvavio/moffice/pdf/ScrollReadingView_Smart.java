/*
 * Manages bitmaps for the scrolling reader's held PageItems: full-page renders at each page's base
 * scale, region renders of the visible part at the current zoom, and removal of pages that scroll
 * away. renderPending is set when a request goes out and cleared by the render callbacks.
 * refreshVisiblePages issues no region request while the flag is set.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ListIterator;

public abstract class ScrollReadingView_Smart extends ScrollReadingView_Base
{
    static final String TAG;
    private Matrix transformMatrix;
    private boolean renderPending;

    static
    {
        TAG = ScrollReadingView_Smart.class.getSimpleName();
    }

    public ScrollReadingView_Smart(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        transformMatrix = new Matrix();
    }

    /**
     * Recycles a slot's page and thumbnail bitmaps and nulls the fields, so they are not drawn or
     * recycled again.
     */
    private static void recycleSlot(PageItem slot)
    {
        if (slot.bitmap != null)
        {
            slot.bitmap.recycle();
            slot.bitmap = null;
            System.gc();
        }
        if (slot.thumbnail != null && slot.thumbnail.bitmap != null)
        {
            slot.thumbnail.bitmap.recycle();
            slot.thumbnail.bitmap = null;
            System.gc();
        }
    }

    protected final void refreshVisiblePages()
    {
        PageItem slot;
        for (ListIterator<PageItem> iterator = pages.listIterator(); iterator.hasNext();)
        {
            slot = iterator.next();
            RectF bounds = slot.bounds;
            if (slot.page == null)
                continue;
            if (isRectVisible(bounds)) {
                if (!renderPending)
                {
                    // The visible area is the view grown by 100 pixels on each side, then cut down
                    // to the page's on-screen bounds.
                    RectF visible = new RectF(-100F, -100F, getWidth() + 100, getHeight() + 100);
                    visible.intersect(slot.bounds);
                    RectF cache = new RectF();
                    matrixValues[5] = slot.offsetY;
                    matrixValues[2] = slot.offsetX;
                    float scale = matrixValues[0];
                    boolean rendered = true;
                    // A thumbnail counts only if it was rendered at the current zoom (within
                    // 0.001) and covers the visible area to within 50 pixels on each side; in that
                    // case no request is made.
                    if (slot.thumbnail != null && Math.abs(slot.thumbnail.scale - scale) < 0.001F)
                    {
                        cache.set(slot.thumbnail.bounds);
                        transformMatrix.setValues(matrixValues);
                        transformMatrix.mapRect(cache);
                        // the cached region already covers the visible area
                        if (cache.top - visible.top < 50F && cache.left - visible.left < 50F && cache.bottom - visible.bottom > -50F && cache.right - visible.right > -50F)
                            rendered = false;
                    }
                    if (rendered)
                    {
                        // Maps the visible area back into page units by undoing translation and
                        // scale; for example, scale 2, offsetX 100 and visible.left 300 give
                        // cache.left 100.
                        cache.left = (visible.left - matrixValues[2]) / matrixValues[0];
                        cache.right = (visible.right - matrixValues[2]) / matrixValues[0];
                        cache.top = (visible.top - matrixValues[5]) / matrixValues[4];
                        cache.bottom = (visible.bottom - matrixValues[5]) / matrixValues[4];
                        // Sets the translation to minus the region origin times scale (-200 in
                        // that example), so the region's corner lands at the bitmap origin.
                        matrixValues[2] -= cache.left * matrixValues[0] + matrixValues[2];
                        matrixValues[5] -= cache.top * matrixValues[4] + matrixValues[5];
                        transformMatrix.setValues(matrixValues);
                        renderPageRegion(slot.page, slot.pageIndex, transformMatrix, cache, matrixValues[0], visible.width(), visible.height());
                    }
                    // Once a request goes out, later visible slots in this pass are skipped. When
                    // a thumbnail sufficed, the flag stays false, so the next slot may still be
                    // checked.
                    renderPending = rendered;
                }
                continue;
            }
            // Thumbnails of pages more than 100 pixels off screen are dropped to free memory.
            if ((bounds.bottom < -100F || bounds.top > getHeight() + 100) && slot.thumbnail != null)
            {
                if (slot.thumbnail.bitmap != null)
                {
                    slot.thumbnail.bitmap.recycle();
                    slot.thumbnail.bitmap = null;
                    System.gc();
                }
                slot.thumbnail = null;
            }
        }

    }

    protected final void trimPages()
    {
        if (pages.size() > 0)
        {
            do
            {
                // At least three pages are kept. The first is removed while the second lies
                // entirely above the view, and the last is removed while the one before it starts
                // at or below the bottom edge.
                if (pages.size() <= 3 || pages.get(1).bounds.bottom > 0F)
                    break;
                recycleSlot(pages.getFirst());
                pages.removeFirst();
            } while (true);
            do
            {
                if (pages.size() <= 3 || pages.get(pages.size() - 2).bounds.top < getHeight())
                    break;
                recycleSlot(pages.getLast());
                pages.removeLast();
            } while (true);
            PageItem first = pages.getFirst();
            PageItem last = pages.getLast();
            RectF bounds = first.bounds;
            // At most one neighbour is requested per call, and the next page takes precedence.
            // Requests stay within getPageCount at the end and above page 1 at the start.
            if (last.bounds.top < getHeight() && last.pageIndex < getPageCount())
                requestAdjacentPage(last.pageIndex + 1);
            else
            if (bounds.bottom > 0F && first.pageIndex > 1)
                requestAdjacentPage(first.pageIndex - 1);
        }
    }

    protected final void renderNextPending()
    {
        ListIterator<PageItem> iterator = pages.listIterator();
        PageItem slot;
        do
        {
            if (!iterator.hasNext())
            {
                slot = null;
                break;
            }

            slot = iterator.next();
            // Picks the first held page, top to bottom, that has no full-page bitmap yet, and
            // renders it at its base scale.
            if (slot.bitmap == null && slot.page != null)
                break;
        } while (true);
        if (slot != null)
        {
            renderPending = true;
            renderPage(slot.page, slot.pageIndex, slot.baseScale);
        }
    }

    @Override
    public void onBitmapRendered(BitmapLoader.RenderResult result)
    {
        renderPending = false;
    }

    @Override
    public void onThumbnailRendered(BitmapLoader.RenderResult result)
    {
        renderPending = false;
    }

}
