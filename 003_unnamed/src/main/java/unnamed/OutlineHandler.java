/*
 * Passes each 16420 child to a new BorderHandler for the same ThemeRoot, so every such child adds
 * its own LineStyle3 through addStyleItem. Other tokens return null.
 */
package unnamed;

public final class OutlineHandler extends NoOpElementHandler {
    private ThemeRoot borderSink;

    public OutlineHandler(final ThemeRoot borderSink) {
        this.borderSink = borderSink;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16420:
            listener = new BorderHandler(this.borderSink);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
}
