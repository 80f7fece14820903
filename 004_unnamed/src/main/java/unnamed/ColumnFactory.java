/*
 * Builds a ShapeFillEdit that applies an OutlineMessage's shape to the element referenced by the
 * tool's state. Other messages yield null.
 */
package unnamed;

public final class ColumnFactory extends ComplexFactory {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapeFillEdit action = null;
        // The class must match exactly, so a subclass of OutlineMessage also yields null.
        if (message.getClass().equals(OutlineMessage.class)) {
            OutlineMessage event = (OutlineMessage) message;

            ElementNode node = ((ElementNode) this.getOwner().
                    getTool().getState().getPartRef());

            action = new ShapeFillEdit(getOwner().getTool(), node,
                                          event.getShape());

        }
        return action;
    }
}
