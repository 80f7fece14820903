/*
 * Draws a frame of eight bitmaps around the controller's focus shape: four edge strips stretched
 * along its sides and four corner pieces just outside its corners. The constructor loads every
 * bitmap from the static resource ids, so those ids must be assigned before an overlay is built.
 * It also sets the overlay as the listener of the host with id 1. onMapEvent draws the frame
 * unless the controller is in special or laser pen mode or toolbar item 10008 is enabled, and
 * onPointEvent hands the region to the host's draw.
 */
package unnamed;

public final class EdgeFrameOverlay implements MapEventListener {
    /**
     * These ids are read only in the constructor, so changing them later does not affect an
     * overlay that already exists.
     */
    public static int rightEdgeRes;
    public static int leftEdgeRes;
    public static int topEdgeRes;
    public static int bottomEdgeRes;
    public static int topLeftRes;
    public static int bottomLeftRes;
    public static int topRightRes;
    public static int bottomRightRes;
    private SlideCanvasController controller;
    private EditorHost host;
    private BaseBitmap rightEdge;
    private BaseBitmap leftEdge;
    private BaseBitmap topEdge;
    private BaseBitmap bottomEdge;
    private BaseBitmap topLeftCorner;
    private BaseBitmap bottomLeftCorner;
    private BaseBitmap topRightCorner;
    private BaseBitmap bottomRightCorner;
    /**
     * Stretches the whole source image, from (0,0) to its full width and height, into the target
     * rectangle, so the strips follow the focus shape's side lengths.
     */
    private static void drawImage(BaseBitmap image,FloatRectangle rect,TextRenderer2 canvas){
        canvas.drawBitmap(image, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), 0.0F, 0.0F, image.getWidth(), image.getHeight());
    }
    @Override
    public final EditorHost getMapView(){
        return this.host;
    }
    public EdgeFrameOverlay(SlideCanvasController controller){
        this.controller = controller;
        this.host = HandlerRegistry2.getById(1);
        this.host.setListener(this);
        this.rightEdge = BitmapLoader.loadBitmap(rightEdgeRes);
        this.leftEdge = BitmapLoader.loadBitmap(leftEdgeRes);
        this.topEdge = BitmapLoader.loadBitmap(topEdgeRes);
        this.bottomEdge = BitmapLoader.loadBitmap(bottomEdgeRes);
        this.topLeftCorner = BitmapLoader.loadBitmap(topLeftRes);
        this.bottomLeftCorner = BitmapLoader.loadBitmap(bottomLeftRes);
        this.topRightCorner = BitmapLoader.loadBitmap(topRightRes);
        this.bottomRightCorner = BitmapLoader.loadBitmap(bottomRightRes);
    }
    @Override
    public final void onMapEvent(TextRenderer2 canvas,Region2 region2){
        if((!this.controller.isSpecialMode()) && (!this.controller.isLaserPenMode())
                && !((SunJavaPainter)this.controller.getToolbarItem(10008)).isEnabled()) {
            // Bitmap sizes go through emuToPixelX and are then divided by the clip scale, so each
            // piece keeps its size on screen whatever the zoom. For example, a converted height of
            // 20 with scaleY 2 gives a strip 10 units tall on the transformed canvas.
            float clipScaleX = this.controller.getRenderer().getClipState().getScaleX();
            float clipScaleY = this.controller.getRenderer().getClipState().getScaleY();
            // The transform is set before any drawing, so bounds given in the renderer's
            // coordinates land where the shape is shown.
            canvas.setTransform(this.controller.getRenderer().getClipState());
            FloatRectangle bounds = this.controller.getFocusShape().measureInto(new FloatRectangle());

            // One rectangle is reused for all eight pieces, and each block sets its left, top,
            // width and height again before drawing.
            FloatRectangle area = new FloatRectangle();
            area.setLeftOnly(bounds.getLeft());
            // The top strip's top is bounds.top minus the strip's own scaled height, so its lower
            // edge meets the shape.
            area.setTopOnly(bounds.getTop() - EmuUnits.emuToPixelX(this.topEdge.getHeight()) / clipScaleY);
            area.setWidth(bounds.getWidth());
            area.setHeight(EmuUnits.emuToPixelX(this.topEdge.getHeight()) / clipScaleY);
            drawImage(this.topEdge,area,canvas);

            area.setLeftOnly(bounds.getLeft());
            area.setTopOnly(bounds.getBottom());
            area.setWidth(bounds.getWidth());
            area.setHeight(EmuUnits.emuToPixelX(this.bottomEdge.getHeight()) / clipScaleY);
            drawImage(this.bottomEdge,area,canvas);

            // Side strips span the full bounds height; the left one ends at bounds.left and the
            // right one starts at bounds.right.
            area.setLeftOnly(bounds.getLeft() - EmuUnits.emuToPixelX(this.leftEdge.getWidth()) / clipScaleX);
            area.setTopOnly(bounds.getTop());
            area.setWidth(EmuUnits.emuToPixelX(this.leftEdge.getWidth()) / clipScaleX);
            area.setHeight(bounds.getHeight());
            drawImage(this.leftEdge,area,canvas);

            area.setLeftOnly(bounds.getRight());
            area.setTopOnly(bounds.getTop());
            area.setWidth(EmuUnits.emuToPixelX(this.rightEdge.getWidth()) / clipScaleX);
            area.setHeight(bounds.getHeight());
            drawImage(this.rightEdge,area,canvas);

            // Corners fill the squares left between the strips by moving outward on both axes by
            // their own scaled size. For example, the top-left corner ends exactly at
            // (bounds.left, bounds.top).
            area.setLeftOnly(bounds.getLeft() - EmuUnits.emuToPixelX(this.topLeftCorner.getWidth()) / clipScaleX);
            area.setTopOnly(bounds.getTop() - EmuUnits.emuToPixelX(this.topLeftCorner.getHeight()) / clipScaleY);
            area.setWidth(EmuUnits.emuToPixelX(this.topLeftCorner.getWidth()) / clipScaleX);
            area.setHeight(EmuUnits.emuToPixelX(this.topLeftCorner.getHeight()) / clipScaleY);
            drawImage(this.topLeftCorner,area,canvas);

            area.setLeftOnly(bounds.getLeft() - EmuUnits.emuToPixelX(this.bottomLeftCorner.getWidth()) / clipScaleX);
            area.setTopOnly(bounds.getBottom());
            area.setWidth(EmuUnits.emuToPixelX(this.bottomLeftCorner.getWidth()) / clipScaleX);
            area.setHeight(EmuUnits.emuToPixelX(this.bottomLeftCorner.getHeight()) / clipScaleY);
            drawImage(this.bottomLeftCorner,area,canvas);

            area.setLeftOnly(bounds.getRight());
            area.setTopOnly(bounds.getTop() - EmuUnits.emuToPixelX(this.topRightCorner.getHeight()) / clipScaleY);
            area.setWidth(EmuUnits.emuToPixelX(this.topRightCorner.getWidth()) / clipScaleX);
            area.setHeight(EmuUnits.emuToPixelX(this.topRightCorner.getHeight()) / clipScaleY);
            drawImage(this.topRightCorner,area,canvas);

            area.setLeftOnly(bounds.getRight());
            area.setTopOnly(bounds.getBottom());
            area.setWidth(EmuUnits.emuToPixelX(this.bottomRightCorner.getWidth()) / clipScaleX);
            area.setHeight(EmuUnits.emuToPixelX(this.bottomRightCorner.getHeight()) / clipScaleY);
            drawImage(this.bottomRightCorner,area,canvas);
        }
    }
    /**
     * Nothing is drawn here; the region is only passed to the host's draw.
     */
    @Override
    public final void onPointEvent(Region2 region2){
        this.host.draw(region2);
    }

}
