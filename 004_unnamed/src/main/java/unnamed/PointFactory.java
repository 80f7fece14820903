/*
 * For a ViewportOffsetMessage, maps the message's offsets through the app's coordinate mapper and
 * builds a SelectTextShapeCommand at the resulting point. Other messages yield null.
 */
package unnamed;

public final class PointFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        SelectTextShapeCommand action = null;

        if (message.getClass().equals(ViewportOffsetMessage.class)) {
            ViewportOffsetMessage event = (ViewportOffsetMessage) message;

            CoordinateMapper mapPoints = getOwner().
                    getTool().getApp().getMetrics();

            FloatPoint media = mapPoints.copyPoint(mapPoints.toMapPoint(event.getOffsetX(),
                    event.getOffsetY()));

            // The int casts truncate toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
            action = new SelectTextShapeCommand(getOwner().getTool(),
                                             (int) media.getX(), (int) media.getY());
        }
        return action;
    }
}
