/*
 * Decides when a fling moves to another page and then performs the move. NextFlingHandler accepts
 * a POINTER_FLING only when four things hold: the focus shape has a previous frame, the fling does
 * not start inside an active text selection tool's session bounds or hit its scroll controller, no
 * text selection exists, and the fling's X (portrait) or Y (other orientations) exceeds a
 * threshold picked from the current zoom. NextFlingAction then calls scrollToPage(true) and
 * forwardWithEnd. The threshold lives in flingLimit and is rewritten on each check that reaches
 * it.
 */
package unnamed;

/**
 * The Class NextFlingController.
 */
public final class NextFlingController extends ScrollAlignController {

    /** The fling limit. */
    private float flingLimit = 800;

    /**
     * Instantiates a new next fling controller.
     *
     * @param group the group
     */
    public NextFlingController(final TouchHandlerGroup group) {
        super(group);
        final HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new NextFlingHandler());
        inputHandler.addHandler(new NextFlingAction());
    }

    /**
     * The Class NextFlingHandler.
     */
    private final class NextFlingHandler extends BaseGestureHandler {

        /**
         * Forwards the fling to the next handler.
         * 
         * @param input new input.
         *
         * @return false
         */
        @Override
        public boolean onPointerFling(final InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        /**
         * Determines whether or not the event received
         * should be handled by this instance.
         *
         * @param input new input.
         *
         * @return true, if successful
         */
        @Override
        public boolean accepts(final InputEvent input) {
            switch (input.getEventType()) {
                case POINTER_FLING:
                    // A focus shape with no previous frame rejects the fling, because break leads
                    // to return false.
                    if (getView().getFocusShape().getPrevious() == null) {
                        break;
                    }
                    final BaseController activeTool = getView().getActiveTool();
                    if (activeTool instanceof TextSelectionTool) {
                        FloatRectangle frame = getSession().getBounds();
                        CoordinateMapper mapper = getView().getMetrics();
                        FloatPoint currentMapPoint =
                                mapper.newPoint(mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getX(),
                                            (mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getY()));

                        // A fling that starts inside the session bounds, or on anything the scroll
                        // controller's hitTest reports for those bounds, is rejected.
                        if (frame.contains(currentMapPoint.getX(), currentMapPoint.getY())
                            || getView().getScrollController().hitTest(frame, currentMapPoint.getX(),
                                    currentMapPoint.getY())) {
                            break;
                        }
                        if (((TextSelectionTool) activeTool).getTextSelection() != null) {
                            break;
                        }
                    }
                    // Both scales are rounded to four decimals before comparing, so tiny float
                    // differences do not count as zoomed in. For example, 1.00004 and 1.0 both
                    // round to 1.0, and the lower limit of 150 applies.
                    final float rondedScale = (float) (Math.round(getView().getScale() * 10000.0F) / 10000.0);
                    final float rondedFit = (float) (Math.round(getView().computeFitScale(getView().getFocusShape()) * 10000.0F) / 10000.0);
                    if (rondedScale > rondedFit) {
                        flingLimit = 1500.0F;
                    } else {
                        flingLimit = 150.0F;
                    }
                    // Only values above the limit accept. A fling of 200 passes at fit zoom (limit
                    // 150) but not when zoomed in (limit 1500).
                    if (getView().getOrientation() == ScreenOrientation.PORTRAIT) {
                        if (input.getX() > flingLimit) {
                            return true;
                        }
                    } else {
                        if (input.getY() > flingLimit) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * The Class NextFlingAction.
     */
    private final class NextFlingAction extends GestureHandler {

        @Override
        public void onFinish(final InputEvent input) {
            // The page scroll is started before forwardWithEnd is called.
            scrollToPage(true);
            forwardWithEnd(input, true, true);
        }
    }
}
