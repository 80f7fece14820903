/*
 * Chains a pointer-down test, a scroll step and a release step before the terminal. The scrolled
 * field tracks whether an accepted scroll has happened since the last reset. A press is taken only
 * on the strictly hit shape of a TextSelectionTool that has no text selection and shows no
 * anchors. A one-finger scroll then drags the shape's bottom-right corner, while a multi-finger
 * scroll hides the anchors and ends the chain. Lifting after a scroll requests the release step;
 * lifting without one ends without a reset.
 */
package unnamed;

public final class ScrollPanelController extends InputDelegate
{
    private ResizeHandleOverlay panel;
    /**
     * Set by ScrollHandler.accepts on an accepted scroll and cleared only by reset.
     */
    private boolean scrolled;

    public ScrollPanelController(TouchHandlerGroup context)
    {
        super(context);
        this.scrolled = false;
        HandlerChain chain = getInputHandler();
        chain.addHandler(new PointerDownHandler());
        chain.addHandler(new ScrollHandler());
        chain.addHandler(new ReleaseHandler());
        // Fetched after the chain is built; the cast requires toolbar item 10001 to be a
        // ResizeHandleOverlay.
        panel = ((ResizeHandleOverlay)getView().getToolbarItem(10001));
    }

    @Override
    public final void reset() {
        super.reset();
        // Cleared along with the inherited reset, so the next press starts with no scroll
        // recorded.
        scrolled = false;
    }

    private final class ReleaseHandler extends GestureHandler {
        private ReleaseHandler()
        {
        }

        @Override
        public final void onFinish(InputEvent event) {
            // Moves the session to bounds before ending, then ends at once with a container reset.
            getSession().moveToBounds();
            forwardWithEnd(event, true, true);
        }
    }

    private final class ScrollHandler extends GestureHandler {
        private ScrollHandler() {
        }

        @Override
        public final boolean onPointerUp(InputEvent event) {
            // Both branches are deferred; only the scrolled case leads on to ReleaseHandler.
            if (scrolled)
                forwardNext(event, false);
            else {
                forwardWithEnd(event, false, false);
            }
            return false;
        }

        @Override
        public final boolean onPointerScroll(InputEvent event) {
            if (event.getPointerCount() == 1) {
                // A single pointer keeps the gesture in this step and drags the corner on every
                // scroll event.
                getSession().dragBottomRightCorner();
            }
            else {
                ((ResizeHandleOverlay)getView().getToolbarItem(10001)).setShowAnchors(false);
                ((ResizeHandleOverlay)getView().getToolbarItem(10001)).onPointEvent(null);
                forwardWithEnd(event, false, false);
            }
            return true;
        }

        @Override
        public  final boolean accepts(InputEvent event) {
            boolean result = true;
            // The inherited result is discarded; result starts true, so POINTER_UP is accepted.
            super.accepts(event);
            switch (event.getEventType()) {
                case POINTER_SCROLL:
                    // Only a handle index of -1 lets the scroll through and marks the gesture as
                    // scrolled.
                    if (panel.getHandleIndex() == -1) {
                        scrolled = true;
                        break;
                    }
                    // a handle is being dragged: falls through and is not accepted
                default:
                    result = false;
                    break;
                case POINTER_UP:
                    break;
            }
            return result;
        }
    }

    private final class PointerDownHandler extends BaseGestureHandler {
        private PointerDownHandler()
        {
        }

        @Override
        public final boolean onPointerDown(InputEvent event) {
            FloatRectangle bounds = new FloatRectangle();
            getView().getActiveTool().getState().measureInto(bounds);
            // The sidebar bounds are replaced only when they differ from the tool state's bounds.
            if (!(getView().getSidebar().getBounds().equals(bounds))) {
                getView().getSidebar().setBounds(bounds);
            }
            // Deferred hand-over to ScrollHandler; the press is reported as not consumed.
            forwardNext(event, false);
            return false;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            boolean result = false;
            switch (event.getEventType()) {
                case POINTER_DOWN:
                    BaseController controller = getView().getActiveTool();
                    // Each early return refuses the press: the tool must be a TextSelectionTool
                    // with no text selection and no anchors showing.
                    if (!(controller instanceof TextSelectionTool)) {
                        return false;
                    }
                    if (((TextSelectionTool)controller).getTextSelection() != null) {
                        return false;
                    }

                    if (panel.isShowAnchors()) {
                        return false;
                    }
                    FloatRectangle bounds = controller.getState().measureInto(new FloatRectangle());
                    CoordinateMapper coordinateMapper = getView().getMetrics();

                    FloatPoint point = coordinateMapper.newPoint(coordinateMapper.toMapPoint(event.getPointerX(0), event.getPointerY(0)).getX(), coordinateMapper.toMapPoint(event.getPointerX(0), event.getPointerY(0)).getY());

                    // Both the map-space bounds test and the session's strict hit test must pass.
                    if ((bounds.contains(point.getX(), point.getY())) && (getSession().isHitShapeStrict()))
                        result = true;
                    else {
                        result = false;
                    }
            }
            return result;
        }
    }
}
