/*
 * For a message whose class is exactly ScaleMessage, builds a LineSpacingOperation from the
 * collected paragraph elements and the message's scale; any other message yields null.
 */
package unnamed;

import java.util.ArrayList;

public final class LineSpacingAction extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand command = !message.getClass().equals(ScaleMessage.class)
                ? null
                : this.createLineSpacingCommand((ScaleMessage)message);
        return command;
    }

    private EditCommand createLineSpacingCommand(ScaleMessage cmd) {
        // The cast expects the owning tool to be a TextSelectionTool; a null tool produces no
        // command.
        TextSelectionTool tool = (TextSelectionTool)this.getOwner().getTool();
        if (tool == null) return null;
        ArrayList<ParagraphElement> elements = this.collectElements(tool);
        return new LineSpacingOperation(this.getOwner().getTool(), elements, cmd.getScale());
    }
}
