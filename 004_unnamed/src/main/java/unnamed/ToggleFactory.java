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

            // The state must be an AttachableComponent. Text-containing state gets a point
            // selection at the mapped offset; otherwise an InsertLineAction with true.
            action = ((AttachableComponent) getOwner().
                      getTool().getState()).isContainsText() ?
                      new PointSelectAction(getOwner().getController(),
                                        (int) media.getX(), (int) media.getY()) :
                      new InsertLineAction(getOwner().getController(),
                                              true);
        }

        return action;
    }
}
