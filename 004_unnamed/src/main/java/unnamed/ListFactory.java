/*
 * For a SessionMessage, builds an AlignmentApplier over the paragraphs collected from the tool's
 * selection and passes it the message's session. Other messages yield null.
 */
package unnamed;

import java.util.ArrayList;

public final class ListFactory extends ElementListProvider {
    @Override
    public final EditCommand createCommand(Message2 message) {
        AlignmentApplier action = null;
        if (message.getClass().equals(SessionMessage.class)) {
            SessionMessage event = (SessionMessage) message;

            TextSelectionTool controller = (TextSelectionTool) this.
                    getOwner().
                    getTool();

            // A null tool passes the cast above and yields null. A tool of another type throws
            // ClassCastException at the cast.
            if (controller != null) {
                ArrayList<ParagraphElement> params = this.collectElements(
                        controller);

                action = new AlignmentApplier(getOwner().getTool(), params,
                                                event.getSession());
            }
        }
        return action;
    }
}
