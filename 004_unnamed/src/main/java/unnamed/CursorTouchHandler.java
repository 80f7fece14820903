/*
 * Places the text cursor from a tap on an empty spot of the editor while a paste kind is active.
 * ClickHandler accepts a POINTER_CLICK only when all of these hold: the view is an EditorView, the
 * click lies inside the view rectangle, the presentation reports a paste kind other than None for
 * the view's first style, and no shape lies under the mapped point. TapUpHandler's onFinish then
 * drives the editor backend and calls forwardWithEnd.
 */
package unnamed;

/**
 * The Class CursorTouchHandler.
 */
public final class CursorTouchHandler extends InputDelegate {

    /**
     * Instantiates a new cursor touch handler.
     *
     * @param group the group
     */
    public CursorTouchHandler(TouchHandlerGroup group) {
        super(group);

        HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new ClickHandler());
        inputHandler.addHandler(new TapUpHandler());
    }

    /**
     * The Class ClickHandler.
     */
    private final class ClickHandler extends BaseGestureHandler {

        @Override
        public boolean accepts(final InputEvent input) {
            boolean accepts = false;
            switch (input.getEventType()) {
                case POINTER_CLICK:
                    final SlideCanvasController view = getView();
                    if (view instanceof EditorView && view.getViewRect().contains(input.getPointerX(0), input.getPointerY(0))) {
                        if (!view.getPresentation().getPasteKind(((EditorView) view).getFirstStyle()).equals(PasteKind.None)) {

                            CoordinateMapper mapper = view.getMetrics();
                            // The first pointer's screen position is mapped into map space and
                            // copied. The int casts below truncate it, so a point at 12.9 is
                            // tested as 12.
                            FloatPoint copyPoint = mapper.copyPoint(mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)));

                            view.getViewContext();

                            // Acceptance requires findShapeAt to return null, so a click that
                            // lands on a shape in the focus shape is rejected.
                            accepts = PresentationContextImpl.findShapeAt(view.getFocusShape(),
                                    (int) copyPoint.getX(), (int) copyPoint.getY()) == null;
                        }
                    }
                    break;
                default:
                    break;
            }
            return accepts;
        }

        @Override
        public boolean onPointerClick(InputEvent input) {
            forwardNext(input, false);
            return true;
        }
    }

    /**
     * The Class TapUpHandler.
     */
    private final class TapUpHandler extends GestureHandler {

        @Override
        public void onFinish(InputEvent input) {
            // release is called only when isReady reports true. extendSelection then runs either
            // way, with the first pointer's coordinates truncated to int.
            if (EditorBackend.getInstance().isReady()) {
                EditorBackend.getInstance().release();
            }
            EditorBackend.getInstance().extendSelection((int) input.getPointerX(0), (int) input.getPointerY(0));
            forwardWithEnd(input, true, true);
        }
    }
}
