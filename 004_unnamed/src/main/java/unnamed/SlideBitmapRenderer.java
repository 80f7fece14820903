/*
 * Renders layout and master slides into caller-supplied bitmaps and builds numeric ids for slides
 * and layouts. renderLayoutBitmap wraps the drawing in a high-priority Task, commits it to the
 * app's task queue and blocks on takeResult, so the caller waits for the drawing. The constructor
 * limits that queue to one task at a time. The id methods go through ShapeLocator: a slide index
 * becomes a type-1 id, and a slide's layout part becomes a type-2 id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SlideBitmapRenderer {
    private ShapeLocator locator;
    OfficeDocumentManager app;
    StringBuffer buffer;
    Bitmap bitmap;
    private static Object LOCK = new Object();

    public SlideBitmapRenderer(OfficeDocumentManager app) {
        this.bitmap = null;
        this.app = app;
        this.locator = new ShapeLocator(this.app);
        this.buffer = new StringBuffer();
        // With a concurrency of 1, queued render tasks run one after another against the shared
        // document.
        this.app.getTaskQueue().setConcurrency(1);
    }

    public final FloatSize2 getRenderStyle() {
        return this.app.getContext().getSlideSize().getSlideSize();
    }

    public final DocumentType2 getFileType() {
        return this.app.getDocument().getPackage().getDocumentType();
    }

    public final boolean renderLayoutBitmap(final Bitmap sourceBitmap, final int masterId, final int layoutId,
            final float offsetX, final float offsetY, final float width, final float height, final int originX,
            final int originY, final boolean drawBackground, final boolean drawNonPlaceholders,
            final boolean drawMaster, final boolean drawLayout, final boolean drawHidden) {
        Task task = new Task("getLayoutBmp MasterId:" + masterId + "LayoutId:" + layoutId) {
            @Override
            public final Object compute() {
                PerfToken token = PerfCounter.start(PerfTag.CORE_TOTAL_TIME);
                if (sourceBitmap == null) {
                    throw new NullPointerException("getSldBmp:argument bmp is null!");
                }
                Bitmap bitmap = sourceBitmap;
                CanvasSurface surface = new CanvasSurface(new Canvas(), ImageFacade.wrap(bitmap));
                CanvasOutputDevice device = new CanvasOutputDevice(surface);
                device.lineTo(originX, originY);
                // The scale maps the caller's width and height onto the device size, and the
                // offset is scaled too. For example, an 800-wide device with width 400 gives
                // scaleX 2, so offsetX 10 becomes 20.
                float scaleX = device.getWidth() / width;
                float scaleY = device.getHeight() / height;
                device.getClipState().setScaleX(scaleX);
                device.getClipState().setScaleY(scaleY);
                device.getClipState()
                        .setOffset(new FloatPoint(scaleX * offsetX, scaleY * offsetY));

                String path = app.getDocument().getSlidePartName(layoutId, masterId);
                // If the layout part is not yet in the document, its embedded-info item, when one
                // exists, is marked as modified.
                if (!app.getDocument().hasLayout(path)) {
                    PlaceholderList list = app.getDocument().getEmbeddedInfo().findItem(path);
                    if (list != null) {
                        list.setModified(true);
                    }
                }
                LayoutSlide layout = app.getContext().getLayoutHolder(path);
                if (drawLayout) {
                    app.getContext();
                    SlideRenderer.drawShape(layout, device);
                }
                // The master is drawn first, without its background and with visibility taken from
                // the layout, so the layout drawn next paints over it.
                if (drawMaster) {
                    String masterPath = app.getDocument().getPartNameAt(masterId);
                    if (!app.getDocument().hasMaster(masterPath)) {
                        SlideIndex index = app.getDocument().getEmbeddedInfo().itemFor(masterPath);
                        if (index != null) {
                            index.setBad(true);
                        }
                    }
                    MasterSlideBase master = app.getContext().getMasterSlide(masterPath);
                    boolean isVisible = layout.isVisible3();
                    SlideRenderer.drawShapeWithPresentation(app.getSession(), app.getContext(),
                            master, RenderMode.FULL, device, null, false, isVisible,
                            drawNonPlaceholders,
                            drawHidden);
                }
                // The layout always gets the full presentation pass, whatever drawLayout says;
                // drawLayout only adds the earlier drawShape call.
                SlideRenderer.drawShapeWithPresentation(app.getSession(), app.getContext(), layout,
                        RenderMode.FULL,
                        device, null, drawBackground, true, drawNonPlaceholders, drawHidden);
                PerfCounter.stop(token);
                return null;
            }
        };
        task.setPriority(Priority.HIGH);
        this.app.getTaskQueue().commit(task);
        // Blocks until the task finishes; the method then returns true.
        task.takeResult();
        return true;
    }

    public final long getSlideLocation(int slideIndex) {
        ShapeLocator locator = this.locator;
        return ShapeLocator.encodeId((byte) 1, slideIndex);
    }

    public final long getLayoutLocation(int slideIndex) {
        long slideLocation = getSlideLocation(slideIndex);
        // Resolves the slide id back to its element to read the layout target path.
        String path = ((SlideElement) this.locator.resolveShape(slideLocation)).getLayoutTarget();
        long layoutLocation;
        if (path.length() > 0) {
            PackagePart part = app.getDocument().getSlideLayout(path);
            ShapeLocator locator = this.locator;
            layoutLocation = ShapeLocator.encodeId((byte) 2, part.getId());
        } else {
            // An empty layout target falls back to the slide's own id.
            layoutLocation = getSlideLocation(slideIndex);
        }
        return layoutLocation;
    }
}
