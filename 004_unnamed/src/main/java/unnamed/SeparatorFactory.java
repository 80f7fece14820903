/*
 * Turns a FlagMessage into a TrimEdgeAction on the owner's tool. None of the message's data is
 * read.
 */
package unnamed;

public final class SeparatorFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand action = null;

        if (message.getClass().equals(FlagMessage.class)) {
            // Returns null only for a TextSelectionTool with no text selection.
            if (!(getOwner().getTool() instanceof TextSelectionTool &&
                ((TextSelectionTool) getOwner().getTool()).
                    getTextSelection() == null)) {
                action = new TrimEdgeAction(getOwner().getTool());
            }
        }
        return action;
    }
}
