package unnamed;

import java.util.ArrayList;

public final class ElementListFactory extends ElementListProvider {

    public ElementListFactory() {
    }

    @Override
    public final EditCommand createCommand(Message2 message) {
        TextRangeEdit action = null;
        if (message.getClass().equals(ViewHolder.class)) {
            ViewHolder event = (ViewHolder) message;

            // The cast accepts null, which gives an empty list. A controller of another type
            // throws ClassCastException.
            ArrayList<ParagraphElement> params = this.collectElements(
                    (TextSelectionTool) this.getOwner().getController());

            action = new TextRangeEdit(getOwner().getController(), params,
                                         event.getView());
        }
        return action;
    }
}
