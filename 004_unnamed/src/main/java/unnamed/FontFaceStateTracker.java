/*
 * Collects the font of each tracked paragraph body between onStart and onEvent, keeping the last
 * font seen and whether they all matched. isFontUniform is true only when at least one paragraph
 * was tracked and no font differed from the one before it. onEvent marks the tracker active once
 * any paragraph has arrived.
 */
package unnamed;

public abstract class FontFaceStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean hasChanged;
    private TextAlign font;
    private boolean fontUniform;

    public final TextAlign getFont() {
        return font;
    }

    public final boolean isFontUniform() {
        return fontUniform && hasChanged;
    }

    @Override
    public final boolean isActive() {
        return isActive;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public final void onTrack(ParagraphWrapper paragraph) {
        this.hasChanged = true;
        TextBodyNode tbn = (TextBodyNode)paragraph.getNode().getTreeCache();
        if (tbn != null) {
            TextAlign ta = tbn.getTextBody().getFont();
            // The comparison is by reference, and the first non-null font only sets font. For
            // example, fonts A, A, B leave font at B and fontUniform false.
            if (font != null && ta != font) {
                this.fontUniform = false;
            }
            font = ta;
        }
    }

    @Override
    public final void onStatus(RunCursor status) {
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        this.isActive = this.hasChanged;
    }

    @Override
    public final void onStart() {
        font = null;
        this.fontUniform = true;
        this.hasChanged = false;
        this.isActive = false;
    }
}
