package unnamed;

/**
 * Holds the right-to-left flag of the last paragraph tracked (its pPr rtl, which ParagraphStyle keeps as its
 * visible flag); earlier paragraphs are overwritten. The direction toggles show it.
 */
public class BoldStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean hasChanged;
    private boolean bold;

    public final boolean isBold() {
        return bold;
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
            // A null node leaves bold unchanged but still sets hasChanged.
            this.bold = tbn.getTextBody().isVisible();
        }
    }

    @Override
    public final void onStatus(RunCursor status) {
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        // Active only if onTrack ran since the last onStart.
        this.isActive = this.hasChanged;
    }

    @Override
    public final void onStart() {
        this.hasChanged = false;
        this.bold = false;
        this.isActive = false;
    }
}
