/*
 * Draws an enlarged copy of the edited shape inside a framed bitmap placed above one end of the
 * current text selection. It acts only when a TextSelectionTool has a selection, startFlag or
 * endFlag is set, and the controller has at least one selection rectangle. The frame is positioned
 * from the first or last rectangle. The canvas is then zoomed around the frame to the controller's
 * scale times 1.2 and clipped to an inset area. Inside that area it draws the overlay background,
 * the shape and the selection outlines, and finally the frame bitmap on top without a clip.
 */
package unnamed;

import java.util.Iterator;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class RotateHandleOverlay implements MapEventListener{
    private BaseBitmap rotateIcon;
    private BaseBitmap anchorIcon;
    public static int rotateIconRes;
    EditorHost host;
    CoordinateMapper viewport;
    private SlideCanvasController controller;
    /**
     * Set through setStartFlag and setEndFlag; when both are false, onMapEvent draws nothing.
     */
    private boolean startFlag = false;
    private boolean endFlag = false;

    @Override
    public final EditorHost getMapView(){
        return this.host;
    }
    public RotateHandleOverlay(SlideCanvasController controller,EditorHost host) {
        if(this.host != null){
            throw new AlreadyAttachedException();
        }else {
            this.host = host;
            this.host.setListener(this);
            this.controller = controller;
            this.viewport = this.host.getMetrics();
            this.rotateIcon = BitmapLoader.loadBitmap(rotateIconRes);
            // The start-handle bitmap is used only for its height, which lifts the frame above it.
            this.anchorIcon = BitmapLoader.loadBitmap(StartEndIconPainter.startIconId);
        }
    }

    @Override
    public final void onMapEvent(TextRenderer2 canvas,Region2 region){
        if((this.controller.getActiveTool() instanceof TextSelectionTool)
                && (((TextSelectionTool)this.controller.getActiveTool()).getTextSelection() != null)
                && ((this.startFlag) || (this.endFlag))
                && (this.controller.getSelectionRects() != null)
                && (this.controller.getSelectionRects().size() > 0)) {

            this.controller.getRenderer().getClipState().copyTo(canvas.getClipState());
            FloatPoint point = canvas.getClipState().getOffset();
            point.setY(point.getY() + EmuUnits.emuToPixelX(PresentationViewHelper.getOverlayTop()) / canvas.getClipState().getScaleY());
            CoordinateMapper mapper = this.controller.getMetrics();
            // With startFlag the first rectangle is used, and with endFlag the last. When only
            // startFlag is set, endArea falls back to that first rectangle.
            FloatRectangle startArea = this.startFlag?this.controller.getSelectionRects().get(0):null;
            FloatRectangle endArea = this.endFlag?this.controller.getSelectionRects().get(this.controller.getSelectionRects().size() - 1):startArea;
            endArea = mapper.copyToPixelRect(endArea);
            FloatRectangle rotateArea = new FloatRectangle();
            // When both flags are set, the endFlag placement at the right edge overwrites the
            // left-edge placement.
            if(this.startFlag)
                rotateArea.setLeftOnly(endArea.getLeft() - this.rotateIcon.getWidth() / 2);
            if(this.endFlag)
                rotateArea.setLeftOnly(endArea.getRight() - this.rotateIcon.getWidth() / 2);
            // The frame's top sits above the rectangle by the frame's own height plus the start
            // icon's height.
            rotateArea.setTopOnly(endArea.getTop() - this.rotateIcon.getHeight() - this.anchorIcon.getHeight());
            rotateArea.setSize(this.rotateIcon.getWidth(),this.rotateIcon.getHeight());

            FloatRectangle mapRotateArea = mapper.copyToMapRect(rotateArea);
            float dx = mapper.toMapX(rotateArea.centerX()) - mapRotateArea.centerX();
            // dx compares where the frame's pixel centre maps with the centre of its map
            // rectangle. dy uses a point half the frame height plus 20 pixels above its top.
            float dy = mapper.toMapY(rotateArea.getTop() - rotateArea.getHeight() / 2.0F - 20.0F) - mapRotateArea.centerY();
            canvas.getClipState().getOffset().setLocation(dx, dy);
            mapRotateArea = this.viewport.copyToMapRect(rotateArea);
            // The zoom is centred on the frame's centre in map coordinates; for example, a
            // controller scale of 1.0 gives a zoom of 1.2.
            canvas.zoom(new FloatPoint(mapRotateArea.centerX(), mapRotateArea.centerY()), (float)(this.controller.getScale() * 1.2D));


            FloatRectangle effectiveArea = new FloatRectangle();
            // The inset trims 10 on the left, top and right and 25 at the bottom. For example, a
            // 200×150 frame gives a 180×115 area at (left+10, top+10).
            effectiveArea.setLeftOnly(rotateArea.getLeft() + 10.0F);
            effectiveArea.setTopOnly(rotateArea.getTop() + 10.0F);
            effectiveArea.setSize(this.rotateIcon.getWidth() - 20, this.rotateIcon.getHeight() - 35);

            Region2 region2 = new Region2(this.viewport.copyToMapRect(effectiveArea));
            canvas.getLayout().setColor(Color2.white());
            canvas.setClipRegion(region2);
            canvas.finish();

            this.controller.getOverlay().draw(canvas, this.viewport.copyToMapRect(effectiveArea));

            // This is a fresh render state. Placeholders are skipped only when the shape contains
            // text, and the cast requires the active state to be a ShapeNode.
            RenderState rs = RenderState.create(this.controller.getPresentation().getSession(),null,canvas);
            rs.setCurrent(this.controller.getActiveTool().getState());
            rs.setCanvas(canvas);
            if(((ShapeNode)this.controller.getActiveTool().getState()).containsText()){
                rs.setSkipPlaceholder(true);
            }else {
                rs.setSkipPlaceholder(false);
            }
            rs.setOutlineEnabled(true);
            rs.setInPresentation(true);
            rs.setClip(region2);
            rs.setMode(RenderMode.FULL);
            rs.setRecursive(true);
            RenderFactory.rendererFor(this.controller.getActiveTool().getState()).render(rs);
            canvas.push();
            canvas.setStrokeState(new FillShape(new Color2(-2002404633)));
            // Selection rectangles are stroked inside the zoomed clip, and push and restore keep
            // the stroke colour from leaking out.
            Iterator rectIterator = this.controller.getSelectionRects().iterator();
            while (rectIterator.hasNext()) {
                FloatRectangle rect = (FloatRectangle)rectIterator.next();
                canvas.drawRect(rect, false);
            }
            canvas.restore();
            // The clip is cleared so the frame bitmap is drawn whole over the magnified content.
            canvas.setClip(null);
            mapRotateArea = this.viewport.copyToMapRect(rotateArea);
            canvas.drawBitmap(this.rotateIcon, mapRotateArea.getLeft(), mapRotateArea.getTop());
        }
    }
    @Override
    public final void onPointEvent(Region2 region2){
        this.host.draw(region2);
    }
    public final void setStartFlag(boolean flag){
        this.startFlag = flag;
    }
    public final void setEndFlag(boolean flag){
        this.endFlag = flag;
    }
}
