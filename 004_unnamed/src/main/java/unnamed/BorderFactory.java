/*
 * Turns a SourceFlagMessage into an ExtendSelectionAction on the owner's tool, passing along the
 * message's source and allowed flag. Any other message class yields null.
 */
package unnamed;

public final class BorderFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ExtendSelectionAction action = null;
        if (message.getClass().equals(SourceFlagMessage.class)) {
            SourceFlagMessage event = (SourceFlagMessage) message;
            action = new ExtendSelectionAction(getOwner().getTool(),
                                      event.getSource(), event.getAllowed());

        }
        return action;
    }
}
