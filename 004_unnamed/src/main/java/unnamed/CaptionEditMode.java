/*
 * Runs a press, move and confirm sequence for a TextSelectionTool. A pointer-down is accepted only
 * while that tool is active and the backend is ready, and it is passed on. Each move releases the
 * backend, and pointer-up passes on to the confirm step. That step clears the start flag on
 * toolbar item 10004, releases the backend if it is still ready, deletes at a point above the
 * first selection rectangle and ends the chain. The order of the constructor calls sets the order
 * the handlers see events.
 */
package unnamed;

public final class CaptionEditMode extends InputDelegate {
    public CaptionEditMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain  = getInputHandler();
        
        handlerChain.addHandler(new PressHandler());
        handlerChain.addHandler(new MoveHandler());
        handlerChain.addHandler(new ConfirmHandler());
    }

    private final class ConfirmHandler extends GestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {
            ((RotateHandleOverlay) getView().getToolbarItem(
                    10004)).setStartFlag(false);
            getView().getToolbarItem(10004).
                    onPointEvent(null);
                      
            if (getView().getActiveTool() instanceof TextSelectionTool) {
                EditorBackend backend = EditorBackend.getInstance();
                
                if (backend.isReady()) {
                    backend.release();
                }
                
                // With no selection rectangles, only the flag reset, the release and the chain end
                // happen.
                if (getView().getSelectionRects() != null && 
                        getView().getSelectionRects().size() > 0) {
                    FloatRectangle cursorBounds = getView().getMetrics().
                            mapRectToPixel((FloatRectangle) getView().getSelectionRects().get(0));
                    
                    int x = (int) (cursorBounds.getLeft() + 
                            cursorBounds.getWidth() / 2f);
                    // The point is centred horizontally on the first selection rectangle and sits
                    // 54 pixels (16 + 38) above its top; for left 100, width 40 and top 200 it is
                    // (120, 146).
                    int y = (int) (cursorBounds.getTop() - 
                            16.0F - 
                            38.0F);
                
                    backend.deleteRange(x, y);
                }
            }
            
            forwardWithEnd(evt, true, true);
        }
    }

    private final class MoveHandler extends GestureHandler {
        @Override
        public final boolean onPointerMove(InputEvent evt) {
            // Returns true without passing the event on, so only a pointer-up reaches
            // ConfirmHandler.
            EditorBackend.getInstance().release();
            return true;
        }

        @Override
        public final boolean onPointerUp(InputEvent evt) {
            forwardNext(evt, false);
            return true;
        }
        
        @Override
        public final boolean accepts(final InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();
            
            switch (type) {
            case POINTER_MOVE:
            case POINTER_UP:
                return true;
            default:
                return false;
            }
        }
    }
    
    private final class PressHandler extends BaseGestureHandler {
        @Override
        public final boolean onPointerDown(InputEvent evt) {
            forwardNext(evt, false);
            return false;
        }

        @Override
        public final boolean accepts(InputEvent evt) {
            InputEventType type = evt.getEventType();
            
            switch (type) {
            case POINTER_DOWN:
                if (getView().getActiveTool() instanceof TextSelectionTool && 
                        EditorBackend.getInstance().isReady()) {
                    return true;
                } else {
                    return false;
                }

            default:
                return false;
            }
        }
    }
}
