/*
 * For a message whose class is exactly AlwaysActiveMessage, builds a cut group on the element that
 * the tool's state refers to; any other message class yields null.
 */
package unnamed;

public final class ClipboardCutAction extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        // nothing to do while text is selected in a text selection tool
        EditCommand command = !message.getClass().equals(AlwaysActiveMessage.class)
                ? null
                : ((this.getOwner().getTool() instanceof TextSelectionTool) && (((TextSelectionTool)this.getOwner().getTool()).getTextSelection() != null)
                ? null
                : this.createCutGroup((ElementNode)this.getOwner().getTool().getState().getPartRef()));
        return command;
    }

    /**
     * The group holds a PictureBlipCommand followed by a ShapeRestackCommand; both use the same
     * tool and source element, so the blip step comes first.
     */
    private CommandGroup createCutGroup(ElementNode source) {
        CommandGroup cutGroup = new CommandGroup(this.getOwner().getTool());
        cutGroup.addChild(new PictureBlipCommand(this.getOwner().getTool(), source));
        cutGroup.addChild(new ShapeRestackCommand(this.getOwner().getTool(), source));
        return cutGroup;
    }
}
