/*
 * For a PositionMessage on a TextSelectionTool, maps the message's position and builds a
 * MoveResizeCommand for the state's referenced element. It uses the point's offset from the focus
 * shape's bounding box.
 */
package unnamed;

public final class PointHitFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand action = null;

        if (message.getClass().equals(PositionMessage.class)) {
            PositionMessage event = (PositionMessage) message;

            BaseController controller = this.getOwner().getTool();

            CoordinateMapper mapPoints = controller.getApp().getMetrics();

            FloatPoint media = mapPoints.copyPoint(mapPoints.toMapPoint(event.getX(),
                    event.getY()));

            // Other tools get null, although the mapping above has already run.
            if (controller instanceof TextSelectionTool) {
                ElementNode shape = ((ElementNode) controller.getState().getPartRef());
                FloatRectangle bbox = controller.getApp().getFocusShape().
                        measureInto(new FloatRectangle());

                // Offsets are relative to the box's top-left corner. For example, a mapped point
                // (150, 90) with box left 100 and top 40 gives (50, 50).
                float xOffset = media.getX() - bbox.getLeft();
                float yOffset = media.getY() - bbox.getTop();

                action = new MoveResizeCommand(controller, shape, (int) xOffset,
                                               (int) yOffset);

            }
        }

        return action;
    }
}
