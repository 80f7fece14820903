/*
 * For a message whose class is exactly EnabledMessage, produces a ShapeRestackCommand for the
 * element that the tool's state refers to; every other message yields null.
 */
package unnamed;

public final class ClipboardPasteAction extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        // nothing to do while text is selected in a text selection tool
        EditCommand command = !message.getClass().equals(EnabledMessage.class)
                ? null
                : ((this.getOwner().getTool() instanceof TextSelectionTool) && (((TextSelectionTool)this.getOwner().getTool()).getTextSelection() != null)
                ? null
                : this.createRestackCommand((ElementNode)this.getOwner().getTool().getState().getPartRef()));
        return command;
    }

    /**
     * Both the tool and the parent element come from the owning registry at the moment the message
     * arrives.
     */
    private ShapeRestackCommand createRestackCommand(ElementNode parent) {
        return new ShapeRestackCommand(this.getOwner().getTool(), parent);
    }
}
