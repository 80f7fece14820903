/*
 * Handles long-press, drag and release on the shape being edited with a text selection tool.
 * LongPressHandler accepts a long press only inside the active tool's measured frame in pixels,
 * and only while the BlinkCursor item 10002 is blinking. DragHandler accepts every POINTER_MOVE
 * and POINTER_UP: it selects at the pointer while it stays inside the frame, hides the
 * HandleIconPainter item 10005 on release and shows it again in onFinish. UpHandler ends with
 * forwardWithEnd(input, true, true).
 */
package unnamed;

/**
 * The Class ShapeTouchHandler.
 */
public final class ShapeTouchHandler extends InputDelegate {
    
    /**
     * Instantiates a new shape touch handler.
     *
     * @param touchHandlerGroup the touch handler group
     */
    public ShapeTouchHandler(TouchHandlerGroup touchHandlerGroup) {
        super(touchHandlerGroup);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new LongPressHandler());
        inputHandler.addHandler(new DragHandler());
        inputHandler.addHandler(new UpHandler());
    }
    
    /**
     * The Class DragHandler.
     */
    private final class DragHandler extends GestureHandler {

        @Override
        public boolean onPointerUp(InputEvent input) {
            ((HandleIconPainter)getView().getToolbarItem(10005)).setVisible(false);
            // onPointEvent(null) follows each visibility change of item 10005, both here and in
            // onFinish.
            getView().getToolbarItem(10005).onPointEvent(null);

            BaseController activeTool = getView().getActiveTool();
            // frame starts empty and is filled only for a TextSelectionTool; no other path reads
            // it.
            FloatRectangle frame = new FloatRectangle();
            if (activeTool instanceof TextSelectionTool) {
                // The backend is released only if it reports ready.
                if (EditorBackend.getInstance().isReady()) {
                    EditorBackend.getInstance().release();
                }
                ((ShapeNode)activeTool.getState()).getClippedBounds().copyTo(frame);
                FloatRectangle pixelFrame = getView().getMetrics().mapRectToPixel(frame);
                // Worked example: pixel left 100, width 200 and top 300 give the point (200, 246),
                // which is 54 pixels above the top edge.
                int selectedCenterX = (int)(pixelFrame.getLeft() + (pixelFrame.getWidth() / 2.0F));
                // Place the anchor above the shape's top edge.
                int selectedCenterY = (int)(pixelFrame.getTop() - 16.0F - 38.0F);
                EditorBackend.getInstance().deleteRange(selectedCenterX, selectedCenterY);
            }
            // The third argument is false here, while UpHandler passes true.
            forwardWithEnd(input, true, false);
            return true;
        }
        
        @Override
        public boolean onPointerMove(InputEvent input) {
            if (getView().getActiveTool() instanceof TextSelectionTool) {
                // The state's measured frame is converted to pixels so it can be compared with raw
                // pointer coordinates.
                FloatRectangle frame = getView().getActiveTool().getState().measureInto(new FloatRectangle());

                if (getView().getMetrics().copyToPixelRect(frame).contains(input.getPointerX(0), input.getPointerY(0))) {

                    // The pointer is truncated to int, mapped to map space and copied, then
                    // truncated again for PointSelectAction, which executes at once.
                    ScrollOffsetMessage offsetMsg = new ScrollOffsetMessage((int)input.getPointerX(0), (int)input.getPointerY(0));
                    CoordinateMapper mapper = getView().getMetrics();
                    FloatPoint copyToPoint = mapper.copyPoint(mapper.toMapPoint(offsetMsg.getOffsetX(), offsetMsg.getOffsetY()));
                    final PointSelectAction action = new PointSelectAction(getView().getActiveTool(), (int)copyToPoint.getX(),
                            (int)copyToPoint.getY());
                    action.execute();
                }
            }
            // Moves return true whether or not a selection was made.
            return true;
        }


        @Override
        public boolean accepts(InputEvent input) {

            // The superclass result is ignored; acceptance depends only on the event type.
            super.accepts(input);

            boolean accepted = false;

            switch (input.getEventType()) {
                case POINTER_UP:
                case POINTER_MOVE:
                    accepted = true;
                    break;
                default:
                    break;
            }
            return accepted;
        }
        
       @Override
       public void onFinish(InputEvent input) {
           ((HandleIconPainter)getView().getToolbarItem(10005)).setVisible(true);
           getView().getToolbarItem(10005).onPointEvent(null);
       }
    }
    
    /**
     * The Class LongPressHandler.
     */
    private final class LongPressHandler extends BaseGestureHandler {

        @Override
        public boolean onPointerLongPressed(InputEvent input) {
            forwardNext(input, false);
            return true;
        }

        @Override
        public boolean accepts(InputEvent input) {
            boolean isAccepted = false;
            switch (input.getEventType()) {
                case POINTER_LONGPRESSED:
                    BaseController activeTool = getView().getActiveTool();
                    if (activeTool instanceof TextSelectionTool) {
                /*
                 * The long press is accepted only when it lies inside the
                 * active shape and the cursor is blinking.
                 */
                        FloatRectangle frame = getView().getActiveTool().getState().measureInto(new FloatRectangle());
                        // Both conditions must hold: the pointer inside the pixel frame and the
                        // cursor item blinking.
                        isAccepted = getView().getMetrics().copyToPixelRect(frame).contains(input.getPointerX(0), input.getPointerY(0))
                                && ((BlinkCursor) getView().getToolbarItem(10002)).isBlinking();
                    }
                    break;
                default:
                    break;
            }
            return isAccepted;
        }

    }
    
    /**
     * The Class UpHandler.
     */
    private final class UpHandler extends GestureHandler {
        
        @Override
        public void onFinish(InputEvent input) {
            forwardWithEnd(input, true, true);
        }
    }
    

}
