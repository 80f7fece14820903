/*
 * Keeps rendered bitmaps for the page before, at and after a current page index, rendering them
 * one at a time on a background looper thread. Results come back as messages on the thread whose
 * looper this handler is bound to. Navigation rotates the three-slot array and shifts two bit
 * masks in step, so a bitmap that is still rendering or already drawn follows its page into its
 * new slot. Each finished render clears the single in-flight flag and starts the next missing
 * slot, current first. setViewSize must succeed before any request, and dispose ends the thread.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.CanvasRenderer2;

/**
 * A three-bitmap based page cache used in print preview.
 */
public class PageCache extends Handler {
    static final String TAG = PageCache.class.getSimpleName();

    interface CacheListener {
        void onCacheUpdated();
    }

    // Slots in the bitmap array: previous, current and next page.
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_CURRENT = 1;
    private static final int SIDE_RIGHT = 2;

    // Flag bits: 4 marks the previous page, 2 the current one, 1 the next one.
    private static final int LOADING_LEFT = 4;
    private static final int LOADING_CURRENT = 2;
    private static final int LOADING_RIGHT = 1;
    private static final int LOADING_ANY = LOADING_LEFT | LOADING_CURRENT | LOADING_RIGHT;

    /**
     * What codes sent by RenderThread; arg1 carries the page index and arg2 the generation the
     * request was made in.
     */
    private static final int MSG_RENDER_FAILED = 0;
    private static final int MSG_PAGE_RENDERED = 2;

    /**
     * Unknown until a render fails; while it is Integer.MAX_VALUE every non-negative index passes
     * isValidIndex.
     */
    private int pageCount = Integer.MAX_VALUE;
    /**
     * Bumped by reset; results tagged with an older generation neither mark a slot ready nor
     * change pageCount.
     */
    private int generation;
    /**
     * -1 before the first goToPage, so no page counts as current.
     */
    private int currentIndex = -1;
    private int loadedCount;
    private int width;
    private int height;
    /**
     * loadingMask marks slots whose render was requested, readyMask slots whose render finished;
     * both use the LOADING_* bits.
     */
    private int loadingMask = 0;
    private int readyMask = 0;

    private Bitmap[] bitmaps = { null, null, null };

    private RenderThread renderThread;
    /**
     * True while one render is in flight; the request methods start nothing until a result message
     * clears it.
     */
    private boolean loading;
    private CacheListener listener;

    public PageCache(CanvasRenderer2 renderer) {
        renderThread = new RenderThread(renderer, this);
        renderThread.start();
    }

    public final void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public final boolean isSizeSet() {
        return width != 0 && height != 0;
    }

    public final Bitmap getPreviousBitmap() {
        return getBitmapAt(currentIndex - 1);
    }

    public final Bitmap getCurrentBitmap() {
        return getBitmapAt(currentIndex);
    }

    public final Bitmap getNextBitmap() {
        return getBitmapAt(currentIndex + 1);
    }

    public final void moveToNext() {
        goToPage(currentIndex + 1);
    }

