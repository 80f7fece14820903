package unnamed;

public final class DeleteFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        TypedTextEdit action = null;

        if (message.getClass().equals(DeleteMessage.class)) {
            if (!(getOwner().getController() instanceof TextSelectionTool &&
                ((TextSelectionTool) getOwner().getController()).
                    getTextSelection() == null)) {
                DeleteMessage event = (DeleteMessage) message;

                event.getDeleteFlag();
                // Same guard as SeparatorFactory. The "127" edit takes the message's delete flag.
                action = new TypedTextEdit(getOwner().getController(),
                        "127",
                        event.getDeleteFlag());
            }
        }
        return action;
    }
}
