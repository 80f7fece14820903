/*
 * For an AlwaysActiveMessage, groups a TrimEdgeAction with a TypedTextEdit of "127" when a text
 * range is selected. Other messages yield null.
 */
package unnamed;

public final class SeparatorGroupFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;

        if (message.getClass().equals(AlwaysActiveMessage.class)) {
            // A TextSelectionTool with no text selection gets null instead of a group.
            if (!(getOwner().getTool() instanceof TextSelectionTool &&
                ((TextSelectionTool) getOwner().getTool()).
                    getTextSelection() == null)) {

                multi = new CommandGroup(getOwner().getTool());
                multi.addChild(new TrimEdgeAction(getOwner().getTool()));

                // The group's context is cast to TextSelectionTool, so a tool of another type that
                // passed the check above throws here.
                TextSelectionTool controller = (TextSelectionTool) multi.getContext();
                if (controller.getTextSelection() != null &&
                    controller.getTextSelection().isRange()) {
                    multi.addChild(new TypedTextEdit(getOwner().getTool(),
                            "127",
                            true));
                }

            }
        }

        return multi;
    }
}
