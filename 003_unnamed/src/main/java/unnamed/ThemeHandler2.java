/*
 * Builds up to three objects, each from its own child element, and hands all three to a
 * ThemeEffectSet in onEnd. onChild creates each object and gives it to the matching writer, so the
 * writer fills an object this handler already holds.
 */
package unnamed;

public final class ThemeHandler2 extends NoOpElementHandler {
    private ThreeDScene fillStyles;
    private FontSelection effectStyles;
    private ThemeEffectSet themeSink;
    private ThreeDSpec fontScheme;

    public ThemeHandler2(final ThemeEffectSet themeSink) {
        this.themeSink = themeSink;
    }

    @Override
    public void onEnd(final int token) {
        // A child that never appeared leaves its field null, and the setter receives null. A
        // repeated child replaces the earlier object.
        this.themeSink.setFontSelection(this.effectStyles);
        this.themeSink.setThreeDScene(this.fillStyles);
        this.themeSink.setThreeDSpec(this.fontScheme);
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16570:
            // Created before the writer, so the writer and onEnd work on the same instance.
            this.fillStyles = new ThreeDScene();
            listener = new ExternalDataWriter(this.fillStyles);
            break;
        case 16571:
            this.fontScheme = new ThreeDSpec();
            listener = new FontSchemeHandler(this.fontScheme);
            break;
        case 16572:
            this.effectStyles = new FontSelection();
            listener = new ChartTextWriter(this.effectStyles);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
}
