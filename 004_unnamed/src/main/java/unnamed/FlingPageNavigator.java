/*
 * Replaces the chain built by PageTapHandler with a fling step followed by PageTapHandler's
 * selection step. A fling counts only when the view is at the focus shape's fit scale and the
 * event lies beyond 150 on the Y axis in landscape or the X axis in portrait. The fling step then
 * requests a deferred hand-over to the selection step. Parent pages resolve to the previous frame.
 */
package unnamed;

public class FlingPageNavigator extends PageTapHandler
{
    public FlingPageNavigator(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        // Drops whatever PageTapHandler's constructor added and keeps only the terminal, so the
        // chain holds just the two handlers added next.
        inputHandler.collapseToLast();
        inputHandler.addHandler(new FlingHandler());
        inputHandler.addHandler(new PageTapHandler.SelectionAction());
    }

    /**
     * True when the focus slide is shown at its fit scale; both scales are rounded to four
     * decimals, as the fling controllers compare them.
     */
    protected final boolean isAtFitScale() {
        // Example: 0.753849 becomes round(7538.49) = 7538, then 0.7538; a fit scale of 0.75382
        // also becomes 0.7538, so the two count as equal.
        float scale = (float) (Math.round(getView().getScale() * 10000.0F) / 10000.0);
        float fit = (float) (Math.round(getView().computeFitScale(getView().getFocusShape()) * 10000.0F) / 10000.0);
        return scale == fit;
    }

    protected final class FlingHandler extends BaseGestureHandler {
        public FlingHandler() {
        }

        @Override
        public final boolean onPointerFling(InputEvent event) {
            // Deferred: the chain only records transitToNext, and the fling is reported as not
            // consumed.
            forwardNext(event, false);
            return false;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            boolean result = false;
            switch (event.getEventType()) {
                case POINTER_FLING:
                    // Orientations other than landscape and portrait never accept a fling.
                    if(isAtFitScale()){
                        if(getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
                            if (event.getY() > 150.0F) {
                                result = true;
                            }
                        }else if(getView().getOrientation() == ScreenOrientation.PORTRAIT){
                            if (event.getX() > 150.0f) {
                                result = true;
                            }
                        }
                    }
                    break;
            }
            return result;
        }
    }

    @Override
    protected final Frame getParentPage(Frame frame)
    {
        return frame.getPrevious();
    }
}
