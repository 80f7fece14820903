/*
 * Answers a message whose class is exactly ActivatedMessage with a RedoCommand for the owning
 * tool; any other message yields null.
 */
package unnamed;

public final class ControlEventAction extends EditAction {
    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand command = !message.getClass().equals(ActivatedMessage.class)
                ? null
                : new RedoCommand(getOwner().getTool());
        return command;
    }
}
