/*
 * Draws editing decorations for the shape under a TextSelectionTool in two passes. The first pass
 * runs when a slide is current and there is a text selection: it re-renders the edited shape with
 * outlines through a clone of the animation manager's render state. The second pass runs only in
 * EDIT mode. It fills the shape's mapped bounds and draws eight resize handles on its corners and
 * edge midpoints. When showAnchors is set, it also marks the sidebar bounds with a rectangle,
 * circles and an anchor icon chosen by handleIndex. Both passes copy the renderer's clip state
 * into the canvas and shift its y offset by the overlay top. setShowAnchors and setHandleIndex
 * only store values that the next onMapEvent reads.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class ResizeHandleOverlay implements MapEventListener{
    /**
     * The bitmaps are loaded lazily on first use, so these ids must be set before the first draw
     * that reaches them, not before construction.
     */
    public static int handleIconRes;
    public static int anchorIconRes;
    EditorHost host;
    private BaseBitmap handleIcon;
    private BaseBitmap anchorIcon;
    private SlideCanvasController controller;
    private boolean showAnchors = false;
    /**
     * -1 means no handle; the values 0 to 7 select one of the eight anchor positions drawn below.
     */
    private int handleIndex = -1;
    /**
     * Reused across draws: measureInto writes into it, then copyRect replaces it with a mapped
     * copy.
     */
    private FloatRectangle shapeBounds;
    private FloatRectangle anchorBounds;
    public ResizeHandleOverlay(SlideCanvasController controller,EditorHost host){
        if(this.host == null){
            this.host = host;
            this.host.setListener(this);
            this.controller = controller;
            this.shapeBounds = new FloatRectangle();
            this.anchorBounds = new FloatRectangle();
        }else {
            throw new AlreadyAttachedException();
        }
    }
    @Override
    public final EditorHost getMapView(){
        return this.host;
    }
    public final boolean isShowAnchors()
    {
        return this.showAnchors;
    }
    public final int getHandleIndex()
    {
        return this.handleIndex;
    }
    @Override
    public final void onMapEvent(TextRenderer2 canvas,Region2 region2){
        // push and setClip(null) let the re-render draw without a clip. The restore after the try
        // undoes both, whether or not a RuntimeException was caught.
        canvas.push();
        canvas.setClip(null);
        if(this.controller.getCurrentSlide() != null)
            try
            {
                // The renderer's clip state is copied first so the canvas uses the editor's scale
                // and offset. The y offset is then increased by the overlay top, converted and
                // divided by scaleY so it is expressed in canvas units.
                this.controller.getRenderer().getClipState().copyTo(canvas.getClipState());
                FloatPoint clipStateOffset = canvas.getClipState().getOffset();
                clipStateOffset.setY(clipStateOffset.getY() + EmuUnits.emuToPixelX(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
                if ((this.controller.getActiveTool() instanceof TextSelectionTool)) {
                    TextSelectionTool tool = (TextSelectionTool)this.controller.getActiveTool();
                    TextRange textRange = tool.getTextSelection();
                    if (textRange != null) {
                        // The render state starts as a clone of the animation manager, and only
                        // the clone's fields are changed here.
                        RenderState rs = (RenderState)this.controller.getAnimationManager().clone();
                        rs.setCurrent(tool.getState());
                        rs.setCanvas(canvas);
                        rs.setSkipPlaceholder(true);
                        rs.setOutlineEnabled(true);
                        rs.setInPresentation(true);
                        rs.setClip((Region2) null);
                        rs.setMode(RenderMode.FULL);
                        // Child elements are rendered recursively only when the controller is in
                        // edit mode.
                        rs.setRecursive(this.controller.isEditMode());
                        if (textRange != null) {
                            TextPosition first = textRange.getStart();
                            // Start and end are compared by identity. Only when they are the same
                            // non-null object, which is a caret, does the bullet node come from
                            // its node's tree cache.
                            if ((first == textRange.getEnd()) && (first != null)) {
                                rs.setBulletNode((LayoutHelper)first.getNode().getStartNode().getStartNode().getTreeCache());
                            }
                            rs.setAnchor(tool.getState());
                        }
                        RenderFactory.rendererFor(tool.getState()).render(rs);
                    }
                }
            }
            catch (RuntimeException e)
            {
                // A RuntimeException from rendering is printed and swallowed, so the restore and
                // the handle pass below still run.
                e.printStackTrace();

            }
        canvas.restore();
        // The clip-state copy and overlay-top shift are done again for this pass before its own
        // push.
        if (this.controller.getModeManager().getMode() == ViewMode.EDIT && (this.controller.getActiveTool() instanceof TextSelectionTool))
        {
            this.controller.getRenderer().getClipState().copyTo(canvas.getClipState());
            FloatPoint transform = canvas.getClipState().getOffset();
            transform.setY(transform.getY() + EmuUnits.emuToPixelX(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
            canvas.push();
            canvas.setClip(null);
            this.controller.getActiveTool().getState().measureInto(this.shapeBounds);
            CoordinateMapper mapper = this.controller.getMetrics();
            // The bounds are mapped through the controller's metrics before drawing, and the new
            // rectangle from copyRect replaces the field.
            this.shapeBounds = mapper.copyRect(this.shapeBounds);
            Color2 fillColor = new Color2(-2578855);
            // The handle bitmap is loaded once, on first use, and then kept.
            if (this.handleIcon == null) {
                this.handleIcon = BitmapLoader.loadBitmap(handleIconRes);
            }
            canvas.setFillState(new FillShape(fillColor));
            canvas.setAlpha2(EmuUnits.emuToPixelX(0.0F));
            canvas.drawRect(this.shapeBounds, true);
            // The half sizes are divided by the clip scale so each handle is centred on its point
            // in canvas units. If the converted width is 24 and scaleX is 2, halfIconWidth is 6,
            // so an icon drawn at left minus 6 straddles the left edge.
            float halfIconWidth = EmuUnits.emuToPixelX(this.handleIcon.getWidth()) / 2.0F / canvas.getClipState().getScaleX();
            float halfIconHeight = EmuUnits.emuToPixelX(this.handleIcon.getHeight()) / 2.0F / canvas.getClipState().getScaleY();
            // Handles are hidden while toolbar item 10002 reports blinking; the filled bounds are
            // drawn either way.
            if (!((BlinkCursor)this.controller.getToolbarItem(10002)).isBlinking()) {
                // The four corners are drawn first, then the midpoints of the top, left, right and
                // bottom sides.
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getLeft() - halfIconWidth, this.shapeBounds.getTop() - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getRight() - halfIconWidth, this.shapeBounds.getTop() - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getLeft() - halfIconWidth, this.shapeBounds.getBottom() - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getRight() - halfIconWidth, this.shapeBounds.getBottom() - halfIconHeight);

                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getLeft() + this.shapeBounds.getWidth() / 2.0F - halfIconWidth, this.shapeBounds.getTop() - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getLeft() - halfIconWidth, this.shapeBounds.getTop() + this.shapeBounds.getHeight() / 2.0F - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getRight() - halfIconWidth, this.shapeBounds.getTop() + this.shapeBounds.getHeight() / 2.0F - halfIconHeight);
                canvas.drawBitmap(this.handleIcon, this.shapeBounds.getLeft() + this.shapeBounds.getWidth() / 2.0F - halfIconWidth, this.shapeBounds.getBottom() - halfIconHeight);
            }
            if (this.showAnchors)
            {
                // anchorBounds is replaced by the sidebar's bounds on every draw, so its previous
                // value is never read.
                this.anchorBounds = this.controller.getSidebar().getBounds();
                canvas.setFillState(new FillShape(new Color2(-2578855)));
                canvas.setAlpha2(EmuUnits.emuToPixelX(4.0F));
                canvas.drawRect(this.anchorBounds, true);
                Color2 outlineColor = new Color2(-1996488705);
                canvas.setStrokeState(new FillShape(outlineColor));
                canvas.drawRect(this.anchorBounds, false);
                // Circles with radius emuToPixelX(6) divided by scaleX mark the same eight points
                // as the handles, and appear only once a handle index is set.
                if (this.handleIndex != -1)
                {
                    // A nested push and restore keep the circle stroke from carrying over into the
                    // anchor icon and later drawing.
                    canvas.push();
                    canvas.setStrokeState(new FillShape(new Color2(-2578855)));
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft(), this.anchorBounds.getTop()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getRight(), this.anchorBounds.getTop()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft(), this.anchorBounds.getBottom()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getRight(), this.anchorBounds.getBottom()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);

                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft() + this.anchorBounds.getWidth() / 2.0F, this.anchorBounds.getTop()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft(), this.anchorBounds.getTop() + this.anchorBounds.getHeight() / 2.0F), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft() + this.anchorBounds.getWidth(), this.anchorBounds.getTop() + this.anchorBounds.getHeight() / 2.0F), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.drawCircle(new FloatPoint(this.anchorBounds.getLeft() + this.anchorBounds.getWidth() / 2.0F, this.anchorBounds.getTop() + this.anchorBounds.getHeight()), EmuUnits.emuToPixelX(6.0F) / canvas.getClipState().getScaleX(), false);
                    canvas.restore();
                }
                if (this.anchorIcon == null) {
                    this.anchorIcon = BitmapLoader.loadBitmap(anchorIconRes);
                }
                // The anchor icon's half sizes are scaled the same way as the handle icon's, so
                // the icon is centred on its chosen point.
                float aiw = EmuUnits.emuToPixelX(this.anchorIcon.getWidth()) / 2.0F;
                float aih = EmuUnits.emuToPixelX(this.anchorIcon.getHeight()) / 2.0F;

                aiw /= canvas.getClipState().getScaleX();

                aih /= canvas.getClipState().getScaleY();
                // Indices run clockwise from the top-left: 0 top-left, 1 top middle, 2 top-right,
                // 3 right middle, 4 bottom-right, 5 bottom middle, 6 bottom-left, 7 left middle.
                // -1 or any other value draws no icon.
                switch (this.handleIndex)
                {
                    case 0:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() - aiw, this.anchorBounds.getTop() - aih);
                        break;
                    case 1:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() + this.anchorBounds.getWidth() / 2.0F - aiw, this.anchorBounds.getTop() - aih);
                        break;
                    case 2:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getRight() - aiw, this.anchorBounds.getTop() - aih);
                        break;
                    case 3:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() + this.anchorBounds.getWidth() - aiw, this.anchorBounds.getTop() + this.anchorBounds.getHeight() / 2.0F - aih);
                        break;
                    case 4:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getRight() - aiw, this.anchorBounds.getBottom() - aih);
                        break;
                    case 5:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() + this.anchorBounds.getWidth() / 2.0F - aiw, this.anchorBounds.getTop() + this.anchorBounds.getHeight() - aih);
                        break;
                    case 6:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() - aiw, this.anchorBounds.getBottom() - aih);
                        break;
                    case 7:
                        canvas.drawBitmap(this.anchorIcon, this.anchorBounds.getLeft() - aiw, this.anchorBounds.getTop() + this.anchorBounds.getHeight() / 2.0F - aih);
                        break;
                    default:
                        break;
                }
            }
            // Matches the push made before the shape bounds were filled.
            canvas.restore();
        }
    }
    @Override
    public final void onPointEvent(Region2 region2){
        this.host.draw(region2);
    }
    public final void setShowAnchors(boolean flag){
        this.showAnchors = flag;
    }
    /**
     * The value is only stored, and it shows after the host next draws.
     */
    public final void setHandleIndex(int index){
        this.handleIndex = index;
    }
}
