package unnamed;

public final class SeparatorGroupFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;

        if (message.getClass().equals(AlwaysActiveMessage.class)) {
            if (!(getOwner().getController() instanceof TextSelectionTool &&
                ((TextSelectionTool) getOwner().getController()).
                    getTextSelection() == null)) {

                // Same guard as SeparatorFactory. The trim runs first, then the "127" edit for a
                // multi-paragraph selection. The context must be a TextSelectionTool.
                multi = new CommandGroup(getOwner().getController());
                multi.addChild(new TrimEdgeAction(getOwner().getController()));

                TextSelectionTool controller = (TextSelectionTool) multi.getContext();
                if (controller.getTextSelection() != null &&
                    controller.getTextSelection().isRange()) {
                    multi.addChild(new TypedTextEdit(getOwner().getController(),
                            "127",
                            true));
                }

            }
        }

        return multi;
    }
}
