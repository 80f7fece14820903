/*
 * Maps an EnabledMessage to a TypedTextEdit that carries the text "127" and the message's enabled
 * flag. Other messages yield null.
 */
package unnamed;

public final class DeleteFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        TypedTextEdit action = null;

        if (message.getClass().equals(EnabledMessage.class)) {
            // The edit is skipped only when the tool is a TextSelectionTool with no text
            // selection. Tools of any other type always get the edit.
            if (!(getOwner().getTool() instanceof TextSelectionTool &&
                ((TextSelectionTool) getOwner().getTool()).
                    getTextSelection() == null)) {
                EnabledMessage event = (EnabledMessage) message;

                event.getEnabled();
                action = new TypedTextEdit(getOwner().getTool(),
                        "127",
                        event.getEnabled());
            }
        }
        return action;
    }
}
