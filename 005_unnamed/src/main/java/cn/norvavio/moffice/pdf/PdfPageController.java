/*
 * Drives page navigation by combining PageLoadService, which supplies page objects, BitmapLoader,
 * which renders them, and PageCurlView, which animates the flip. slots holds the previous, current
 * and next page with their bitmaps. goToPage flips at once when the neighbour's bitmap is ready;
 * otherwise it enters a loading state in which onPageLoaded and onBitmapRendered wait for the
 * target before flipping. After each flip, commitPage schedules a view-sized region render whose
 * result arrives through onThumbnailRendered and replaces the current bitmap once no flip is
 * running. setService must be called before navigating.
 */
package cn.norvavio.moffice.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import unnamed.RecordingCanvas;

class PdfPageController implements BitmapLoader.RenderListener, PageLoadService.PageLoadListener, PageCurlView.PageCurlListener
{

    private static final String TAG = PdfPageController.class.getSimpleName();
    private ReadingView readingView;
    private PageCurlView pageView;
    private ProgressBar progressBar;
    PageLoadService pageLoader;
    BitmapLoader pageRenderer;
    /**
     * Latest bitmap from onThumbnailRendered, with a null page; it is used only while its
     * pageIndex equals currentPage.
     */
    private PageHolder pendingPage;
    /**
     * True while one render is outstanding; requestRender never issues a second.
     */
    private boolean renderRequested;
    private int currentPage = -1;
    /**
     * Page being navigated to; during loading it differs from currentPage.
     */
    private int targetPage;
    private boolean forward;
    /**
     * A flip within 800 ms of the previous one counts as rapid, which delays the region render.
     */
    private long lastFlipTime = 0L;
    private boolean rapidFlip = false;
    /**
     * Index 0 is currentPage-1, index 1 is currentPage and index 2 is currentPage+1, matching the
     * service's window.
     */
    private PageHolder slots[] = {
        null, null, null
    };
    private Bitmap bitmaps[] = {
        null, null, null
    };
    /**
     * True between onFlipStart and onFlipEnd; pending bitmaps wait until it clears.
     */
    private boolean scrolling = false;
    private boolean hasPendingPage = false;
    private int pageCount;
    Handler uiHandler;

    PdfPageController(ReadingView readingview, PageCurlView pagecurlview)
    {
        uiHandler = new Handler() {

            @Override
            public final void handleMessage(Message message)
            {
                // Only a request for the page still targeted is served, so one made stale by a
                // later flip is dropped.
                if (message.what == 0 && targetPage == message.arg1)
                {
                    if (readingView.getWidth() > 0 && readingView.getHeight() > 0)
                    {
                        PageHolder pageholder = (PageHolder)message.obj;
                        pageRenderer.requestRegionBitmap(pageholder.page, pageholder.pageIndex, readingView.getViewMatrix(), new RectF(), 0.0F, readingView.getWidth(), readingView.getHeight());
                        return;
                    } else
                    {
                        // With a zero-sized view the request is retried after 800 ms; a copy is
                        // sent because the handler recycles the original after dispatch.
                        uiHandler.sendMessageDelayed(Message.obtain(message), 800L);
                        return;
                    }
                } else
                {
                    return;
                }
            }

        };
        readingView = readingview;
        pageView = pagecurlview;
        // Its enabled flag serves as the loading state read by isLoading and by the render
        // callbacks.
        progressBar = new ProgressBar(readingview.getContext());
        progressBar.setIndeterminate(true);
        // Registers this controller for onFlipStart and onFlipEnd.
        pagecurlview.listener = this;
    }

    private void requestRender()
    {
        if (renderRequested)
            return;
        // While loading, the target page is rendered before anything else, whichever slot holds
        // it.
        if (progressBar.isEnabled())
        {
            for (int i = 0; i < 3; i++)
            {
                PageHolder holder = slots[i];
                if (holder != null && holder.pageIndex == targetPage && holder.page != null)
                {
                    pageRenderer.requestPageBitmap(holder.page, targetPage);
                    renderRequested = true;
                    return;
                }
            }

        }
        // Otherwise the first slot, scanning previous, current, next, that has a page but no
        // bitmap is rendered.
        for (int j = 0; j < 3; j++)
        {
            PageHolder holder = slots[j];
            if (holder != null && holder.bitmap == null && holder.page != null)
            {
                pageRenderer.requestPageBitmap(holder.page, holder.pageIndex);
                renderRequested = true;
                return;
            }
        }

    }

