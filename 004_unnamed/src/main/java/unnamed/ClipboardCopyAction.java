/*
 * For a message whose class is exactly FlagMessage, builds a PictureBlipCommand on the element
 * that the tool's state refers to; any other message yields null.
 */
package unnamed;

public final class ClipboardCopyAction extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        // nothing to do while text is selected in a text selection tool
        EditCommand command = !message.getClass().equals(FlagMessage.class)
                ? null
                : ((this.getOwner().getTool() instanceof TextSelectionTool) && (((TextSelectionTool)this.getOwner().getTool()).getTextSelection() != null)
                ? null
                : new PictureBlipCommand(this.getOwner().getTool(), (ElementNode)this.getOwner().getTool().getState().getPartRef()));
        return command;
    }
}
