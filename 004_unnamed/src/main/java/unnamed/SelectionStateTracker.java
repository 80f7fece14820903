package unnamed;

/**
 * Reports whether every text run seen since onStart has a font weight other than NORMAL.
 * isAllMatch also needs at least one onStatus call. Runs whose node yields null count as calls but
 * are not checked. onEvent always marks the tracker active, and paragraph callbacks are ignored.
 */
public abstract class SelectionStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive2;
    private boolean allMatch;
    private boolean hasChanged;

    public final boolean isAllMatch() {
        return allMatch && hasChanged;
    }

    @Override
    public final boolean isActive() {
        return isActive2;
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
            FontWeight fw = run.getFontWeight();
            this.allMatch = this.allMatch && fw != FontWeight.NORMAL;
        }
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        isActive2 = true;
    }

    @Override
    public final void onStart() {
        this.allMatch = true;
        this.isActive2 = false;
        this.hasChanged = false;
    }
}
