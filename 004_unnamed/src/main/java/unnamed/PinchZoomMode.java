/*
 * Turns two-finger moves into clamped zooming and then settles the view. A pointer-down passes to
 * the pinch handler. That handler compares each two-pointer move with the one before it and zooms
 * through the shared ClampedZoomTool about their midpoint. A one-pointer move or a pointer-up
 * hands over to the end handler, which scrolls or aligns by the first matching condition. If no
 * condition matches, it turns off fast rendering and clears the shape. getZoomTool gives
 * subclasses the same tool.
 */
package unnamed;

public class PinchZoomMode extends ScrollAlignController {
    /**
     * Created after the handlers in the constructor; handlers read it only when events arrive.
     */
    private ToolBase zoomTool;
    
    public PinchZoomMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain = getInputHandler();
        
        handlerChain.addHandler(new TouchDownHandler());
        handlerChain.addHandler(new PinchHandler());
        handlerChain.addHandler(new ZoomEndHandler());
        
        zoomTool = new ClampedZoomTool(this);
    }
    
    public final ToolBase getZoomTool() {
        return zoomTool;
    }

    private static final class ClampedZoomTool extends ToolBase {
        public ClampedZoomTool(InputDelegate host) {
            super(host);
        }
        
        @Override
        public final void zoomAt(FloatPoint location, float factor) {
            // The factor is an absolute scale bounded by multiples of the fit scale. With fit 0.5,
            // max 4 and min 0.5, any factor above 2.0 becomes 2.0 and any below 0.25 becomes 0.25.
            final float fitScale = getView().computeFitScale(getView().getFocusShape());
            float maxScale = getView().getToolModeState().getMaxScale();         
            float minScale = getView().getToolModeState().getMinScale();
            
            if (factor > fitScale * maxScale) {
                factor = fitScale * maxScale;
            } else if (factor < fitScale * minScale) {
                factor = fitScale * minScale;
            }

            super.zoomAt(location, factor);
        }
        
    }
    
    private final class ZoomEndHandler extends GestureHandler {        
        @Override
        public final void onFinish(InputEvent evt) {
            // Clears the ready state that pinching set, before the cascade picks a page scroll or
            // alignment.
            zoomTool.getView().setReady(false);
            
            if (isPastHalfwayBackward()) {
                scrollToNextPage(true);
            } else if (isPastHalfwayForward()) {
                scrollToPage(true);
            } else if (isContentSmallerThanView()) {
                alignToCenter(true);
            } else if (isEnlargedShiftedRightDown()) {
                alignLeftTop(true);
            } else if (isEnlargedShiftedLeftDown()) {
                alignRightTop(true);
            } else if (isEnlargedShiftedRightUp()) {
                alignLeftBottom(true);
            } else if (isEnlargedShiftedLeftUp()) {
                alignRightBottom(true);
            } else if (isExceedingRightEdge()) {
                alignLeft(true);
            } else if (isExceedingLeftEdge()) {
                alignTop(true);
            } else if (isExceedingTopEdge()) {
                alignRight(true);
            } else if (isExceedingBottomEdge()) {
                alignBottom(true);
            } else {
                // Reached when no scroll or alignment applies. It switches off the fast rendering
                // the pinch turned on and updates the shape with null.
                zoomTool.getView().setFastRender(false);
                zoomTool.getView().updateShape(null);
            }

            forwardWithEnd(evt, true, true);
        }
    }
    
    protected final class PinchHandler extends GestureHandler {
        /**
         * Set by the first zoom step and cleared only by reset. It decides whether a one-pointer
         * move or a pointer-up goes on with forwardNext or is closed with forwardWithEnd.
         */
        private boolean pinching = false;
        /**
         * Null until the first two-pointer move, so that move only records itself and zooms
         * nothing.
         */
        private InputEvent previousPointer;

        public PinchHandler() {
            ((EditorView) getView()).setVisible(false);
        }
        
        @Override
        public final boolean onPointerUp(InputEvent moveEvent) {
            if (pinching) forwardNext(moveEvent, false);
            else {
                forwardWithEnd(moveEvent, false, false);
            }
            
            return false;
        }

        @Override
        public final boolean onPointerMove(InputEvent pressEvent) { 
            if (pressEvent.getPointerCount() == 1) {
                if (pinching) forwardNext(pressEvent, false);
                else forwardWithEnd(pressEvent, false, false);
                return false;
            }
            
            if (previousPointer != null) {
                zoomTool.getView().setFastRender(true);
                zoomTool.getView().setReady(true);
                
                float prevPointer1X = previousPointer.getPointerX(0);
                float prevPointer1Y = previousPointer.getPointerY(0);
                float prevPointer2X = previousPointer.getPointerX(1);
                float prevPointer2Y = previousPointer.getPointerY(1);
                
                float prevPointerDistance = (float) Math.sqrt((prevPointer1X - prevPointer2X) * 
                        (prevPointer1X - prevPointer2X) + (prevPointer1Y - prevPointer2Y) * (prevPointer1Y - prevPointer2Y));
                                
                float curPointer1X = (float) pressEvent.getPointerX(0);
                float curPointer1Y = (float) pressEvent.getPointerY(0);
                float curPointer2X = (float) pressEvent.getPointerX(1);
                float curPointer2Y = (float) pressEvent.getPointerY(1);
                
                float curPointerDistance = (float) Math.sqrt((curPointer1X - curPointer2X) * 
                        (curPointer1X - curPointer2X) + (curPointer1Y - curPointer2Y) * (curPointer1Y - curPointer2Y));

                // The ratio of the finger spreads times the current view scale gives the target
                // scale. Spreads of 100 then 150 at scale 1.2 give 1.8, which ClampedZoomTool may
                // then limit.
                float scaleFactor = (curPointerDistance * getInputHandler().getHost().getView().getScale()) / prevPointerDistance;

                // The zoom centre is the midpoint of the previous event's two pointers; (100, 200)
                // and (300, 400) give (200, 300).
                FloatPoint newPoint1 = new FloatPoint(prevPointer1X + (prevPointer2X - prevPointer1X) / 2f,
                        prevPointer1Y + (prevPointer2Y - prevPointer1Y) / 2f);
                
                pinching = true;
                
                ((EditorView) getView()).setVisible(true);
                zoomTool.zoomAt(newPoint1, scaleFactor);
                zoomTool.select(null, false);
            }
            
            // Stored after every multi-pointer move, so each step compares with the one just
            // before it. One-pointer moves return earlier and leave it unchanged.
            previousPointer = pressEvent;
            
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
        
        @Override
        public final void reset() {
            // Restores the starting state: not pinching, view hidden and no previous event.
            super.reset();
            
            pinching = false;
            ((EditorView) getView()).setVisible(false);
            previousPointer = null;
        }
    }

    protected final class TouchDownHandler extends BaseGestureHandler {
        @Override
        public final boolean onPointerDown(InputEvent pressEvent) {
            forwardNext(pressEvent, false);
            return false;
        }

        @Override
        public final boolean accepts(final InputEvent evt) {
            final InputEventType type = evt.getEventType();
            switch (type) {
            case POINTER_DOWN:
                return true;
            default:
                return false;
            }
        }
    }
}
