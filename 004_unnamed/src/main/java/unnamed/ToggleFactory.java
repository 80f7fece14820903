package unnamed;

public final class ToggleFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapeTextEditor action = null;

        if (message.getClass().equals(OffsetMessage.class)) {
            OffsetMessage event = (OffsetMessage) message;

            CoordinateMapper mapPoints = getOwner().
                    getTool().getApp().getMetrics();

            FloatPoint media = mapPoints.copyPoint(mapPoints.toMapPoint(event.getOffsetX(),
                    event.getOffsetY()));

            // The state must be a ShapeNode. A shape with text gets a point selection at the
            // mapped offset; otherwise an InsertLineAction with true.
            action = ((ShapeNode) getOwner().
                      getTool().getState()).containsText() ?
                      new PointSelectAction(getOwner().getTool(),
                                        (int) media.getX(), (int) media.getY()) :
                      new InsertLineAction(getOwner().getTool(),
                                              true);
        }

        return action;
    }
}
