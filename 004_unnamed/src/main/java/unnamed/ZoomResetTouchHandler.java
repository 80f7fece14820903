/*
 * Resets zoom to the fit scale on a double click. DoubleClickZoomHandler accepts every
 * POINTER_DOUBLE_CLICK and nothing else. ZoomResetAction then compares the view's scale with
 * computeFitScale for the focus shape. If they differ, it restores the view rectangle from the
 * presentation's view bounds, applies the fit scale, centres on the focus shape and updates it.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The Class ZoomResetTouchHandler.
 */
public final class ZoomResetTouchHandler extends InputDelegate {

    /**
     * Instantiates a new zoom reset touch handler.
     *
     * @param group the group
     */
    public ZoomResetTouchHandler(final TouchHandlerGroup group) {
        super(group);
        final HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new DoubleClickZoomHandler());
        inputHandler.addHandler(new ZoomResetAction());
    }

    /**
     * The Class DoubleClickZoomHandler.
     */
    private final class DoubleClickZoomHandler extends BaseGestureHandler {

        @Override
        public boolean accepts(final InputEvent input) {
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_DOUBLE_CLICK:
                    accepted = true;
                    break;
                default:
                    break;
            }
            return accepted;
        }

        @Override
        public boolean onPointerDoubleClick(final InputEvent input) {
            forwardNext(input, false);
            return false;
        }
    }

    /**
     * The Class ZoomResetAction.
     */
    private final class ZoomResetAction extends GestureHandler {

        @Override
        public void onFinish(final InputEvent input) {

            // This holds the raw fit scale, not a percentage.
            final float fitPercentage = getView().computeFitScale(getView().getFocusShape());

            // The comparison is exact, so any float difference, even 0.0001, triggers the reset.
            if (getView().getScale() != fitPercentage) {

                getView().setViewRect(Presentation.getInstance().getViewBounds());
                getView().setScale(fitPercentage);
                getView().centerOnShape(getView().getFocusShape());
                getView().updateShape(null);
            }
            // forwardWithEnd runs whether or not a reset happened.
            forwardWithEnd(input, true, true);
        }
    }
}
