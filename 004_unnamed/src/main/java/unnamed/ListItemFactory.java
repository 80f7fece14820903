package unnamed;

import java.util.ArrayList;

public final class ListItemFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;

        if (message.getClass().equals(DirectionFlag.class)) {
            multi = new CommandGroup(this.getOwner().getController());

            DirectionFlag event = (DirectionFlag) message;

            TextSelectionTool controller = (TextSelectionTool)
                    this.
                    getOwner().getController();

            // A null controller discards the group and null is returned. Otherwise the direction
            // attribute is set before the alignment mirror, on the same paragraphs.
            if (controller != null) {
                ArrayList<ParagraphElement> params = this.collectElements(
                        controller);

                multi.addChild(new BooleanAttributeOperation(getOwner().
                        getController(),
                        params, event.isLeftToRight()));

                multi.addChild(new AlignmentMirror(
                        getOwner().getController(),
                                                         params));
            } else {
                multi = null;
            }
        }
        return multi;
    }
}
