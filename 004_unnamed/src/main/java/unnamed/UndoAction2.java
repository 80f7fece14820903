/*
 * For a message whose class is exactly EmptyMessage, builds a ShapeSelectionResetCommand for the
 * tool and its state's element; any other message yields null.
 */
package unnamed;

public final class UndoAction2 extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand command = !message.getClass().equals(EmptyMessage.class)
                ? null
                : new ShapeSelectionResetCommand(this.getOwner().getTool(), (ElementNode)this.getOwner().getTool().getState().getPartRef());
        return command;
    }
}
