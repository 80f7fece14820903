/*
 * Mirrors the forward fling check for the opposite direction. PrevFlingHandler accepts a
 * POINTER_FLING only when four things hold: the focus shape has a next frame, the fling does not
 * start in an active text selection tool's session bounds or hit its scroll controller, no text
 * selection exists, and X (portrait) or Y (other orientations) is below a negative threshold
 * chosen from the zoom. PrevFlingAction then calls scrollToNextPage(true) followed by
 * forwardWithEnd. flingLimit is reassigned on each check that reaches it.
 */
package unnamed;

/**
 * The Class PrevFlingController.
 */
public final class PrevFlingController extends ScrollAlignController {

    /** The fling limit. */
    private float flingLimit = -800;

    /**
     * Instantiates a new prev fling controller.
     *
     * @param g the g
     */
    public PrevFlingController(final TouchHandlerGroup g) {
        super(g);
        final HandlerChain h = getInputHandler();
        h.addHandler(new PrevFlingHandler());
        h.addHandler(new PrevFlingAction());
    }

    /**
     * The Class PrevFlingHandler.
     */
    private final class PrevFlingHandler extends BaseGestureHandler {

        @Override
        public boolean onPointerFling(final InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        @Override
        public boolean accepts(final InputEvent input) {
            switch (input.getEventType()) {
                case POINTER_FLING:
                    // A focus shape without a next frame rejects the fling, because break falls
                    // through to return false.
                    if (getView().getFocusShape().getNext() == null) {
                        break;
                    }
                    final BaseController activeTool = getView().getActiveTool();
                    if (activeTool instanceof TextSelectionTool) {
                        FloatRectangle frame = getSession().getBounds();
                        CoordinateMapper mapper = getView().getMetrics();
                        FloatPoint currentMapPoint =
                                mapper.newPoint(mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getX(),
                                            (mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getY()));
                        // A fling starting inside the session bounds, or on a hit reported by the
                        // scroll controller for them, is rejected.
                        if (frame.contains(currentMapPoint.getX(), currentMapPoint.getY())
                            || getView().getScrollController().hitTest(frame, currentMapPoint.getX(),
                                    currentMapPoint.getY())) {
                            break;
                        }
                        if (((TextSelectionTool) activeTool).getTextSelection() != null) {
                            break;
                        }
                    }
                    // Rounding to four decimals keeps float noise from counting as zoom; a scale
                    // of 0.99996 against a fit of 1.0 rounds equal and selects -150.
                    final float rondedScale = (float) (Math.round(getView().getScale() * 10000.0F) / 10000.0);
                    final float rondedFit = (float) (Math.round(getView().computeFitScale(getView().getFocusShape()) * 10000.0F) / 10000.0);
                    if (rondedScale > rondedFit) {
                        flingLimit = -1500.0F;
                    } else {
                        flingLimit = -150.0F;
                    }
                    // Only values below the limit accept. -200 passes at fit zoom (limit -150) but
                    // not when zoomed in (limit -1500).
                    if (getView().getOrientation() == ScreenOrientation.PORTRAIT) {
                        if (input.getX() < flingLimit) {
                            return true;
                        }
                    } else {
                        if (input.getY() < flingLimit) {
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
     * The Class PrevFlingAction.
     */
    private final class PrevFlingAction extends GestureHandler {

        @Override
        public void onFinish(final InputEvent input) {
            scrollToNextPage(true);
            forwardWithEnd(input, true, true);
        }
    }

}