    private void pushBitmaps()
    {
        bitmaps[0] = slots[0] != null ? slots[0].bitmap : null;
        bitmaps[1] = slots[1] != null ? slots[1].bitmap : null;
        bitmaps[2] = slots[2] != null ? slots[2].bitmap : null;
        // The pending bitmap replaces the current one only if, on each axis, the page matrix maps
        // it smaller than the view or covering the view fully. With a 1080-pixel-wide view, a
        // mapped span of 0 to 1200 or of 100 to 1150 passes, but 200 to 1400 does not.
        if (pendingPage != null && currentPage == pendingPage.pageIndex)
        {
            Matrix matrix = readingView.getPageMatrix();
            RectF bitmapRect = new RectF(0.0F, 0.0F, pendingPage.bitmap.getWidth(), pendingPage.bitmap.getHeight());
            matrix.mapRect(bitmapRect);
            if ((bitmapRect.width() < (float)readingView.getWidth() || bitmapRect.left <= 0.0F && bitmapRect.right >= (float)readingView.getWidth()) && (bitmapRect.height() < (float)readingView.getHeight() || bitmapRect.top <= 0.0F && bitmapRect.bottom >= (float)readingView.getHeight()))
                bitmaps[1] = pendingPage.bitmap;
        }
        // The page matrix is used only for the pending bitmap; slot bitmaps are shown with the
        // view matrix.
        if (pendingPage == null || bitmaps[1] != pendingPage.bitmap)
            pageView.setDisplayMatrix(new Matrix(readingView.getViewMatrix()));
        else
            pageView.setDisplayMatrix(new Matrix(readingView.getPageMatrix()));
        pageView.setBitmaps(bitmaps);
    }

    private void commitPage()
    {
        // A queued region render for an earlier page is cancelled before the new one is scheduled.
        uiHandler.removeMessages(0);
        PageHolder holder = slots[1];
        // Called after the slots are shifted, so slots[1] already holds the target page.
        readingView.setBitmap(holder.bitmap, targetPage > currentPage);
        Message message = Message.obtain(uiHandler, 0, targetPage, 0, slots[1]);
        if (rapidFlip)
            uiHandler.sendMessageDelayed(message, 800L);
        else
            uiHandler.sendMessage(message);
        lastFlipTime = System.currentTimeMillis();
        currentPage = targetPage;
        readingView.reloadPages();
    }

    private void flushPendingPage()
    {
        // Deferred during a flip; onFlipEnd calls this again. The flag is cleared even when the
        // pending bitmap belongs to another page.
        if (!hasPendingPage || scrolling)
            return;
        if (pendingPage != null && pendingPage.pageIndex == currentPage)
        {
            pageView.setCurrentBitmap(pendingPage.bitmap);
            readingView.resetZoom();
            readingView.invalidate();
        }
        hasPendingPage = false;
    }

    @Override
    public final void onFlipEnd()
    {
        scrolling = false;
        pageView.setCurrentBitmap((Bitmap)null);
        flushPendingPage();
    }

    @Override
    public final void onFlipStart()
    {
        scrolling = true;
    }

    public final void renderCurrent()
    {
        PageHolder holder = slots[1];
        if (holder != null && holder.page != null)
            pageRenderer.requestRegionBitmap(holder.page, holder.pageIndex, readingView.getViewMatrix(), new RectF(), 0.0F, readingView.getWidth(), readingView.getHeight());
    }

    public final void cancelPendingRender()
    {
        hasPendingPage = false;
    }

    public final boolean isLoading()
    {
        return progressBar.isEnabled();
    }

    public final boolean isDocumentOpen()
    {
        return pageLoader.hasDocument();
    }

    public final boolean hasCurrentPage()
    {
        return slots[1] != null;
    }

    public final float getCurrentPageWidth()
    {
        // Callers must check hasCurrentPage and that the current bitmap exists, since both are
        // dereferenced.
        return slots[1].bitmap.getWidth();
    }

    public final float getCurrentPageHeight()
    {
        return slots[1].bitmap.getHeight();
    }

    @Override
    public final void onBitmapRendered(BitmapLoader.RenderResult renderresult)
    {
        if (progressBar.isEnabled())
        {
            // During loading, renders of other pages are discarded and the target is requested
            // instead.
            if (renderresult.pageIndex != targetPage)
            {
                renderRequested = false;
                requestRender();
                return;
            }
            // onPageLoaded put the target into slot 2 when moving forward and into slot 0 when
            // moving back, even for a jump.
            if (targetPage > currentPage)
            {
                if (slots[2] == null)
                    return;
                slots[2].bitmap = renderresult.bitmap;
            } else
            {
                if (slots[0] == null)
                    return;
                slots[0].bitmap = renderresult.bitmap;
            }
            assert currentPage != targetPage;
            if (targetPage > currentPage)
            {
                pushBitmaps();
                if (forward)
                    pageView.flipToTopRight();
                else
                    pageView.flipToBottomRight();
                // For a jump such as page 3 to 7, the target becomes current and both neighbours
                // are cleared, since they belong to the old position.
                if (currentPage + 1 == targetPage)
                {
                    slots[0] = slots[1];
                    slots[1] = slots[2];
                    slots[2] = null;
                } else
                {
                    slots[1] = slots[2];
                    slots[0] = null;
                    slots[2] = null;
                }
            } else
            {
                pushBitmaps();
                if (forward)
                    pageView.flipToTopLeft();
                else
                    pageView.flipToBottomLeft();
                if (currentPage - 1 == targetPage)
                {
                    slots[2] = slots[1];
                    slots[1] = slots[0];
                    slots[0] = null;
                } else
                {
                    slots[1] = slots[0];
                    slots[0] = null;
                    slots[2] = null;
                }
            }
            commitPage();
            // Loading ends only after commitPage has moved currentPage to the target.
            progressBar.setEnabled(false);
        } else
        if (renderresult.pageIndex == currentPage - 1)
        {
            // Outside loading, only bitmaps for the two neighbours are kept; others are dropped.
            if (slots[0] != null)
                slots[0].bitmap = renderresult.bitmap;
        } else
        if (renderresult.pageIndex == currentPage + 1)
        {
            if (slots[2] != null)
                slots[2].bitmap = renderresult.bitmap;
        }
        // Every result frees the render slot and starts the next render, so slots fill one page at
        // a time.
        renderRequested = false;
        requestRender();
    }

