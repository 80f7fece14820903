/*
 * Reuses the page-tap selection but triggers it with a fling at fit zoom instead of a click. The
 * constructor calls collapseToLast on the chain that PageTapHandler's constructor filled. It then
 * appends PrevFlingGestureHandler and a new SelectionAction, so the next-frame lookup and
 * applyPageSelection come from the superclass.
 */
package unnamed;

/**
 * The Class PrevPageFlingTouchHandler.
 */
public class PrevPageFlingTouchHandler extends PageTapHandler {

    /**
     * Instantiates a new prev page fling touch handler.
     *
     * @param group the group
     */
    public PrevPageFlingTouchHandler(final TouchHandlerGroup group) {
        super(group);
        final HandlerChain inputHandler = getInputHandler();
        inputHandler.collapseToLast();
        inputHandler.addHandler(new PrevFlingGestureHandler());
        inputHandler.addHandler(new SelectionAction());
    }

    /**
     * The Class PrevFlingGestureHandler.
     */
    protected final class PrevFlingGestureHandler extends BaseGestureHandler {

        @Override
        public boolean onPointerFling(final InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        @Override
        public boolean accepts(final InputEvent input) {
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_FLING:
                    // isAtFitPercentage may stop the selection helper's recording even when the
                    // fling is then rejected.
                    if (isAtFitPercentage()) {
                        // Landscape tests Y and portrait tests X, each needing a value below -150
                        // (for example -200 passes). Any other orientation leaves accepted false.
                        if (getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
                            if (input.getY() < -150.0F) {
                                accepted = true;
                            }
                            break;
                        }
                        if (getView().getOrientation() == ScreenOrientation.PORTRAIT) {
                            if (input.getX() < -150.0F) {
                                accepted = true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return accepted;
        }
    }
}
