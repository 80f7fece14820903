/*
 * For a ViewHolder message, builds a TextRangeEdit over the paragraphs collected from the current
 * selection and passes it the message's view. Other messages yield null.
 */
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

            // The tool is cast to TextSelectionTool, so a tool of another type throws
            // ClassCastException here.
            ArrayList<ParagraphElement> params = this.collectElements(
                    (TextSelectionTool) this.getOwner().getTool());

            action = new TextRangeEdit(getOwner().getTool(), params,
                                         event.getView());
        }
        return action;
    }
}