    @Override
    public final void onPageLoaded(PageLoadService.LoadedPage loadedpage)
    {
        if (loadedpage == null)
            return;
        // While loading, only the target page is accepted. Otherwise, only pages one before or
        // after the current page are placed into slot 0 or 2, and the current page is never
        // replaced here.
        if (progressBar.isEnabled())
        {
            if (loadedpage.pageIndex != targetPage)
                return;
            if (targetPage > currentPage)
                slots[2] = new PageHolder(loadedpage.page, null, targetPage);
            else
                slots[0] = new PageHolder(loadedpage.page, null, targetPage);
        } else
        if (loadedpage.pageIndex == currentPage - 1)
            slots[0] = new PageHolder(loadedpage.page, null, loadedpage.pageIndex);
        else
        if (loadedpage.pageIndex == currentPage + 1)
            slots[2] = new PageHolder(loadedpage.page, null, loadedpage.pageIndex);
        requestRender();
    }

    @Override
    public final void onThumbnailRendered(BitmapLoader.RenderResult renderresult)
    {
        pendingPage = new PageHolder(null, renderresult.bitmap, renderresult.pageIndex);
        hasPendingPage = true;
        flushPendingPage();
    }

    public final void prevPage(boolean forward)
    {
        goToPage(currentPage - 1, forward);
    }

    public final void nextPage(boolean forward)
    {
        goToPage(currentPage + 1, forward);
    }

    private void goToPage(int page, boolean forward)
    {
        // Out-of-range indexes, such as 0 from prevPage on page 1, only reload the view.
        if (page <= 0 || page > pageCount)
        {
            readingView.reloadPages();
            return;
        }
        if (page == currentPage)
            return;
        this.forward = forward;
        targetPage = page;
        long now = System.currentTimeMillis();
        rapidFlip = now - lastFlipTime < 800L;
        lastFlipTime = now;
        // E.g. on page 4, a move to 5 flips at once only if slots[2] has a bitmap; a move to 9
        // always loads first.
        if (Math.abs(currentPage - targetPage) > 1 || currentPage + 1 == targetPage && (slots[2] == null || slots[2].bitmap == null) || currentPage - 1 == targetPage && (slots[0] == null || slots[0].bitmap == null))
        {
            progressBar.setEnabled(true);
            pageLoader.loadPageAndNeighbors(targetPage);
            return;
        }
        // pushBitmaps runs before the shift so the animation shows the old previous, current and
        // next arrangement.
        if (currentPage + 1 == targetPage)
        {
            pushBitmaps();
            if (forward)
                pageView.flipToTopRight();
            else
                pageView.flipToBottomRight();
            slots[0] = slots[1];
            slots[1] = slots[2];
            slots[2] = null;
        } else
        {
            pushBitmaps();
            if (forward)
                pageView.flipToTopLeft();
            else
                pageView.flipToBottomLeft();
            slots[2] = slots[1];
            slots[1] = slots[0];
            slots[0] = null;
        }
        // The service is told the new position before commitPage changes currentPage.
        pageLoader.loadPageAndNeighbors(targetPage);
        commitPage();
    }

    public final void setService(PageLoadService pageloadservice, BitmapLoader bitmaploader)
    {
        pageLoader = pageloadservice;
        pageRenderer = bitmaploader;
        pageLoader.setListener(this);
        pageRenderer.setListener(this);
        // pageCount is copied once here from the service.
        pageCount = pageloadservice.getPageCount();
    }

    public static final class PageHolder
    {

        public RecordingCanvas page;
        public Bitmap bitmap;
        public int pageIndex;

         PageHolder(RecordingCanvas page, Bitmap bitmap, int pageIndex)
        {
            this.page = page;
            this.bitmap = bitmap;
            this.pageIndex = pageIndex;
        }
    }

}
