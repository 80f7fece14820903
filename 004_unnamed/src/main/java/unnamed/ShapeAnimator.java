/*
 * Plays slide animations for the focused shape inside an editor overlay. On a paint pass in
 * special mode, onMapEvent works under a lock. The first time, it fits the shape's slide into the
 * render canvas and caches bitmap fills of the master, layout and slide frames. It then starts a
 * HandlerThread whose handler redraws the pipeline on each sendTick, and draws the animated shapes
 * into the render canvas. Afterwards it copies the render bitmap onto the overlay at the shape
 * bounds. resetState clears the flags and the cache so the next paint prepares again. stopThread
 * quits the thread and stops the animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.concurrent.locks.ReentrantLock;

public final class ShapeAnimator implements MapEventListener
{
    /**
     * Bound to the looper of animThread. It is null before animation starts and after stopThread,
     * and sendTick does nothing while it is null.
     */
    private AnimHandler animHandler = null;
    private AnimThread animThread = null;
    private boolean animating = false;
    private SlideAnimationManager animController;
    private boolean pending = false;
    private SlideCanvasController editor;
    private EditorHost pipeline;
    /**
     * Set at the end of prepareAnimation. It stops the canvas fit and bitmap caching from
     * repeating, and applyBitmap draws only when it is true.
     */
    private boolean prepared = false;
    /**
     * Serializes starting and drawing the animation in the paint callback against stopThread
     * tearing the thread down.
     */
    private ReentrantLock lock;

    public ShapeAnimator(SlideCanvasController slideshowCanvas)
    {
        this.editor = slideshowCanvas;
        this.pipeline = HandlerRegistry2.getById(1);
        this.pipeline.setListener(this);
        this.animController = new SlideAnimationManager(this);
        this.lock = new ReentrantLock();
    }

    private float getMaxScale()
    {
        float scaleX = this.editor.getRenderer().getClipState().getScaleX();
        float scaleY = this.editor.getRenderer().getClipState().getScaleY();
        // Returns the smaller of the two scales. For example, x 0.5 and y 0.8 gives 0.5.
        return !(scaleX < scaleY) ? scaleY : scaleX;
    }

    private void prepareAnimation()
    {
        FloatRectangle bounds = getAnimationBounds();
        if (!this.prepared)
        {
            this.editor.getRenderCanvas().getLayout().setColor(Color2.white());
            this.editor.getRenderCanvas().finish();
            float width = this.editor.getRenderCanvas().getWidth();
            float height = this.editor.getRenderCanvas().getHeight();
            // The smaller ratio wins so the whole bounds fit. For example, a 1000x500 canvas over
            // 2000x2000 bounds gives ratios 0.5 and 0.25, so the scale is 0.25.
            float scaleX = width / bounds.getWidth();
            float scaleY = height / bounds.getHeight();
            // fit the animation bounds into the render canvas
            float scale = !(scaleX < scaleY) ? scaleY : scaleX;
            this.editor.getRenderCanvas().getClipState().setScale(scale);
            // The negative bounds origin moves the shape's top-left corner to the canvas origin.
            this.editor.getRenderCanvas().getClipState().setOffset(new FloatPoint(-bounds.getLeft(), -bounds.getTop()));
            SlideBase slide = getCurrentAnimation();
            TextRenderer2 canvas = this.editor.getRenderCanvas();
            BitmapCache2 bitmapCache = BitmapCache2.getInstance();
            // When the slide outline is a bitmap fill type, it is cached as a bitmap at the
            // current horizontal scale.
            if (BitmapCache2.isBitmapType(slide.getOutline()))
            {
                FloatRectangle outlineRect = BitmapCache2.transformRect(slide.measureInto(new FloatRectangle()), canvas);
                bitmapCache.cacheBitmap(slide.getOutline(), outlineRect, canvas.getClipState().getScaleX());
            }
            String target = ((SlideElement)slide.getPartRef()).getRepository().getDocument().getTarget();
            String layoutName = ((SlideElement)slide.getPartRef()).getLayoutTarget();
            // An empty layout target is resolved from the document target through the engine
            // package. If it is still empty after that, the master and layout are skipped.
            if (layoutName.equals("") && SlideManager.getPresentationEngine() != null)
            {
                layoutName = SlideManager.getPresentationEngine().getPackage().resolvePath(target);
            }
            if (layoutName.length() > 0 && SlideManager.getPresentationEngine() != null)
            {
                String masterName = SlideManager.getPresentationEngine().getPackage().relativeName(layoutName);
                MasterSlideBase masterSlide = this.editor.getViewContext().getMasterSlide(masterName);
                LayoutSlide layoutSlide = this.editor.getViewContext().getLayoutHolder(layoutName);
                if (layoutSlide.isVisible3())
                {
                    slide.isVisible3();
                }
                // Master frames are cached first, then layout frames, then the slide's own frames.
                applyAnimations((SlideBase)masterSlide, canvas);
                slide.isVisible3();
                applyAnimations((SlideBase)layoutSlide, canvas);
            }
            applyAnimations(slide, canvas);
            SlideAnimationManager manager = this.animController;
            SlideBase currentSlide = getCurrentAnimation();
            getMaxScale();
            getMaxScale();
            // Shapes go to the animation manager only after every bitmap fill has been cached.
            manager.prepareShapes(currentSlide);
            this.prepared = true;
        }
    }

    private FloatRectangle getAnimationBounds()
    {
        return this.editor.getFocusShape().measureInto(new FloatRectangle());
    }

    private void applyAnimations(SlideBase slide, TextRenderer2 canvas)
    {
        for (Frame frame = slide.getChildren().getFirst(); frame != null; frame = frame.getNext())
        {
            BitmapCache2 bitmapCache = BitmapCache2.getInstance();
            boolean cacheable = false;
            BitmapCache2.getInstance();
            // The checks compare exact classes, so subclasses are not cached. Fill-color and
            // fill-bounds nodes are always cached; the other three types are cached only when
            // their fill is a bitmap type.
            if (ShapeNode.class == frame.getClass())
            {
                cacheable = BitmapCache2.isBitmapType(((ShapeNode)frame).getFill());
            }
            else if (FillColorNode.class == frame.getClass())
            {
                cacheable = true;
            }
            else if (ScaledShapeNode.class == frame.getClass())
            {
                cacheable = BitmapCache2.isBitmapType(((ScaledShapeNode)frame).getFill());
            }
            else if (FillBoundsNode.class == frame.getClass())
            {
                cacheable = true;
            }
            else if (ShapeBlock.class == frame.getClass())
            {
                cacheable = BitmapCache2.isBitmapType(((ShapeBlock)frame).getFill());
            }
            if (cacheable)
            {
                // The frame bounds are transformed into canvas space so each cached bitmap is made
                // at the size it will be drawn.
                FloatRectangle frameRect = BitmapCache2.transformRect(frame.measureInto(new FloatRectangle()), canvas);
                if (ShapeNode.class == frame.getClass())
                {
                    bitmapCache.cacheBitmap(((ShapeNode)frame).getFill(), frameRect, canvas.getClipState().getScaleX());
                }
                else if (FillColorNode.class == frame.getClass())
                {
                    bitmapCache.cacheBitmap(((FillColorNode)frame).getFillColor(), frameRect, canvas.getClipState().getScaleX());
                }
                else if (ScaledShapeNode.class == frame.getClass())
                {
                    bitmapCache.cacheBitmap(((ScaledShapeNode)frame).getFill(), frameRect, canvas.getClipState().getScaleX());
                }
                else if (FillBoundsNode.class == frame.getClass())
                {
                    bitmapCache.cacheBitmap(((FillBoundsNode)frame).getFillStyle(), frameRect, canvas.getClipState().getScaleX());
                }
                else if (ShapeBlock.class == frame.getClass())
                {
                    bitmapCache.cacheBitmap(((ShapeBlock)frame).getFill(), frameRect, canvas.getClipState().getScaleX());
                }
            }
        }
    }

    public final SlideCanvasController getHost()
    {
        return this.editor;
    }

    @Override
    public final EditorHost getMapView()
    {
        return this.pipeline;
    }

    public final boolean hasPendingAnimation()
    {
        return this.animController.canStartAnimation();
    }

    public final boolean isShowingOverlay()
    {
        return this.animController.hasAnimation();
    }

    public final void sendTick()
    {
        // Copies the field to a local so the null check and the send use the same handler, even if
        // stopThread clears the field in between.
        AnimHandler handler = this.animHandler;
        if (handler != null)
            handler.sendEmptyMessage(0);
    }

    public final boolean isEditing()
    {
        // Reports editing when the editor view is not highlighted.
        return !((EditorView)this.editor).isHighlighted();
    }

    public final void refreshAnimation()
    {
        this.editor.getRenderer();
        // Prepares if needed, then draws the current animation frame into the render canvas.
        prepareAnimation();
        this.animController.drawShapes(this.editor.getRenderCanvas());
    }

    public final void release()
    {
        this.animController.resetAllShapes();
    }

    public final SlideBase getCurrentAnimation()
    {
        SlideBase slide;
        if (this.editor.getFocusShape() != null)
        {
            SlideShapeNode shapeNode = (SlideShapeNode)this.editor.getFocusShape();
            // Attaches the shape to the presentation task queue and view context when its text
            // shape or slide is missing, before its slide is read.
            if (shapeNode.getTextShape() == null || shapeNode.getSlide() == null)
            {
                shapeNode.attachShape(this.editor.getPresentation().getTaskQueue(), this.editor.getViewContext());
            }
            slide = shapeNode.getSlide();
        }
        else
        {
            slide = null;
        }
        return slide;
    }

    public final void resetState()
    {
        this.animating = false;
        this.pending = false;
        this.prepared = false;
        BitmapCache2.getInstance().clearCache();
        this.animController.releaseThumbnail();
    }

    public final void begin()
    {
        this.animController.startCurrentAnimation();
    }

    public final boolean isIdle()
    {
        // Returns true while the manager is not stopped.
        return !this.animController.isStopped();
    }

    public final void stopThread()
    {
        this.lock.lock();
        try
        {
            if (this.animThread != null)
            {
                // Quitting the looper ends the thread. The fields are cleared so the next
                // qualifying paint creates a new thread and handler.
                this.animThread.getLooper().quit();
                this.animThread = null;
                this.animHandler = null;
            }
            this.animController.stopCurrentAnimation();
        }
        finally
        {
            this.lock.unlock();
        }
    }

    public final void drawShape(Bitmap bitmap, SlideBase slide)
    {
        // The output device starts with the render canvas clip state, then its offset and scale
        // are overridden for this slide.
        CanvasOutputDevice device = new CanvasOutputDevice(new CanvasSurface(ImageFacade.wrap(bitmap)));
        this.editor.getRenderCanvas().getClipState().copyTo(device.getClipState());
        device.getLayout().setColor(Color2.white());
        device.finish();
        FloatRectangle slideRect = slide.measureInto(new FloatRectangle());
        device.getClipState().setOffset(new FloatPoint(-slideRect.getLeft(), -slideRect.getTop()));
        // Uses the renderer's horizontal scale, not the fitted render-canvas scale that
        // prepareAnimation sets.
        device.getClipState().setScale(this.editor.getRenderer().getClipState().getScaleX());
        this.editor.getViewContext();
        SlideRenderer.drawShape(slide, device);
        String target = ((SlideElement)slide.getPartRef()).getRepository().getDocument().getTarget();
        String layoutName = ((SlideElement)slide.getPartRef()).getLayoutTarget();
        // Resolves the layout name the same way prepareAnimation does.
        if (layoutName.equals(""))
        {
            layoutName = SlideManager.getPresentationEngine().getPackage().resolvePath(target);
        }
        if (layoutName.length() > 0)
        {
            String masterName = SlideManager.getPresentationEngine().getPackage().relativeName(layoutName);
            MasterSlideBase masterSlide = this.editor.getViewContext().getMasterSlide(masterName);
            LayoutSlide layoutSlide = this.editor.getViewContext().getLayoutHolder(layoutName);
            // Master shapes are drawn only when both the layout and the slide report visible.
            // Layout shapes depend on the slide alone.
            boolean masterVisible = layoutSlide.isVisible3() && slide.isVisible3();
            SlideRenderer.drawShapeWithPresentation(this.editor.getPresentation().getSession(), this.editor.getViewContext(), masterSlide, RenderMode.FULL, device, null, false, masterVisible, true, false);
            boolean layoutVisible = slide.isVisible3();
            SlideRenderer.drawShapeWithPresentation(this.editor.getPresentation().getSession(), this.editor.getViewContext(), layoutSlide, RenderMode.FULL, device, null, false, layoutVisible, true, false);
        }
        SlideElement slideElement = (SlideElement)slide.getPartRef();
        for (int i = 0; i < slideElement.getTreeCache().getChildren().getItemCount(); i++)
        {
            Frame frame = slideElement.getTreeCache().getChildren().get(i);
            SlideAnimationManager manager = this.animController;
            // Draws only the frames the manager marks as initially visible for this slide, which
            // gives the picture before any animation step.
            if (manager.isInitiallyVisible(slide, manager.shapeIdOf(frame)))
            {
                SlideRenderer.drawShapeWithPresentation(this.editor.getPresentation().getSession(), this.editor.getViewContext(), frame, RenderMode.FULL, device, null, true, true, true, false);
            }
        }
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas, Region2 invalidRegion)
    {
        if (this.editor.isSpecialMode() && this.editor.getRenderCanvas() != null && this.editor.getFocusShape() != null)
        {
            FloatRectangle bounds = getAnimationBounds();
            this.lock.lock();
            try
            {
                // Animation runs only when an engine is present, an animation can start, and the
                // view is not highlighted.
                if (SlideManager.getPresentationEngine() != null && this.animController.canStartAnimation() && isEditing())
                {
                    if (!this.animating)
                    {
                        if (!((EditorView)this.editor).isHighlighted())
                        {
                            this.editor.getRenderer();
                            prepareAnimation();
                            // Quits any leftover thread before replacing it, so ticks are not sent
                            // to two loopers.
                            if (this.animThread != null)
                            {
                                this.animThread.getLooper().quit();
                            }
                            this.animThread = new AnimThread("shapeAnimation");
                            this.animThread.start();
                            // The thread is its own Handler.Callback, so every message sent to
                            // this handler runs handleMessage on the animation thread.
                            this.animHandler = new AnimHandler(this.animThread.getLooper(), this.animThread);
                            // animating takes the result of the start call, so a start that
                            // returns false is tried again on the next paint.
                            this.animating = this.animController.startCurrentAnimation();
                            this.animController.drawShapes(this.editor.getRenderCanvas());
                        }
                    }
                    else
                    {
                        this.animController.drawShapes(this.editor.getRenderCanvas());
                    }
                }
            }
            finally
            {
                this.lock.unlock();
            }
            // This step runs outside the lock. It stretches the whole render bitmap onto the shape
            // bounds in the overlay.
            if (this.animController.hasAnimation() && isEditing())
            {
                // Uses the renderer's offset so the bitmap lines up with the editor view.
                canvas.getClipState().setOffset(this.editor.getRenderer().getClipState().getOffset());
                PaintStyle paintStyle = canvas.getLayout();
                paintStyle.setFillType(FillType.FIXED_COLOR);
                paintStyle.setColor(Presentation.getInstance().getDisplayMode());
                canvas.setStrokeState(new FillShape(Color2.transparent()));
                canvas.setFillState(new FillShape(Color2.black()));
                canvas.finish();
                canvas.drawBitmap(this.editor.getRenderBitmap(), bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight(), 0.0F, 0.0F,
                        this.editor.getRenderBitmap().getWidth(), this.editor.getRenderBitmap().getHeight());
            }
        }
    }

    @Override
    public final void onPointEvent(Region2 invalidRegion)
    {
        this.pipeline.draw(invalidRegion);
    }

    public final boolean applyBitmap(Bitmap bitmap)
    {
        TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(ImageFacade.wrap(bitmap));
        boolean applied;
        // Draws only after preparation. Otherwise it returns false without drawing any shapes.
        if (this.prepared)
        {
            this.editor.getRenderCanvas().getClipState().copyTo(canvas.getClipState());
            this.animController.drawShapes(canvas);
            applied = true;
        }
        else
        {
            applied = false;
        }
        return applied;
    }

    public final void refresh()
    {
        this.pipeline.draw(null);
    }

    final class AnimHandler extends Handler
    {
        public AnimHandler(Looper looper, Handler.Callback callback)
        {
            super(looper, callback);
        }
    }

    // Redraws the overlay whenever a tick message arrives.
    final class AnimThread extends HandlerThread
        implements Handler.Callback
    {
        public AnimThread(String name)
        {
            super(name);
        }

        @Override
        public final boolean handleMessage(Message message)
        {
            // Each tick triggers a full pipeline redraw, which comes back into onMapEvent to draw
            // the next frame.
            ShapeAnimator.this.refresh();
            return true;
        }
    }
}
