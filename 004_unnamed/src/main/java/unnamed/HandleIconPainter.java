/*
 * Paints a magnifier lens over the shape being edited. It runs only while visible and while a
 * shape tool is active. It places an icon rectangle above the first pointer position and builds a
 * roughly circular clip region from stacked horizontal strips. Inside that clip it redraws the
 * overlay and the active shape at 1.3 times the editor scale. It then draws the caret taken from
 * the BlinkCursor returned for id 10002, and finally draws the icon unclipped on top. Both bitmaps
 * load in the constructor, so loadingIconId and StartEndIconPainter.startIconId must be set before
 * a painter is created.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class HandleIconPainter implements MapEventListener
{
    /**
     * Read once, in the constructor. Assign it before creating a painter.
     */
    public static int loadingIconId;
    private boolean visible = false;
    EditorHost pipeline;
    private SlideCanvasController editor;
    CoordinateMapper mapper;
    private BaseBitmap icon;
    private BaseBitmap handleIcon;

    public HandleIconPainter(SlideCanvasController editor, EditorHost pipeline)
    {
        if (this.pipeline != null)
            throw new AlreadyAttachedException();
        this.pipeline = pipeline;
        pipeline.setListener(this);
        this.editor = editor;
        // Metrics of this painter's own pipeline. They map the lens strips and the icon,
        // separately from the editor's mapper used below.
        this.mapper = this.pipeline.getMetrics();
        this.icon = BitmapLoader.loadBitmap(loadingIconId);
        this.handleIcon = BitmapLoader.loadBitmap(StartEndIconPainter.startIconId);
    }

    @Override
    public final EditorHost getMapView()
    {
        return this.pipeline;
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas, Region2 invalidRegion)
    {
        if (this.editor.hasActiveShapeTool() && this.visible)
        {
            this.editor.getRenderer().getClipState().copyTo(canvas.getClipState());
            FloatPoint offset = canvas.getClipState().getOffset();
            offset.setY(offset.getY() + EmuUnits.pixelYToEmu(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
            FloatPoint handlePoint = new FloatPoint();
            handlePoint.setX(this.editor.getSidebar().getTarget().getPointerX(0));
            handlePoint.setY(this.editor.getSidebar().getTarget().getPointerY(0));
            FloatRectangle iconRect = new FloatRectangle();
            // Centers the icon horizontally on the pointer and puts its bottom edge half a handle
            // height above the pointer.
            iconRect.setLeftOnly(handlePoint.getX() - this.icon.getWidth() / 2);
            iconRect.setTopOnly(handlePoint.getY() - this.icon.getHeight() - this.handleIcon.getHeight() / 2);
            iconRect.setSize(this.icon.getWidth(), this.icon.getHeight());
            CoordinateMapper editorMapper = this.editor.getMetrics();
            FloatRectangle mappedRect = editorMapper.copyToMapRect(iconRect);
            // The offset places the mapped icon's horizontal center and top relative to the mapped
            // rectangle's center. The zoom below then scales the view around the icon's center.
            float dx = editorMapper.toMapX(iconRect.centerX()) - mappedRect.centerX();
            float dy = editorMapper.toMapY(iconRect.getTop()) - mappedRect.centerY();
            canvas.getClipState().getOffset().setLocation(dx, dy);
            FloatRectangle zoomRect = this.mapper.copyToMapRect(iconRect);
            canvas.zoom(new FloatPoint(zoomRect.centerX(), zoomRect.centerY()), (float)(this.editor.getScale() * 1.3));
            Region2 magnifierRegion = new Region2();
            // The lens diameter is the icon height minus 24. For example, a 74-pixel icon gives a
            // diameter of 50 and a radius of 25.
            int stripHeight = this.icon.getHeight() - 24;
            int diameter = this.icon.getHeight() - 24;
            int radius = diameter / 2;
            int stripCount;
            // Forces the strip count to be odd so there is a middle strip. With diameter 50, 50 /
            // 5 = 10 is even, so 11 strips are used.
            if (diameter / 5 % 2 == 1)
            {
                stripCount = diameter / 5;
            }
            else
            {
                stripCount = diameter / 5 + 1;
            }
            // widths of 5-unit strips approximating a circular lens
            float[] stripWidths = new float[stripCount];
            for (int i = 0; i < stripCount; i++)
            {
                if (i <= stripCount / 2)
                {
                    // In the upper half, each width is the chord at distance radius - 5i - 2 from
                    // the center. With radius 25 and i = 0: sqrt(625 - 23²) * 2 = sqrt(96) * 2 ≈
                    // 19.6.
                    stripWidths[i] = (float)Math.sqrt(radius * radius - (radius - i * 5 - 2) * (radius - i * 5 - 2)) * 2.0F;
                }
                else
                {
                    // The lower half mirrors the upper half, using distance (i - stripCount/2) * 5
                    // + 2. With 11 strips and radius 25, i = 6 gives distance 7, so sqrt(625 - 49)
                    // * 2 = 48.
                    stripWidths[i] = (float)Math.sqrt(radius * radius - ((i - stripCount / 2) * 5 + 2) * ((i - stripCount / 2) * 5 + 2)) * 2.0F;
                }
            }
            FloatRectangle[] strips = new FloatRectangle[stripWidths.length];
            for (int i = 0; i < stripWidths.length; i++)
            {
                FloatRectangle strip = new FloatRectangle();
                strip.setLeftOnly(handlePoint.getX() - stripWidths[i] / 2.0F);
                strip.setRightEdge(strip.getLeft() + stripWidths[i]);
                // Strips stack upward 5 units apart, starting 20 above the top of the handle. Each
                // strip's height is stripHeight / count in integer division, so 50 / 11 = 4.
                strip.setTopOnly(handlePoint.getY() - i * 5 - this.handleIcon.getHeight() / 2 - 20.0F);
                strip.setBottomEdge(strip.getTop() + stripHeight / stripWidths.length);
                strips[i] = strip;
            }
            for (int i = 0; i < strips.length; i++)
            {
                // The union of the strips, mapped to pixels, forms the lens clip used for
                // everything drawn up to the caret.
                magnifierRegion.union(this.mapper.mapRectToPixel(strips[i]));
            }
            canvas.getLayout().setColor(Color2.white());
            canvas.setClipRegion(magnifierRegion);
            // Clears the lens to white before the overlay and the shape are redrawn inside it.
            canvas.finish();
            this.editor.getOverlay().draw(canvas, magnifierRegion.getBounds());
            RenderState renderState = RenderState.create(this.editor.getPresentation().getSession(), null, canvas);
            renderState.setCurrent(this.editor.getActiveTool().getState());
            renderState.setCanvas(canvas);
            // Placeholder text is skipped when the shape already contains text, so only its real
            // content is magnified.
            if (((ShapeNode)this.editor.getActiveTool().getState()).containsText())
            {
                renderState.setSkipPlaceholder(true);
            }
            else
            {
                renderState.setSkipPlaceholder(false);
            }
            renderState.setOutlineEnabled(true);
            renderState.setInPresentation(true);
            renderState.setMode(RenderMode.FULL);
            renderState.setRecursive(true);
            RenderFactory.rendererFor(this.editor.getActiveTool().getState()).render(renderState);
            // push and restore bracket the caret drawing, so its stroke and clip changes do not
            // carry over to the icon draw.
            canvas.push();
            canvas.setStrokeState(new FillShape(new Color2(-16777077)));
            canvas.setClipRegion(magnifierRegion);
            // The caret rectangle comes from the bounds of the BlinkCursor item, so that cursor's
            // setBounds must have been called before this paint.
            FloatRectangle cursorRect = this.mapper.copyRect(((BlinkCursor)this.editor.getToolbarItem(10002)).getBounds());
            canvas.setAlpha2(EmuUnits.pixelYToEmu(2.0F) / canvas.getClipState().getScaleY());
            Frame firstChild = this.editor.getActiveTool().getState().getChildren().getFirst();
            if ((firstChild instanceof BodyProperties ? ((BodyProperties)firstChild).getDirection() : null) == TextDirection.HORZ)
            {
                canvas.drawLine(new FloatPoint(cursorRect.getLeft(), cursorRect.getTop()), new FloatPoint(cursorRect.getLeft(), cursorRect.getBottom()));
            }
            else
            {
                canvas.drawLine(new FloatPoint(cursorRect.getLeft(), cursorRect.getBottom()), new FloatPoint(cursorRect.getRight(), cursorRect.getBottom()));
            }
            canvas.restore();
            // Removes the clip so the icon can draw outside the lens.
            canvas.setClipRegion(null);
            FloatRectangle iconTarget = this.mapper.copyToMapRect(iconRect);
            canvas.drawBitmap(this.icon, iconTarget.getLeft(), iconTarget.getTop());
        }
    }

    @Override
    public final void onPointEvent(Region2 invalidRegion)
    {
        this.pipeline.draw(invalidRegion);
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