    public final void moveToPrevious() {
        goToPage(currentIndex - 1);
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Takes a size only while none is stored, in portrait order: a 1200 x 800 view stores width
     * 800, height 1200. Later calls keep the first size; the result says whether a usable size is
     * stored.
     */
    public final boolean setViewSize(float viewWidth, float viewHeight) {
        if ((width == 0 || height == 0) && viewWidth > 0 && viewHeight > 0) {
            if (viewWidth < viewHeight) {
                width = (int) viewWidth;
                height = (int) viewHeight;
            } else {
                width = (int) viewHeight;
                height = (int) viewWidth;
            }
        }
        return width > 0 && height > 0;
    }

    /**
     * Recycling takes each bitmap's lock, which the render thread holds while drawing, so it waits
     * for a draw in progress.
     */
    public final void dispose() {
        renderThread.quit();
        recycleBitmap(bitmaps[0]);
        recycleBitmap(bitmaps[1]);
        recycleBitmap(bitmaps[2]);
        bitmaps[0] = null;
        bitmaps[1] = null;
        bitmaps[2] = null;

        System.gc();
    }

    /**
     * Reuses slots for targets one or two pages away: going from 4 to 6, the old next page 5
     * becomes the previous page and only the current slot needs rendering. Moving back one makes
     * the old previous page current. Longer jumps clear all flags and render into the kept
     * bitmaps; out-of-range targets and the current page do nothing.
     */
    public final void goToPage(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        int d = currentIndex - index;
        switch (d) {
        case 0:
            return;
        case -2:
            shiftForward();
            shiftForward();
            requestCurrent();
            break;
        case -1:
            shiftForward();
            requestCurrentFirst();
            break;
        case 1:
            shiftBackward();
            requestAny();
            break;
        case 2:
            shiftBackward();
            shiftBackward();
            requestCurrent();
            break;
        default:
            clearFlags();
            currentIndex = index;
            requestCurrent();
        }
    }

    /**
     * Drops all loading and ready marks and re-renders current, then next, then previous into the
     * existing bitmaps.
     */
    public final void reload() {
        clearFlags();
        requestCurrentFirst();
    }

    /**
     * Forgets position and page count and bumps generation so earlier results go stale; a goToPage
     * is needed to start rendering again.
     */
    public final void reset() {
        clearFlags();
        currentIndex = -1;
        loadedCount = 0;
        pageCount = Integer.MAX_VALUE;
        generation++;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
        case MSG_PAGE_RENDERED:
            // The in-flight render has ended, so the next missing slot starts even if this result
            // is stale.
            loading = false;
            requestCurrentFirst();

            final int gen = msg.arg2;
            if (gen == generation) {
                final int index = msg.arg1;
                boolean changed = true;
                // The page's distance from the current index picks its slot. Example: page 5
                // requested as next while current was 4, then the user moved to 5; d = 0 sets the
                // current bit. Pages outside the window are not marked.
                int d = currentIndex - index;
                switch (d) {
                case 0:
                    readyMask |= LOADING_CURRENT;
                    break;
                case -1:
                    readyMask |= LOADING_RIGHT;
                    break;
                case 1:
                    readyMask |= LOADING_LEFT;
                    break;
                default:
                    changed = false;
                }
                if (changed) {
                    // A new highest page: rendering page 6 with loadedCount 4 raises it to 7.
                    if (msg.arg1 + 1 > loadedCount) {
                        loadedCount = msg.arg1 + 1;
                        notifyListener(1);
                    }
                    notifyListener(what);
                }
            }
            break;
        case MSG_RENDER_FAILED:
            loading = false;

            // A page that could not be rendered marks the end of the document.
            final int pageCount = msg.arg1;
            final int generation = msg.arg2;
            if (generation == this.generation) {
                // The failed index becomes the count: a failure at index 7 leaves pages 0 to 6
                // valid.
                this.pageCount = pageCount;
            }
            requestAny();
            break;
        }
    }

    /**
     * Every request method returns loading, so each chain stops at the first request that starts
     * or finds a render in flight. requestAny tries previous before next; requestCurrentFirst does
     * the reverse.
     */
    private boolean requestAny() {
        return requestCurrent() || requestPrevious() || requestNext();
    }

    private boolean requestCurrentFirst() {
        return requestCurrent() || requestNext() || requestPrevious();
    }

    /**
     * The three request methods render only when nothing is in flight, the slot isn't already
     * requested and its page is in range.
     */
    private boolean requestNext() {
        if (!loading && !hasFlag(loadingMask, LOADING_RIGHT)
                && isValidIndex(currentIndex + 1)) {
            Bitmap bitmap = getOrCreateBitmap(SIDE_RIGHT);
            renderThread.renderPage(bitmap, currentIndex + 1, generation);
            loadingMask |= LOADING_RIGHT;
            loading = true;
        }
        return loading;
    }

    private boolean requestPrevious() {
        if (!loading && !hasFlag(loadingMask, LOADING_LEFT)
                && isValidIndex(currentIndex - 1)) {
            Bitmap bitmap = getOrCreateBitmap(SIDE_LEFT);
            renderThread.renderPage(bitmap, currentIndex - 1, generation);
            loadingMask |= LOADING_LEFT;
            loading = true;
        }
        return loading;
    }

    private boolean requestCurrent() {
        if (!loading && !hasFlag(loadingMask, LOADING_CURRENT)
                && isValidIndex(currentIndex)) {
            Bitmap bitmap = getOrCreateBitmap(SIDE_CURRENT);
            renderThread.renderPage(bitmap, currentIndex, generation);
            loadingMask |= LOADING_CURRENT;
            loading = true;
        }
        return loading;
    }

