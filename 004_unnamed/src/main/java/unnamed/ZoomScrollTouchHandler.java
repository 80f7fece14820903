/*
 * Makes a one-finger scroll below fit zoom snap back to fit instead of panning. The constructor
 * calls collapseToLast on the chain the superclass filled, then appends ScrollZoomHandler and new
 * ScrollStartHandler and ScrollUpAction instances. Panning, the lift-off alignment and
 * panHandler's axis limits are all inherited from ScrollTouchHandler.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The Class ZoomScrollTouchHandler.
 */
public final class ZoomScrollTouchHandler extends ScrollTouchHandler  {

    /**
     * Instantiates a new zoom scroll touch handler.
     * 
     * @param group the group
     */
    public ZoomScrollTouchHandler(TouchHandlerGroup group) {
        super(group);
        HandlerChain h = getInputHandler();
        h.collapseToLast();
        h.addHandler(new ScrollZoomHandler());
        h.addHandler(new ScrollStartHandler());
        h.addHandler(new ScrollUpAction());
    }

    /**
     * The Class ScrollZoomHandler.
     */
    protected final class ScrollZoomHandler extends BaseGestureHandler {
        
        @Override
        public boolean onPointerScroll(InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        @Override
        public boolean accepts(InputEvent input) {
            switch (input.getEventType()) {
                case POINTER_SCROLL:
                    if (input.getPointerCount() == 1) {
                        // Scales are compared as truncated percentages. Scale 0.995 against fit
                        // 1.0 gives 99 < 100 and snaps back; scale 1.004 gives 100, which is
                        // equal, so the scroll is rejected.
                        final float fitPercentage = getView().computeFitScale(getView().getFocusShape()) * 100F;
                        final int currentPercentage = (int) (getView().getScale() * 100F);
                        final int fitPercent = (int) fitPercentage;
                        if (currentPercentage <= fitPercent) {
                            if (currentPercentage == fitPercent) {
                                break;
                            } else {
                                if (currentPercentage < fitPercent) {
                                    // The snap-back repeats ZoomResetAction's reset steps and
                                    // returns false, so the scroll that triggered it is not
                                    // accepted.
                                    getView().setViewRect(Presentation.getInstance().getViewBounds());
                                    getView().setScale(getView().computeFitScale(getView().getFocusShape()));
                                    getView().centerOnShape(getView().getFocusShape());
                                    getView().updateShape(null);
                                    return false;
                                }
                            }
                        }
                        // Only a scale above the fit percentage reaches this acceptance.
                        return true;
                    }
                    // Scrolls with any pointer count other than one are rejected.
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
