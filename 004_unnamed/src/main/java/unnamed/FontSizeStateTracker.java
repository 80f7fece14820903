package unnamed;

/**
 * Finds the smallest font size among the text runs reported through onStatus and whether every run
 * had the same size. onStart sets textSize to Float.MAX_VALUE to mean no run seen yet. onEvent
 * marks the tracker active once any run has been reported, even one whose node yields null.
 */
public abstract class FontSizeStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean hasChanged;
    private float textSize;
    private boolean sizeUniform;

    public final boolean isUniform() {
        return sizeUniform && hasChanged;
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
    }

    @Override
    public final void onStatus(RunCursor status) {
        this.hasChanged = true;
        TextRun run = (TextRun)status.getNode().getTreeCache();
        if (run != null) {
            int ts = run.getFontSize();
            // MAX_VALUE skips the comparison for the first run. For example, sizes 12, 12, 10
            // leave sizeUniform false and textSize 10.
            if (textSize != Float.MAX_VALUE && ts != textSize) {
                this.sizeUniform = false;
            }
            if (ts < textSize) {
                textSize = ts;
            }
        }
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        isActive = hasChanged;
    }

    public final float getTextSize() {
        return textSize;
    }

    @Override
    public final void onStart() {
        this.textSize = Float.MAX_VALUE;
        sizeUniform = true;
        this.hasChanged = false;
        this.isActive = false;
    }
}
