/*
 * Builds a ShapePaintEdit that applies a ColorMessage's color to the element referenced by the
 * tool's state. Other messages yield null.
 */
package unnamed;

public final class LengthFactory extends ComplexFactory {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapePaintEdit action = null;
        if (message.getClass().equals(ColorMessage.class)) {
            ColorMessage event = (ColorMessage) message;

            // Throws ClassCastException if the part reference is not an ElementNode.
            ElementNode node = ((ElementNode) this.getOwner().
                    getTool().getState().getPartRef());

            action = new ShapePaintEdit(getOwner().getTool(), node,
                                          event.getColor());

        }
        return action;
    }
}
