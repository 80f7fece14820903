/*
 * Builds a two-step chain. A click is accepted only while the main toolbar item is editing and
 * showing its overlay. The chain then moves straight to a step that releases that overlay and ends
 * with a container reset. Both hand-overs are immediate, so one click runs the whole path within a
 * single callback.
 */
package unnamed;

public final class ClickPageNavigator extends InputDelegate
{
    public ClickPageNavigator(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        // addHandler inserts before the terminal handler, so the chain runs click, then scroll
        // end, then terminal.
        inputHandler.addHandler(new ClickHandler());
        inputHandler.addHandler(new ScrollEndHandler());
    }

    private final class ScrollEndHandler extends GestureHandler {
        private ScrollEndHandler() {
        }

        @Override
        public final void onFinish(InputEvent event) {
            // A scroll ends a running shape animation (resets its shapes).
            if(getView().getMainToolbarItem().isShowingOverlay()) {
                getView().getMainToolbarItem().release();
            }
            // Ends at once and sets the terminal's reset flag, so the container is reset after the
            // view is refreshed.
            forwardWithEnd(event, true, true);
        }
    }

    private final class ClickHandler extends BaseGestureHandler {
        private ClickHandler() {
        }

        @Override
        public final boolean onPointerClick(InputEvent event) {
            // Immediate hand-over: ScrollEndHandler.onFinish runs inside this same call before
            // true is returned.
            forwardNext(event, true);
            return true;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            boolean result = false;
            switch (event.getEventType()) {
                case POINTER_CLICK:
                    // A click is taken only while animation is enabled and the slide has an
                    // animation to play.
                    if(getView().getMainToolbarItem().isEditing() && getView().getMainToolbarItem().isShowingOverlay()){
                        result = true;
                    }
                    break;
            }
            return result;
        }
    }
}
