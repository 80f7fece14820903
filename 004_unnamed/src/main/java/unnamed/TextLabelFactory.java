/*
 * For a PlainTextMessage, builds a TextBoxCommand that places the message's text on the editor's
 * first slide. Other messages yield null.
 */
package unnamed;

public final class TextLabelFactory extends EditAction {

    @Override
    public final EditCommand createCommand(Message2 message) {
        TextBoxCommand command = null;

        if (message.getClass().equals(PlainTextMessage.class)) {
            PlainTextMessage event = (PlainTextMessage) message;
            SlideCanvasController controller = getOwner().
                    getTool().getApp();

            SlideElement slide = null;

            // Only an EditorView app provides the slide. Any other app, or a null first style,
            // leaves the command null.
            if (controller instanceof EditorView) {
                EditorView view = (EditorView) controller;

                slide = (SlideElement) view.getFirstStyle();
            }

            if (slide != null) {
                command = new TextBoxCommand(getOwner().getTool(),
                                             slide, event.getText());
            }
        }

        return command;
    }
}
