/*
 * For a LabelTextMessage, builds a CommandGroup that types "127" over a selected text range and
 * then types the message's text.
 */
package unnamed;

public final class TextRunFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;
        if (message.getClass().equals(LabelTextMessage.class)) {

            multi = new CommandGroup(this.getOwner().getTool());

            // The group's context is cast to TextSelectionTool, so a tool of another type throws
            // here. The range edit is added before the text edit.
            TextSelectionTool controller = (TextSelectionTool) multi.
                    getContext();
            if (controller.getTextSelection() != null &&
                    controller.getTextSelection().isRange()) {
                multi.addChild(new TypedTextEdit(getOwner().
                        getTool(),
                        "127",
                        true));
            }

            LabelTextMessage labelTextEvent = (LabelTextMessage) message;
            multi.addChild(new TypedTextEdit(getOwner().
                    getTool(),
                    labelTextEvent.getText()));

        }

        return multi;
    }
}
