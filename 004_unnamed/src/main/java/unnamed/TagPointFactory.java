/*
 * For a ScrollOffsetMessage, maps the offsets through the app's coordinate mapper and returns a
 * PointSelectAction at the truncated point. Other messages yield null.
 */
package unnamed;

public class TagPointFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        PointSelectAction action = null;

        if (message.getClass().equals(ScrollOffsetMessage.class)) {

            ScrollOffsetMessage event = (ScrollOffsetMessage) message;

            CoordinateMapper mapPoints = getOwner().
                    getTool().getApp().getMetrics();
            FloatPoint media = mapPoints.copyPoint(mapPoints.toMapPoint(event.getOffsetX(),
                    event.getOffsetY()));

            // The action is returned directly. The action variable stays null and serves only the
            // non-matching path.
            return new PointSelectAction(getOwner().getTool(),
                                  (int) media.getX(),
                                  (int) media.getY());

        }

        return action;
    }
}
