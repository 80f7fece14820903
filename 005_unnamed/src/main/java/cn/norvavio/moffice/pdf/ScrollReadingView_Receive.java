/*
 * Adds page loading and render-result handling to the scrolling reader. goToPage clears the page
 * list and loads a target page. onPageLoaded seeds the list with that page, then stacks each later
 * load directly above or below the held range, and each load ends by clamping, trimming and asking
 * for the next missing bitmap. The two render callbacks store finished full-page bitmaps and
 * region thumbnails on the matching PageItem, then let the superclass clear its pending flag
 * before more work is requested.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.ListIterator;

public abstract class ScrollReadingView_Receive extends ScrollReadingView_Geometric {

    private boolean layoutLoaded;
    private int targetPage;
    private boolean suppressLayout;
    private float offsetX;
    private float offsetY;
    private int screenWidth;

    public ScrollReadingView_Receive(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
    }

    /**
     * Returns a scale that fits a page into the screen width without enlarging it: a 2160-wide
     * page on a 1080-pixel screen gets 0.5, and any page no wider than the screen gets 1.0.
     */
    private float calcFitScale(float width) {
        if (width <= screenWidth) {
            return 1.0F;
        } else {
            return screenWidth / width;
        }
    }

    @Override
    protected final void goToPage(int page, float offsetX, float offsetY, boolean suppressLayout) {
        this.suppressLayout = suppressLayout;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Clearing pages first makes the next load take the empty-list branch of onPageLoaded,
        // where only targetPage is accepted and placed at the given offsets.
        pages.clear();
        targetPage = page;
        resetCurrentPage();
        loadPage(page);
    }

    public final void showPage(int page) {
        goToPage(page, 0F, 0F, false);
    }

    @Override
    public final void onPageLoaded(final PageLoadService.LoadedPage load) {
        if (pages.size() > 0) {
            PageItem first = pages.getFirst();
            PageItem last = pages.getLast();
            PageItem item = new PageItem();
            item.page = load.page;
            item.pageIndex = load.pageIndex;
            item.width = load.width;
            item.height = load.height;
            item.baseScale = calcFitScale(load.width);
            float pageHeight = load.height;
            float pageWidth = load.width;
            // matrixValues follows Android Matrix order, so index 4 is the vertical scale and
            // index 0 the horizontal scale; the offsets below are therefore in screen units.
            float offyRelative = super.matrixValues[4];
            float offxRelative = super.matrixValues[0];
            if (pageHeight > basePageHeight) {
                basePageHeight = pageHeight;
                updateFitScale();
            }
            if (pageWidth > basePageWidth) {
                basePageWidth = pageWidth;
                updateFitScale();
            }

            if (load.pageIndex == first.pageIndex - 1) {
                // previous page
                item.offsetY = first.offsetY - (pageHeight + 5) * offyRelative;
                item.offsetX = first.offsetX + (first.width - load.width) * offxRelative / 2;
                layoutPageItem(item);
                pages.addFirst(item);
            } else if (load.pageIndex == last.pageIndex + 1) {
                // next page
                item.offsetY = last.offsetY + (last.height + 5) * offyRelative;
                item.offsetX = last.offsetX + (last.width - load.width) * offxRelative / 2;
                layoutPageItem(item);
                pages.addLast(item);
            } else if (load.pageIndex <= last.pageIndex && load.pageIndex >= first.pageIndex) {
                for (ListIterator<PageItem> iterator = pages.listIterator(); iterator.hasNext();) {
                    PageItem it = iterator.next();
                    if (it.pageIndex == load.pageIndex) {
                        it.page = load.page;
                        break;
                    }
                }
            }
        } else {
            // Loads left over from an earlier goToPage are ignored until the target page arrives.
            if (load.pageIndex != targetPage) {
                return;
            }
            PageItem item = new PageItem();
            item.page = load.page;
            item.pageIndex = load.pageIndex;
            item.offsetY = offsetY;
            item.offsetX = offsetX;
            item.width = load.width;
            item.height = load.height;
            item.baseScale = calcFitScale(load.width);
            layoutPageItem(item);
            basePageWidth = load.page.getWidth();
            basePageHeight = load.page.getHeight();
            pages.addLast(item);
            // Fit scaling and width fitting wait until the view size is known. suppressLayout
            // skips width fitting here, and position clamping below, so the caller's offsets
            // stand.
            if (sizeInitialized) {
                updateFitScale();
                if (!suppressLayout) {
                    fitContentToWidth();
                }
            }
            updateCurrentPage();
            notifyReaderRefresh();
        }

        if (!suppressLayout) {
            clampContentPosition();
        }
        trimPages();
        renderNextPending();
    }

    @Override
    public final void onThumbnailRendered(BitmapLoader.RenderResult result) {
        if (result.bitmap != null) {
            for (ListIterator<PageItem> iterator = pages.listIterator(); iterator.hasNext();) {
                PageItem page = iterator.next();
                if (page.pageIndex == result.pageIndex) {
                    // Thumbnails are region renders. The page-space region and scale stored here
                    // let refreshVisiblePages judge whether the cached region still covers the
                    // view.
                    if (page.thumbnail == null) {
                        page.thumbnail = new Thumbnail();
                    }
                    page.thumbnail.bitmap = result.bitmap;
                    page.thumbnail.bounds = result.region;
                    page.thumbnail.pageIndex = result.pageIndex;
                    page.thumbnail.scale = result.scale;
                    break;
                }
            }

        }
        // The superclass clears the pending flag before refreshVisiblePages runs, so a new region
        // can be requested straight away.
        super.onThumbnailRendered(result);
        refreshVisiblePages();
        invalidate();
    }

    @Override
    public final void onBitmapRendered(BitmapLoader.RenderResult result) {
        if (pages.size() > 0) {
            if (result.bitmap != null) {
                PageItem first = pages.getFirst();
                PageItem last = pages.getLast();
                PageItem page;
                if (result.pageIndex >= first.pageIndex && result.pageIndex <= last.pageIndex) 
                    for (ListIterator<PageItem> iterator = pages.listIterator(); iterator.hasNext();) {
                        page = iterator.next();
                        if (page.pageIndex == result.pageIndex) {
                            page.bitmap = result.bitmap;
                            // The first full-page bitmap stored triggers notifyScrollStart once
                            // per view.
                            if (!layoutLoaded) {
                                notifyScrollStart();
                                layoutLoaded = true;
                            }
                            break;
                        }
                    }

            }
            // With no pages held, the whole result is ignored, including the superclass call.
            super.onBitmapRendered(result);
            renderNextPending();
            if (sizeInitialized) {
                refreshVisiblePages();
            }
            invalidate();
        }
    }
}
