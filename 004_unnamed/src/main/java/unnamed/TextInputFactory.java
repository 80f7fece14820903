/*
 * Handles a HighlightedTextMessage. When the map view's anchor position is positive, it first
 * sends the app a Defaults2 action and the presentation view's current text as a LabelTextMessage.
 * It then returns a CommandGroup that types "127" over a selected range and types the message's
 * text, with the silent flag taken from the highlight flag.
 */
package unnamed;

public final class TextInputFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;
        if (message.getClass().equals(HighlightedTextMessage.class)) {

            // Does nothing and returns null when the app's active tool is a TextSelectionTool
            // whose selection is a ComponentHolder.
            if (!(this.getOwner().getTool().getApp().
                    getActiveTool() instanceof TextSelectionTool &&
                    ((TextSelectionTool)this.getOwner().getTool().getApp().
                            getActiveTool()).getSelection() instanceof ComponentHolder)) {
                if (getOwner().getTool().getApp().getMapView().
                        getAnchorPosition() > 0) {
                    // These actions are sent to the app at once, while the command is being
                    // created, and are not part of the returned group.
                    getOwner().getTool().getApp().onAction(new
                            Defaults2());

                    String str = PresentationCanvas.getPresentationView().
                            getText().toString();

                    if (str != null) {
                        getOwner().getTool().getApp().onAction(new
                                LabelTextMessage(str));
                        // The composing range is reset to 0 only after the label text has been
                        // sent.
                        getOwner().getTool().getApp().getMapView().
                                setComposingrRange(0);
                    }
                }

                multi = new CommandGroup(getOwner().getTool());

                TextSelectionTool controller = (TextSelectionTool) multi.
                        getContext();
                if (controller.getTextSelection() != null &&
                        controller.getTextSelection().isRange()) {
                    multi.addChild(new TypedTextEdit(getOwner().
                            getTool(),
                            "127",
                            true));
                }

                HighlightedTextMessage highlightedTextEvent = (
                        HighlightedTextMessage) message;
                multi.addChild(new TypedTextEdit(getOwner().
                        getTool(),
                        highlightedTextEvent.getText()));

                multi.setSilent(highlightedTextEvent.getHighlight());

            }
        }

        return multi;
    }
}
