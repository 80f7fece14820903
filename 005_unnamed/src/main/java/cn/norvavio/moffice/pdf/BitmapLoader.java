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
        // Code 0 results go to onBitmapRendered and code 1 to onThumbnailRendered. The listener
        // must be set before any result arrives.
        resultHandler = new Handler() {

            @Override
            public final void handleMessage(Message message)
            {
                if (message.what == 0)
                {
                    RenderResult renderresult1 = (RenderResult)message.obj;
                    listener.onBitmapRendered(renderresult1);
                } else
                if (message.what == 1)
                {
                    RenderResult renderresult = (RenderResult)message.obj;
                    listener.onThumbnailRendered(renderresult);
                }
            }
        };
    }

    public final void setListener(RenderListener renderlistener)
    {
        listener = renderlistener;
    }

    public final void requestPageBitmap(RecordingCanvas page, int pageIndex)
    {
        requestScaledBitmap(page, pageIndex, 1.0F);
    }

    public final void requestScaledBitmap(RecordingCanvas page, int pageIndex, float scale)
    {
        // Drops any queued whole-page request, so only the newest one waits. A render already
        // running still posts its result.
        Handler handler = workerHandler();
        handler.removeMessages(0);
        PageRenderRequest request = new PageRenderRequest(page, scale);
        Message message = Message.obtain(handler, 0, pageIndex, 0, request);
        message.sendToTarget();
    }

    public final void requestRegionBitmap(RecordingCanvas page, int pageIndex, Matrix translation, RectF bounds, float scale, float width, float height)
    {
        // Likewise only the newest region request stays queued.
        Handler handler = workerHandler();
        handler.removeMessages(1);
        // Bounds and matrix are copied, so callers may go on mutating their own objects.
        RegionRenderRequest request = new RegionRenderRequest(bounds, page, translation, scale, width, height);
        Message message = Message.obtain(handler, 1, pageIndex, 0, request);
        message.sendToTarget();
    }

    @Override
    public final void run()
    {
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
                    PageRenderRequest request1 = (PageRenderRequest)message.obj;
                    RecordingCanvas page1 = request1.page;
                    float scale1 = request1.scale;
                    if (page1 != null)
                        (new StringBuilder("getBitmap compress:")).append(String.valueOf(scale1)).append(" pageWidth:").append(String.valueOf(page1.getWidth())).append(" pageHeight:").append(String.valueOf(page1.getHeight())).toString();
                    Bitmap bitmap1 = null;
                    if (page1 != null)
                    {
                        // Sizes truncate: width 1000 at scale 0.5 gives 500, and 999 gives 499.
                        int i1 = (int)(page1.getWidth() * scale1);
                        int j1 = (int)(page1.getHeight() * scale1);
                        bitmap1 = page1.renderToBitmap(i1, j1, null, true, true, null, null);
                    }
                    // A null page still posts a result with a null bitmap, so receivers clear
                    // their pending flag.
                    RenderResult renderresult1 = new RenderResult(bitmap1, message.arg1, null, request1.scale);
                    Message message1 = Message.obtain(resultHandler, 0, renderresult1);
                    message1.sendToTarget();
                    break;

                case 1:
                    RegionRenderRequest request = (RegionRenderRequest)message.obj;
                    RectF rectf = request.page.getBounds();
                    Bitmap bitmap = request.page.renderToBitmap((int)request.width, (int)request.height, null, true, true, request.matrix, rectf);
                    // The region stays in page units; receivers keep it as thumbnail bounds.
                    RenderResult renderresult = new RenderResult(bitmap, message.arg1, request.region, request.scale);
                    Message message2 = Message.obtain(resultHandler, 1, renderresult);
                    message2.sendToTarget();
                    break;
                }
            }
        };
        synchronized (this)
        {
            notifyAll();
        }
        Looper.loop();
    }

    private synchronized Handler workerHandler()
    {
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

        PageRenderRequest(RecordingCanvas page1, float scale1)
        {
            page = page1;
            scale = scale1;
        }

        public RecordingCanvas page;
        public float scale;
    }

    private static final class RegionRenderRequest
    {

        RegionRenderRequest(RectF rectf, RecordingCanvas page1, Matrix matrix1, float scale1, float width1, float height1)
        {
            region = new RectF(rectf);
            page = page1;
            matrix = new Matrix(matrix1);
            width = width1;
            height = height1;
            scale = scale1;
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

        RenderResult(Bitmap bitmap1, int i, RectF rectf, float f)
        {
            bitmap = bitmap1;
            pageIndex = i;
            region = rectf;
            scale = f;
        }

        public Bitmap bitmap;
        public int pageIndex;
        public RectF region;
        public float scale;
    }
}
