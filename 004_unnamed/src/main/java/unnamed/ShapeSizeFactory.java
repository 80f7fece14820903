/*
 * For a RangeMessage, maps start and end to a size and moves something by that width and height.
 * It moves the text marker when a TextSelectionTool has a text selection, and the state's
 * referenced element otherwise.
 */
package unnamed;

public final class ShapeSizeFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand action = null;

        if (message.getClass().equals(RangeMessage.class)) {
            RangeMessage event = (RangeMessage) message;

            BaseController controller = this.getOwner().getTool();

            FloatSize2 media = controller.getApp().getMetrics().getMapSize(event.
                    getStart(), event.getEnd());

            // Any other tool, or a text tool without a selection, takes the element branch, which
            // needs the part reference to be an ElementNode.
            if (controller instanceof TextSelectionTool &&
                ((TextSelectionTool) controller).getTextSelection() != null) {
                action = new MoveMarkerAction(controller, (int) media.getWidth(),
                                              (int) media.getHeight());

            } else {
                ElementNode shape = ((ElementNode) controller.getState().getPartRef());
                action = new MoveByCommand(controller, shape, (int) media.
                                           getWidth(),
                                           (int) media.getHeight());
            }
        }

        return action;
    }
}
