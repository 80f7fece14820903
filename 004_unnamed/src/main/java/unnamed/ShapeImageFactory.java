/*
 * For a MultiTextSizeMessage, builds a ShapeCreateCommand on the editor's first slide. It passes
 * the message's primary, secondary and tertiary values, its width and height, and its compact
 * flag.
 */
package unnamed;

public final class ShapeImageFactory extends EditAction {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapeCreateCommand command = null;

        if (message.getClass().equals(MultiTextSizeMessage.class)) {
            MultiTextSizeMessage event = (MultiTextSizeMessage) message;
            SlideCanvasController controller = getOwner().getTool().getApp();

            SlideElement slide = null;

            // Only an EditorView app supplies a slide. Any other app, or a null first style,
            // leaves the result null.
            if (controller instanceof EditorView) {
                EditorView view = (EditorView) controller;

                slide = (SlideElement) view.getFirstStyle();
            }

            if (slide != null) {
                command = new ShapeCreateCommand(getOwner().getTool(),
                        slide, event.getPrimary(), event.getSecondary(),
                        event.getTertiary(),
                        event.getWidth(), event.getHeight(), event.getCompact());
            }
        }

        return command;
    }
}
