/*
 * Builds a ShapeStyleEdit that applies a ShapeMessage's shape to the element referenced by the
 * tool's state. Other messages yield null.
 */
package unnamed;

public final class RowFactory extends ComplexFactory {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapeStyleEdit action = null;
        // Only the exact ShapeMessage class matches; subclasses get null.
        if (message.getClass().equals(ShapeMessage.class)) {
            ShapeMessage event = (ShapeMessage) message;

            ElementNode node = ((ElementNode) this.getOwner().
                    getTool().getState().getPartRef());

            action = new ShapeStyleEdit(getOwner().getTool(), node,
                                          event.getShape());

        }
        return action;
    }
}
