package unnamed;

/**
 * Reports whether every text run seen since onStart has a font style other than NONE. isAllMatch
 * also needs at least one onStatus call. A run whose node yields null counts as a call but is not
 * checked. onEvent always marks the tracker active, even when no run arrived.
 */
public abstract class FontStateTracker extends ToolAction implements MediaHost.MediaListener {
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
            FontStyle2 style = run.getFontStyle();
            this.allMatch = this.allMatch && style != FontStyle2.NONE;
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
