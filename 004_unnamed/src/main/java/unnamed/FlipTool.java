/*
 * Registers three gesture handlers on the inherited handler chain, tying pointer input to the
 * session's bottom-edge calls. A pointer-down is accepted only when the active tool is a
 * TextSelectionTool with no selection and isHitBottomEdgeState holds. That handler then syncs the
 * sidebar bounds and passes the event on. Scroll and up events go to the up handler, and a
 * finished long press calls resizeToBounds before forwarding with an end.
 */
package unnamed;

public final class FlipTool extends InputDelegate {
    private final class DownHandler extends BaseGestureHandler {
        private DownHandler() {
        }

        @Override
        public final boolean onPointerDown(InputEvent event) {
            // Measures the active tool's state into a fresh rectangle and copies it to the sidebar
            // only when they differ, so an unchanged area triggers no setBounds; the event is then
            // forwarded and false returned.
            FloatRectangle area = new FloatRectangle();
            FlipTool.this.getView().getActiveTool().getState().measureInto(area);
            if (!FlipTool.this.getView().getSidebar().getBounds().equals(area)) {
                FlipTool.this.getView().getSidebar().setBounds(area);
            }

            super.forwardNext(event, false);
            return false;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            // Example: a TextSelectionTool with a non-null selection gives false even when the
            // bottom-edge hit state holds; with no selection the result is true only if that state
            // holds.
            boolean retVal;
            switch (event.getEventType()) {
                case POINTER_DOWN: {
                    BaseController cntrl = FlipTool.this.getView().getActiveTool();
                    if (cntrl instanceof TextSelectionTool) {
                        if (((TextSelectionTool) cntrl).getTextSelection() != null) {
                            retVal = false;
                            break;
                        }
                        if (FlipTool.this.getSession().isHitBottomEdgeState()) {
                            retVal = true;
                            break;
                        }
                    }
                }
                // every other case falls through to reject the event
                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }
    }

    private final class LongPressHandler extends GestureHandler {
        private LongPressHandler() {
        }

        @Override
        public final void onFinish(InputEvent event) {
            FlipTool.this.getSession().resizeToBounds();
            this.forwardWithEnd(event, true, true);
        }
    }

    private final class UpHandler extends GestureHandler {
        private UpHandler() {
        }

        @Override
        public final boolean onPointerUp(InputEvent event) {
            this.forwardNext(event, false);
            return false;
        }

        @Override
        public final boolean onPointerScroll(InputEvent event) {
            // Exactly one pointer calls resizeHeightFromBottom. Any other count, including zero,
            // hides the anchors of toolbar item 10001, sends it a null point event and forwards
            // with an end; that item must be a ResizeHandleOverlay or the cast throws. Both paths
            // report the scroll as handled.
            if (event.getPointerCount() == 1) {
                FlipTool.this.getSession().resizeHeightFromBottom();
            } else {
                ((ResizeHandleOverlay) FlipTool.this.getView().getToolbarItem(10001)).setShowAnchors(false);
                ((ResizeHandleOverlay) FlipTool.this.getView().getToolbarItem(10001)).onPointEvent(null);
                this.forwardWithEnd(event, false, false);
            }

            return true;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            boolean retVal;
            super.accepts(event);
            // Only the event type decides here: scroll and up are taken, all others refused.
            switch (event.getEventType()) {
                case POINTER_SCROLL:
                case POINTER_UP: {
                    retVal = true;
                    break;
                }
                default: {
                    retVal = false;
                    break;
                }
            }
            return retVal;
        }
    }

    public FlipTool(TouchHandlerGroup group) {
        super(group);
        HandlerChain chain = this.getInputHandler();
        chain.addHandler(new DownHandler());
        chain.addHandler(new UpHandler());
        chain.addHandler(new LongPressHandler());
    }
}
