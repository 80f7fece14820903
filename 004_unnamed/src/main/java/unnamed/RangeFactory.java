/*
 * For a RefPairMessage, maps both references through the app's coordinate mapper and builds a
 * SelectRangeAction between the two points. Other messages yield null.
 */
package unnamed;

public final class RangeFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        SelectRangeAction action = null;

        if (message.getClass().equals(RefPairMessage.class)) {
            RefPairMessage pair = (RefPairMessage) message;

            CoordinateMapper mapPoints = getOwner().
                    getTool().getApp().getMetrics();
            // Left and right keep the message's order; they are not swapped or sorted here.
            FloatPoint left = mapPoints.copyPoint(mapPoints.toMapPoint(pair.getLeftRef()));
            FloatPoint right = mapPoints.copyPoint(mapPoints.toMapPoint(pair.getRightRef()));
            action = new SelectRangeAction(getOwner().getTool(),
                                                 left, right);
        }
        return action;
    }
}
