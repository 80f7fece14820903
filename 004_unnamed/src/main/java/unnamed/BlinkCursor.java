/*
 * Draws a blinking text caret for the slide editor. A background thread flips a shared on/off flag
 * every half second and asks the pipeline to redraw. onMapEvent paints a line along the stored
 * bounds only while that flag is on. startBlink replaces any running task. cancel clears the flag
 * and forces one more redraw so the caret disappears. A missing text selection stops blinking from
 * inside the paint callback. Callers set the caret rectangle through setBounds before it is drawn.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class BlinkCursor implements MapEventListener
{
    private FloatRectangle bounds;
    private BlinkTask blinkTask;
    private boolean blinking = false;
    /**
     * Volatile because the blink thread writes this flag while the paint callback reads it on
     * another thread.
     */
    private volatile boolean blinkOn = false;
    private Color2 color = new Color2(-16777077);
    private SlideCanvasController editor;
    private EditorHost pipeline;
    private FillShape colorStyle;

    public BlinkCursor(SlideCanvasController editor)
    {
        this.editor = editor;
        // Registers this object as the listener of pipeline id 3, so that pipeline's paint pass
        // reaches onMapEvent.
        this.pipeline = HandlerRegistry2.getById(3);
        this.pipeline.setListener(this);
        this.colorStyle = new FillShape(this.color);
    }

    @Override
    public final EditorHost getMapView()
    {
        return this.pipeline;
    }

    public final void startBlink()
    {
        if (this.editor.getActiveTool() instanceof TextSelectionTool)
        {
            if (this.blinkTask != null)
            {
                // Cancelling the old task first means this call leaves only its own new thread
                // toggling the shared flag.
                this.blinkTask.cancel();
            }
            this.blinking = true;
            this.blinkTask = new BlinkTask();
            new Thread(this.blinkTask).start();
        }
    }

    public final void stopBlink()
    {
        this.blinking = false;
        this.blinkTask.cancel();
    }

    public final boolean isBlinking()
    {
        return this.blinking;
    }

    public final FloatRectangle getBounds()
    {
        return this.bounds;
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas, Region2 invalidRegion)
    {
        if (this.editor.isEditMode() && this.editor.getActiveTool() instanceof TextSelectionTool)
        {
            if (((TextSelectionTool)this.editor.getActiveTool()).getTextSelection() == null)
            {
                if (this.blinking)
                    stopBlink();
            }
            else if (this.blinkOn)
            {
                canvas.setClipRegion(this.editor.getRenderer().getPaintCache());
                FloatPoint offset = canvas.getClipState().getOffset();
                // Moves the y offset down by the overlay top, converted from pixels to EMU and
                // divided by the vertical scale, so the caret lands below the overlay in canvas
                // units.
                offset.setY(offset.getY() + EmuUnits.pixelYToEmu(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
                canvas.setFillState(this.colorStyle);
                // The line width is 2 pixels in EMU divided by the horizontal scale, so the caret
                // stays about two screen pixels wide at any zoom.
                canvas.setAlpha2(EmuUnits.pixelXToEmu(2.0F) / canvas.getClipState().getScaleX());
                Frame firstChild = this.editor.getActiveTool().getState().getChildren().getFirst();
                // Horizontal text gets a vertical caret on the left edge. Any other direction,
                // including a first child that is not BodyProperties, gets a horizontal line along
                // the bottom edge.
                if ((firstChild instanceof BodyProperties ? ((BodyProperties)firstChild).getDirection() : null) == TextDirection.HORZ)
                {
                    canvas.drawLine(new FloatPoint(this.bounds.getLeft(), this.bounds.getTop()), new FloatPoint(this.bounds.getLeft(), this.bounds.getBottom()));
                }
                else
                {
                    canvas.drawLine(new FloatPoint(this.bounds.getLeft(), this.bounds.getBottom()), new FloatPoint(this.bounds.getRight(), this.bounds.getBottom()));
                }
            }
        }
    }

    @Override
    public final void onPointEvent(Region2 invalidRegion)
    {
        this.pipeline.draw(invalidRegion);
    }

    public final void setBounds(int left, int top, int right, int bottom)
    {
        this.bounds = new FloatRectangle(left, top, right, bottom);
    }

    private final class BlinkTask
        implements Runnable
    {
        private volatile boolean cancelled;

        public final void cancel()
        {
            synchronized (this)
            {
                if (!this.cancelled)
                    this.cancelled = true;
                // blinkOn is cleared while holding the same lock that run uses. After cancel, the
                // loop sees cancelled inside the lock and exits before it can turn the caret back
                // on.
                BlinkCursor.this.blinkOn = false;
            }
            BlinkCursor.this.onPointEvent(null);
        }

        @Override
        public final void run()
        {
            // toggle the cursor every 500 ms until cancelled
            while (!this.cancelled)
            {
                synchronized (this)
                {
                    if (this.cancelled)
                        break;
                    BlinkCursor.this.blinkOn = !BlinkCursor.this.blinkOn;
                }
                BlinkCursor.this.onPointEvent(null);
                try
                {
                    Thread.sleep(500L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
