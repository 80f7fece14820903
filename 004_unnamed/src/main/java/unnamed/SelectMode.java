/*
 * Handles taps on text under a TextSelectionTool. The click handler accepts clicks inside the
 * tool's shape bounds and passes them to the drag handler. A click outside stops the blinking
 * cursor and detaches the map view. A double click sends a viewport offset and continues only into
 * a shape without text. The drag handler is accepted only while the cursor from toolbar item 10002
 * blinks. It sends a scroll offset for presses inside the selected shape and attaches the map
 * view, and on finish it sends a caret offset.
 */
package unnamed;

public final class SelectMode extends InputDelegate {
    /**
     * Read once in the constructor; both handlers use this same instance afterwards.
     */
    private BlinkCursor selectionTool;
    
    public SelectMode(TouchHandlerGroup host) {
        super(host);
        // The cast needs toolbar item 10002 to be a BlinkCursor when the mode is built.
        selectionTool = (BlinkCursor) getView().getToolbarItem(10002);
        HandlerChain handlerChain = getInputHandler();
        
        handlerChain.addHandler(new SelectClickHandler());
        handlerChain.addHandler(new SelectDragHandler());
    }
    
    private final class SelectDragHandler extends GestureHandler {
        @Override
        public final boolean onPointerDown(InputEvent evt) {
            BaseController tool = getView().getActiveTool();
            if (tool instanceof TextSelectionTool) {
                TextSelectionTool selectionTool = (TextSelectionTool) tool;
                
                // The shape's clipped bounds are copied and mapped to pixels so they can be
                // compared with the raw pointer coordinates.
                FloatRectangle toolPosition = new FloatRectangle();
                ((ShapeNode) selectionTool.getState()).getClippedBounds().copyTo(
                        toolPosition);
                
                toolPosition = getView().getMetrics().mapRectToPixel(
                        toolPosition);
                if (toolPosition.contains(evt.getPointerX(0), 
                        evt.getPointerY(0)) && selectionTool.getSelection() != null) {
                    ScrollOffsetMessage msg = new ScrollOffsetMessage(
                            (int) evt.getPointerX(0), 
                            (int) evt.getPointerY(0));
                    getView().onAction(msg);
                    
                    // The attached check reads the map view of toolbar item 10002, while the
                    // attach call goes to the view's own map view.
                    if (!getView().getToolbarItem(
                            10002).
                            getMapView().isAttached()) {
                        getView().getMapView().onAttach();
                    }
                } else {
                    // A press outside the shape, or one with no selection, ends the chain; the
                    // method returns true in both branches.
                    forwardWithEnd(evt, true, true);
                }
            } else {
                forwardWithEnd(evt, true, true);
            }
                         
            return true;
        }
        
        @Override
        public final boolean accepts(InputEvent evt) {
            InputEventType type = evt.getEventType();
            
            switch (type) {
            case POINTER_DOWN:
                // If this test fails, the case falls through to default and returns false.
                if (getView().getActiveTool() instanceof TextSelectionTool && 
                        selectionTool.isBlinking()) {
                    return true;
                }
                
            default:
                return false;
            }
        }

        @Override
        public final void onFinish(InputEvent evt) {
            BaseController tool = getView().getActiveTool();
            
            // Needs an exact class match, so a subclass of TextSelectionTool sends no offset here,
            // unlike the instanceof checks elsewhere.
            if (tool != null && tool.getClass().equals(TextSelectionTool.class)) {
                OffsetMessage msg = new OffsetMessage(
                        (int) evt.getPointerX(0),
                        (int) evt.getPointerY(0));
                getView().onAction(msg);
                getView().getMapView().onAttach();
            }
        }
    }
    
    /**
     * A click passes the event on, to the drag handler that places the caret. A double click first
     * sends a viewport-offset message, then decides whether to continue or end the chain.
     */
    private final class SelectClickHandler extends BaseGestureHandler {
        @Override
        public final boolean onPointerClick(InputEvent evt) {
            forwardNext(evt, false);
            return true;
        }
        
        @Override
        public final boolean onPointerDoubleClick(InputEvent evt) {
            ViewportOffsetMessage msg = new ViewportOffsetMessage(
                    (int) evt.getPointerX(0), 
                    (int) evt.getPointerY(0));
            getView().onAction(msg);
            
            // Only a TextSelectionTool whose shape holds no text lets the double click pass on;
            // every other case ends the chain after the offset message.
            if (getView().getActiveTool() instanceof TextSelectionTool) {                
                if (!((ShapeNode) getView().getActiveTool().getState()).containsText()) {
                    forwardNext(evt, false);
                } else {
                    forwardWithEnd(evt, true, true);
                }
            } else {
                forwardWithEnd(evt, true, true);
            }
                 
            return true;
        }

        @Override
        public final boolean accepts(InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();

            switch (type) {
            case POINTER_CLICK:
                // Accepting a click has side effects. A click outside the bounds stops the cursor
                // blink and detaches the map view. With no TextSelectionTool active, the map view
                // is detached as well. Both cases reject the click.
                if (getView().getActiveTool() instanceof TextSelectionTool)  {
                    BaseController tool = getView().getActiveTool();
                    FloatRectangle toolPosition = new FloatRectangle();
                    
                    ((ShapeNode) tool.getState()).getClippedBounds()
                    .copyTo(toolPosition);
                    
                    toolPosition = getView().getMetrics().mapRectToPixel(
                            toolPosition);
                    
                    // Inside the bounds, the click is accepted unless the tool's part is a
                    // ConnectionShapeElement.
                    if (toolPosition.contains(evt.getPointerX(0), 
                            evt.getPointerY(0))) {
                        return !(getView().getActiveTool().getState().
                                getPartRef() instanceof ConnectionShapeElement);
                    } else {
                        if (selectionTool.isBlinking()) {
                            selectionTool.stopBlink();
                        }
                        
                        if (getView().getMapView().isAttached()) {
                            getView().getMapView().onDetach();
                        }
                        
                        return false;
                    }
                } else {
                    if (getView().getMapView().isAttached()) {
                        getView().getMapView().onDetach();
                    }
                    
                    return false;
                }
            
            // Accepted when no tool is active, or unless the active tool's part is a
            // ConnectionShapeElement.
            case POINTER_DOUBLE_CLICK:
                return getView().getActiveTool() == null
                        || !(getView().getActiveTool().getState().getPartRef() 
                        instanceof ConnectionShapeElement);
            default:
                return false;
            }
        }
    }
}
