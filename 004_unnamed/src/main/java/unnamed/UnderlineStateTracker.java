package unnamed;

/**
 * Reports whether every text run seen since onStart has an underline type other than none, read
 * from getFillMode on the run properties. isAllMatch is false before any onStatus call. Runs with
 * a null node are counted but not checked, and onEvent always sets the tracker active.
 */
public abstract class UnderlineStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean allMatch;
    private boolean hasChanged;

    public final boolean isAllMatch() {
        return allMatch && hasChanged;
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
            UnderlineType ut = run.getRunProps().getFillMode();
            this.allMatch = this.allMatch && ut != UnderlineType.none;
        }
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        isActive = true;
    }

    @Override
    public final void onStart() {
        this.allMatch = true;
        this.hasChanged = false;
        this.isActive = false;
    }
}
