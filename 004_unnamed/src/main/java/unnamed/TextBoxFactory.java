/*
 * Builds the text insertion for a SimpleMessage. Without a text selection, it returns one
 * TextInsertAction that carries the options text only when the paste kind is Text. With a
 * selection, it returns a CommandGroup: first "127" over a selected range, then either the options
 * text split into lines for Text or a TextInsertAction without text.
 */
package unnamed;

public final class TextBoxFactory extends TextSplitter {

    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand action = null;

        if (message.getClass().equals(SimpleMessage.class)) {

            // The tool is cast to TextSelectionTool before any check, so a tool of another type
            // throws here.
            if (((TextSelectionTool) getOwner().getTool()).
                getTextSelection() == null) {

            ClipboardHelper helper = ((SlideDocument) getOwner().
                                      getTool().getState().getPartRef().
                                      getDocument()).getEmbeddedInfo().getOptions();

            PasteKind kind = helper.getPasteKind(getOwner().
                    getTool().getState().getPartRef());

            if (kind.equals(PasteKind.Text)) {
                action = new TextInsertAction(getOwner().getTool(),
                                              helper.getText());
            } else {
                action = new TextInsertAction(getOwner().getTool());
            }

        } else {
            CommandGroup multi = new CommandGroup(this.getOwner().
                                                  getTool());

            TextSelectionTool controller = (TextSelectionTool) multi.getContext();
            if (controller.getTextSelection() != null &&
                controller.getTextSelection().isRange()) {
                multi.addChild(new TypedTextEdit(getOwner().getTool(),
                        "127",
                        true));
            }

            ClipboardHelper helper = ((SlideDocument) controller.getState().getPartRef().getDocument()).
                                     getEmbeddedInfo().getOptions();

            PasteKind kind = helper.getPasteKind(controller.getState().getPartRef());

            if (kind.equals(PasteKind.Text)) {
                // addTextLines turns "\r" into newlines, then drops leading newlines and empty
                // lines. For example, "\r\nab\ncd" gives the edits "ab", "\r", "cd".
                this.addTextLines(multi, helper.getText());
            } else {
                multi.addChild(new TextInsertAction(getOwner().getTool()));
            }

            action = multi;
        }

    }
    return action;
}
}
