/*
 * Renders page bitmaps off the UI thread. Request methods wrap a page and its sizing in a request
 * object and post it to the worker's Handler; the worker renders it and posts a RenderResult to
 * the result Handler, which passes it to the listener. Whole-page renders use message code 0 and
 * region renders use code 1 in both directions, and the page index travels in arg1. The thread
 * must be started, because each request blocks until run() has created the worker Handler.
 */
package cn.norvavio.moffice.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.RecordingCanvas;

/**
 * Worker thread with its own Looper. Requests run here, and results are posted to the thread that
 * constructed the loader. Requests made before run() creates `handler` wait for it.
 */
public final class BitmapLoader extends Thread
{
    public static interface RenderListener
    {
        public abstract void onBitmapRendered(RenderResult renderresult);
        public abstract void onThumbnailRendered(RenderResult renderresult);
    }

    public BitmapLoader()
    {
        // The no-argument Handler binds to the Looper of the thread calling the constructor, which
        // is why results arrive on that thread. The listener is read as each message is handled,
        // so it must be set before the first result comes back.
        resultHandler = new Handler() {

            @Override
            public final void handleMessage(Message message)
            {
                if (message.what == 0)
                {
                    listener.onBitmapRendered((RenderResult)message.obj);
                } else
                if (message.what == 1)
                {
                    listener.onThumbnailRendered((RenderResult)message.obj);
                }
            }
        };
    }

    public final void setListener(RenderListener listener)
    {
        this.listener = listener;
    }

    public final void requestPageBitmap(RecordingCanvas page, int pageIndex)
    {
        requestScaledBitmap(page, pageIndex, 1.0F);
    }

    public final void requestScaledBitmap(RecordingCanvas page, int pageIndex, float scale)
    {
        // Blocks until the worker Handler exists. Removing queued code 0 messages leaves only the
        // newest whole-page request waiting; a render already running is not affected.
        Handler handler = workerHandler();
        handler.removeMessages(0);
        PageRenderRequest request = new PageRenderRequest(page, scale);
        Message message = Message.obtain(handler, 0, pageIndex, 0, request);
        message.sendToTarget();
    }

    public final void requestRegionBitmap(RecordingCanvas page, int pageIndex, Matrix translation, RectF bounds, float scale, float width, float height)
    {
        Handler handler = workerHandler();
        // As with page requests, a newer region request replaces any queued one. The request
        // copies bounds and translation, so the caller may reuse its objects after this returns.
        handler.removeMessages(1);
        RegionRenderRequest request = new RegionRenderRequest(bounds, page, translation, scale, width, height);
        Message message = Message.obtain(handler, 1, pageIndex, 0, request);
        message.sendToTarget();
    }

    @Override
    public final void run()
    {
        // prepare() must come before the Handler is built so the Handler attaches to this thread's
        // Looper; loop() then blocks for the rest of the thread's life.
        Looper.prepare();
        currentThread().setName("LoadBitmapService");
        handler = new Handler() {

            @Override
            public final void handleMessage(Message message)
            {
                switch (message.what)
                {
                default:
                    break;

                case 0:
                    PageRenderRequest pageRequest = (PageRenderRequest)message.obj;
                    RecordingCanvas page = pageRequest.page;
                    float scale = pageRequest.scale;
                    if (page != null)
                        (new StringBuilder("getBitmap compress:")).append(String.valueOf(scale)).append(" pageWidth:").append(String.valueOf(page.getWidth())).append(" pageHeight:").append(String.valueOf(page.getHeight())).toString();
                    Bitmap pageBitmap = null;
                    if (page != null)
                    {
                        // Output size is the page size times scale, truncated to int; for example,
                        // a 600 by 800 page at 0.5 gives 300 by 400. With a null page, a result
                        // holding a null bitmap is still posted, so the listener still hears back.
                        int width = (int)(page.getWidth() * scale);
                        int height = (int)(page.getHeight() * scale);
                        pageBitmap = page.renderToBitmap(width, height, null, true, true, null, null);
                    }
                    RenderResult pageResult = new RenderResult(pageBitmap, message.arg1, null, pageRequest.scale);
                    Message pageMessage = Message.obtain(resultHandler, 0, pageResult);
                    pageMessage.sendToTarget();
                    break;

                case 1:
                    RegionRenderRequest regionRequest = (RegionRenderRequest)message.obj;
                    RectF bounds = regionRequest.page.getBounds();
                    // Renders at the requested width and height with the copied matrix over the
                    // page's full bounds. The result carries the copied region, so the receiver
                    // knows which page area the bitmap covers.
                    Bitmap regionBitmap = regionRequest.page.renderToBitmap((int)regionRequest.width, (int)regionRequest.height, null, true, true, regionRequest.matrix, bounds);
                    RenderResult regionResult = new RenderResult(regionBitmap, message.arg1, regionRequest.region, regionRequest.scale);
                    Message regionMessage = Message.obtain(resultHandler, 1, regionResult);
                    regionMessage.sendToTarget();
                    break;
                }
            }
        };
        // Wakes any thread parked in workerHandler() now that handler is set; this lock is the one
        // that the synchronized wait uses.
        synchronized (this)
        {
            notifyAll();
        }
        Looper.loop();
    }

    private synchronized Handler workerHandler()
    {
        // The loop re-checks after each wakeup, which guards against spurious wakeups. On
        // interrupt it sets the interrupt flag again and returns handler as it stands.
        while (handler == null)
        {
            try
            {
                wait();
            } catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return handler;
            }
        }
        return handler;
    }

    private volatile Handler handler;
    private Handler resultHandler;
    RenderListener listener;







    private static final class PageRenderRequest
    {

        PageRenderRequest(RecordingCanvas page, float scale)
        {
            this.page = page;
            this.scale = scale;
        }

        public RecordingCanvas page;
        public float scale;
    }

    private static final class RegionRenderRequest
    {

        RegionRenderRequest(RectF region, RecordingCanvas page, Matrix matrix, float scale, float width, float height)
        {
            this.region = new RectF(region);
            this.page = page;
            this.matrix = new Matrix(matrix);
            this.width = width;
            this.height = height;
            this.scale = scale;
        }

        public RecordingCanvas page;
        public Matrix matrix;
        public float width;
        public float height;
        public RectF region;
        public float scale;
    }

    public static final class RenderResult
    {

        RenderResult(Bitmap bitmap, int pageIndex, RectF region, float scale)
        {
            this.bitmap = bitmap;
            this.pageIndex = pageIndex;
            this.region = region;
            this.scale = scale;
        }

        public Bitmap bitmap;
        public int pageIndex;
        public RectF region;
        public float scale;
    }
}
