/*
 * Translates three message kinds into a MoveResizeCommand2 for the element referenced by a
 * TextSelectionTool's state. An AnchorMessage gives a point relative to the root's cached bounds.
 * An IntPair shifts the vertical offset, and a SpanMessage shifts the horizontal offset.
 */
package unnamed;

public final class ShapeOffsetFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        MoveResizeCommand2 action = null;

        BaseController controller = this.getOwner().getTool();

        // The tool type is checked before the message, so a non-text tool returns null for every
        // message.
        if (controller instanceof TextSelectionTool) {
            Frame state = controller.getState();

            if (message.getClass().equals(AnchorMessage.class)) {
                AnchorMessage point = (AnchorMessage)message;

                CoordinateMapper mapPoints = controller.getApp().getMetrics();

                FloatPoint media = mapPoints.copyPoint(mapPoints.toMapPoint(point.getX(),
                                    point.getY()));

                // The anchor is made relative to the top-left of these bounds. For example, a
                // mapped point (300, 200) minus left 100 and top 50 gives (200, 150).
                FloatRectangle bbox =
                        state.getPartRef().getRepository().getRoot().getTreeCache().
                        measureInto(new FloatRectangle());

                media.setX(media.getX() - bbox.getLeft());
                media.setY(media.getY() - bbox.getTop());

                ElementNode shape = ((ElementNode) state.getPartRef());

                action = new MoveResizeCommand2(controller, shape, (int) media.getX(),
                                               (int) media.getY());

            } else if (message.getClass().equals(IntPair.class)) {
                IntPair pair = (IntPair)message;

                CoordinateMapper mapPoints = controller.getApp().getMetrics();

                // Only the pair's second value is used. It is mapped as a height and added to the
                // state's vertical offset, while the horizontal offset is kept.
                float xOffset = mapPoints.toMapHeight(pair.getSecond());

                ElementNode shape = ((ElementNode) state.getPartRef());
                action = new MoveResizeCommand2(controller, shape, (int)
                        state.getOffsetX(),
                        (int) (state.getOffsetY() + xOffset));

            } else if (message.getClass().equals(SpanMessage.class)) {
                SpanMessage spanMessage = (SpanMessage)message;

                CoordinateMapper mapPoints = controller.getApp().getMetrics();

                // The span start is mapped as a width and added to the horizontal offset, while
                // the vertical offset is kept. The span end is not read.
                float xOffset = mapPoints.toMapWidth(spanMessage.getSpanStart());

                ElementNode shape = ((ElementNode) state.getPartRef());
                action = new MoveResizeCommand2(controller, shape,
                                               (int) (xOffset +
                        state.getOffsetX()),
                        (int) state.getOffsetY());
            }
        }

        return action;
    }
}
