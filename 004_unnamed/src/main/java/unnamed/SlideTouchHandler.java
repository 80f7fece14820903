/*
 * Handles a double click that is not on a connection shape: it starts a shape drag, and for a
 * ranged text selection calls deleteRange at a point above it. DoubleClickHandler accepts a
 * POINTER_DOUBLE_CLICK when no tool is active, or when the active tool's state part reference is
 * not a ConnectionShapeElement. ZoomSlideUpHandler's onFinish calls beginDragShape on the session.
 * Then, for a TextSelectionTool, it releases a ready editor backend and passes the top-centre
 * point of the first selection rectangle to deleteRange, before forwardWithEnd.
 */
package unnamed;

/**
 * The Class SlideTouchHandler.
 */
public final class SlideTouchHandler extends InputDelegate {

    /**
     * Instantiates a new slide touch handler.
     *
     * @param group the group
     */
    public SlideTouchHandler(TouchHandlerGroup group) {
        super(group);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new DoubleClickHandler());
        inputHandler.addHandler(new ZoomSlideUpHandler());
    }

    /**
     * The Class DoubleClickHandler.
     */
    private final class DoubleClickHandler extends BaseGestureHandler {

        /**
         * Double clicks are accepted when no tool is active, or unless the active tool's state
         * refers to a ConnectionShapeElement.
         */
        @Override
        public boolean accepts(InputEvent input) {
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_DOUBLE_CLICK:
                    // The null check comes first, so getState is called only when a tool is
                    // active.
                    if (getView().getActiveTool() == null
                            || !(getView().getActiveTool().getState().getPartRef() instanceof ConnectionShapeElement)) {
                        accepted = true;
                    }
                    break;
                default:
                    break;
            }
            return accepted;
        }

        @Override
        public boolean onPointerDoubleClick(InputEvent input) {
            forwardNext(input, false);
            return false;
        }
    }

    /**
     * The Class ZoomSlideUpHandler.
     */
    private final class ZoomSlideUpHandler extends GestureHandler {

        @Override
        public void onFinish(InputEvent input) {

            // beginDragShape runs on every finish, before any tool check.
            getSession().beginDragShape();

            BaseController activeTool = getView().getActiveTool();
            if (activeTool instanceof TextSelectionTool) {
                if (EditorBackend.getInstance().isReady()) {
                    EditorBackend.getInstance().release();
                }
                // getTextSelection is checked for null before isRange; only a range selection
                // reaches deleteRange.
                if (((TextSelectionTool) getView().getActiveTool()).getTextSelection() != null
                        && ((TextSelectionTool) getView().getActiveTool()).getTextSelection().isRange()) {
                    // Only the first selection rectangle is used, mapped to pixels. Left 40 and
                    // width 120 give x 100, and top 200 gives y 146.
                    FloatRectangle rect = getView().getMetrics()
                            .mapRectToPixel((FloatRectangle) getView().getSelectionRects().get(0));
                    int selectedCenterX = (int) (rect.getLeft() + (rect.getWidth() / 2.0F));
                    // Place the anchor above the first selection rectangle.
                    int selectedCenterY = (int) (rect.getTop() - 16.0F - 38.0F);
                    EditorBackend.getInstance().deleteRange(selectedCenterX, selectedCenterY);
                }

            }
            forwardWithEnd(input, true, true);
        }
    }

}
