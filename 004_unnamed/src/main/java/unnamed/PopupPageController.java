/*
 * Chains a click test, a popup step and the terminal. A click is accepted unless the active tool
 * is a TextSelectionTool and the click lands on its shape's bounds or the scroll controller's hit
 * area. Such a click is refused and may instead move the backend to a point above the shape. An
 * accepted click requests a deferred hand-over to the popup step. That step selects the target
 * shape, places the backend relative to the shape's clipped bounds, and ends with a container
 * reset.
 */
package unnamed;

public final class PopupPageController extends InputDelegate
{
    public PopupPageController(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new PopupSelectionHandler());
        inputHandler.addHandler(new PopupShowHandler());
    }

    private final class PopupShowHandler extends GestureHandler {
        private PopupShowHandler() {
        }

        @Override
        public final void onFinish(InputEvent event) {
            getSession().selectTargetShape();
            BaseController tool = getView().getActiveTool();
            FloatRectangle rectangle = new FloatRectangle();
            if ((tool instanceof TextSelectionTool)) {
                ((ShapeNode)tool.getState()).getClippedBounds().copyTo(rectangle);
                // The values are pixel coordinates: i is the horizontal centre and k lies 54 above
                // the top. For example, left 100, width 200 and top 300 give i = 200 and k = 246.
                FloatRectangle bounds = getView().getMetrics().mapRectToPixel(rectangle);
                int i = (int)(bounds.getLeft() + bounds.getWidth() / 2.0F);
                int k = (int)(bounds.getTop() - 16.0F - 38.0F);
                // An exact TextSelectionTool on a part other than a ConnectionShapeElement calls
                // scrollBy(i, k). A null tool, a TextSelectionTool subclass or a connection part
                // calls moveTo(i, k) instead.
                if ((getView().getActiveTool() == null) || (!getView().getActiveTool().getClass().equals(TextSelectionTool.class)) || ((getView()
                        .getActiveTool().getState().getPartRef() instanceof ConnectionShapeElement)))
                    EditorBackend.getInstance().moveTo(i, k);
                else {
                    EditorBackend.getInstance().scrollBy(i, k);
                }
            }
            // Runs after the placement, ending at once with a container reset.
            forwardWithEnd(event, true, true);
        }
    }

    private final class PopupSelectionHandler extends BaseGestureHandler {
        private PopupSelectionHandler()
        {
        }

        @Override
        public final boolean onPointerClick(InputEvent event) {
            forwardNext(event, false);
            return true;
        }

        @Override
        public final boolean accepts(InputEvent event) {
            // Starts as the inherited true, so a click passes unless a branch below sets it false.
            boolean result = super.accepts(event);
            switch (event.getEventType()) {
                case POINTER_CLICK:
                    if ((getView().getActiveTool() instanceof TextSelectionTool)) {
                        FloatRectangle bounds = getView().getActiveTool().getState().measureInto(new FloatRectangle());

                        CoordinateMapper coordinateMapper = getView().getMetrics();
                        // Pointer 0 is mapped from screen to map coordinates, the same space as
                        // bounds.
                        FloatPoint point = coordinateMapper.newPoint(coordinateMapper.toMapPoint(event.getPointerX(0), event.getPointerY(0)).getX(), coordinateMapper.toMapPoint(event.getPointerX(0), event.getPointerY(0)).getY());
                        if (!(bounds.contains(point.getX(), point.getY()))) {
                            // A click outside both areas leaves result true and is accepted.
                            if (!(getView().getScrollController().hitTest(bounds, point.getX(), point.getY()))) break;
                        }

                        // Runs only when the backend is not ready and the tool is a
                        // TextSelectionTool subclass or acts on a ConnectionShapeElement.
                        if ((!EditorBackend.getInstance().isReady()) && ((!getView().getActiveTool().getClass().equals(TextSelectionTool.class)) || ((getView()
                                .getActiveTool().getState().getPartRef() instanceof ConnectionShapeElement))))
                        {
                            FloatRectangle rectangle = new FloatRectangle();
                            ((ShapeNode)getView().getActiveTool().getState()).getClippedBounds().copyTo(rectangle);
                            FloatRectangle rectangle1 = coordinateMapper.mapRectToPixel(rectangle);
                            int i = (int)(rectangle1.getLeft() + rectangle1.getWidth() / 2.0F);
                            int k = (int)(rectangle1.getTop() - 16.0F - 38.0F);
                            // Uses the same anchor as PopupShowHandler: the horizontal centre, 54
                            // above the top.
                            EditorBackend.getInstance().moveTo(i, k);
                        }

                        result = false;
                    }
                    break;
                // Every event other than a click is refused.
                default:
                    result = false;
                    break;
            }
            return result;
        }
    }
}
