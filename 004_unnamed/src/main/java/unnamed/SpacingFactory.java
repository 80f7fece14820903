/*
 * Turns an ActiveFlagMessage into an InsertLineAction on the owner's tool, passing the message's
 * active flag. Any other message class yields null.
 */
package unnamed;

public final class SpacingFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        InsertLineAction action = null;
        if (message.getClass().equals(ActiveFlagMessage.class)) {
            ActiveFlagMessage event = (ActiveFlagMessage) message;
            action = new InsertLineAction(getOwner().getTool(),
                                            event.getActive());
        }
        return action;
    }
}