    /**
     * The old previous bitmap is reused as the new next slot. The masks shift left so next becomes
     * current and current becomes previous, and masking drops the old previous bit, leaving the
     * new next slot unrequested.
     */
    private void shiftForward() {
        Bitmap bitmap = bitmaps[0];
        bitmaps[0] = bitmaps[1];
        bitmaps[1] = bitmaps[2];
        bitmaps[2] = bitmap;

        currentIndex++;

        loadingMask <<= 1;
        loadingMask &= LOADING_ANY;
        readyMask <<= 1;
        readyMask &= LOADING_ANY;
    }

    /**
     * Mirror of shiftForward: the right shift drops the next bit and leaves the new previous slot
     * unrequested.
     */
    private void shiftBackward() {
        Bitmap bitmap = bitmaps[2];
        bitmaps[2] = bitmaps[1];
        bitmaps[1] = bitmaps[0];
        bitmaps[0] = bitmap;

        currentIndex--;

        loadingMask >>= 1;
        readyMask >>= 1;
    }

    private void clearFlags() {
        readyMask = 0;
        loadingMask = 0;
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so the size must be set first.
     */
    private Bitmap getOrCreateBitmap(int index) {
        if (bitmaps[index] == null) {
            bitmaps[index] = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        }
        return bitmaps[index];
    }

    private static boolean hasFlag(int bits, int flag) {
        return (bits & flag) == flag;
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (bitmap) {
                bitmap.recycle();
            }
        }
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < pageCount;
    }

    /**
     * Only the current page or a direct neighbour whose slot is ready yields a bitmap; otherwise
     * null, which callers treat as not yet available.
     */
    private Bitmap getBitmapAt(int index) {
        Bitmap bitmap = null;
        if (isValidIndex(index)) {
            switch (currentIndex - index) {
            case 1:
                if (hasFlag(readyMask, LOADING_LEFT)) {
                    bitmap = bitmaps[SIDE_LEFT];
                }
                break;
            case 0:
                if (hasFlag(readyMask, LOADING_CURRENT)) {
                    bitmap = bitmaps[SIDE_CURRENT];
                }
                break;
            case -1:
                if (hasFlag(readyMask, LOADING_RIGHT)) {
                    bitmap = bitmaps[SIDE_RIGHT];
                }
                break;
            }
        }
        return bitmap;
    }

    private void notifyListener(int msg) {
        if (listener != null) {
            listener.onCacheUpdated();
        }
    }

    /**
     * Runs a looper that draws pages into bitmaps through the renderer and posts each outcome to
     * handler.
     */
    static class RenderThread extends Thread {
        static final String TAG = RenderThread.class.getSimpleName();

        private CanvasRenderer2 renderer;
        private Handler handler;
        private Handler renderHandler;

        private static final int MSG_QUIT = -1;
        private static final int MSG_RENDER = 0;

        public RenderThread(CanvasRenderer2 renderer, Handler handler) {
            this.renderer = renderer;
            this.handler = handler;
        }

        /**
         * renderHandler exists only after run() has prepared the looper; earlier calls are
         * reposted to handler and retried, so a request right after start() is kept.
         */
        public final void renderPage(final Bitmap bitmap, final int index,
                final int generation) {
            if (renderHandler == null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        renderPage(bitmap, index, generation);
                    }
                });
            } else {
                Message.obtain(renderHandler, MSG_RENDER, index, generation,
                        bitmap).sendToTarget();
            }
        }

        public final void quit() {
            if (renderHandler == null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        quit();
                    }
                });
            } else {
                Message.obtain(renderHandler, MSG_QUIT).sendToTarget();
            }
        }

        @Override
        public void run() {
            Looper.prepare();

            renderHandler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MSG_QUIT:
                        Looper.myLooper().quit();
                        break;
                    case MSG_RENDER:
                        final Bitmap bitmap = (Bitmap) msg.obj;
                        final int index = msg.arg1;
                        final int generation = msg.arg2;

                        // The check repeats under the lock because dispose can recycle the bitmap
                        // between the two checks.
                        if (bitmap == null || bitmap.isRecycled()) {
                            break;
                        }
                        synchronized (bitmap) {
                            if (bitmap.isRecycled()) {
                                break;
                            }
                            // The outcome carries the requested index and generation; PageCache
                            // takes a failure as the end of the document.
                            if (renderer.drawToBitmap(bitmap, index, 3, 0xffeef2f5)) {
                                Message.obtain(handler, MSG_PAGE_RENDERED,
                                        index, generation).sendToTarget();
                            } else {
                                Message.obtain(handler, MSG_RENDER_FAILED,
                                        index, generation).sendToTarget();
                            }
                        }
                    }
                }
            };

            Looper.loop();
        }
    }
}
