/*
 * For a DirectionFlag, groups two commands over the paragraphs collected from the tool's
 * selection: a BooleanAttributeOperation carrying the message's left-to-right flag, and an
 * AlignmentMirror.
 */
package unnamed;

import java.util.ArrayList;

public final class ListItemFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;

        if (message.getClass().equals(DirectionFlag.class)) {
            // The group is created before the tool check and dropped again if the tool is null, so
            // callers get null rather than an empty group.
            multi = new CommandGroup(this.getOwner().getTool());

            DirectionFlag event = (DirectionFlag) message;

            TextSelectionTool controller = (TextSelectionTool)
                    this.
                    getOwner().getTool();

            if (controller != null) {
                ArrayList<ParagraphElement> params = this.collectElements(
                        controller);

                multi.addChild(new BooleanAttributeOperation(getOwner().
                        getTool(),
                        params, event.isLeftToRight()));

                multi.addChild(new AlignmentMirror(
                        getOwner().getTool(),
                                                         params));
            } else {
                multi = null;
            }
        }
        return multi;
    }
}
