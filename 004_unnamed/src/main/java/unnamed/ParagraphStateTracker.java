package unnamed;

/**
 * Checks whether every text run reported since onStart has a run colour other than the object
 * Color2.transparent() returns; the comparison is by reference. Runs whose node yields null are
 * skipped. onEvent always marks the tracker active, and paragraph and detach callbacks do nothing.
 */
public abstract class ParagraphStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean allMatch;
    private boolean hasChanged;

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
            Color2 lc = run.getRunProps().getColor();
            this.allMatch = this.allMatch && lc != Color2.transparent();
        }
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        this.isActive = true;
    }

    @Override
    public final void onStart() {
        this.allMatch = true;
        this.hasChanged = false;
        this.isActive = false;
    }
}
