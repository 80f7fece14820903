/*
 * Tracks the line spacing of each paragraph seen since onStart: the last value and whether all the
 * values matched. A stored value of -1 means none seen yet, and an unset spacing counts as 100000.
 * isAllMatch also needs at least one tracked paragraph, and onEvent marks the tracker active once
 * any paragraph has arrived.
 */
package unnamed;

public class FontSpacingStateTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean isActive;
    private boolean allMatch;
    private boolean hasChanged;
    /**
     * Starts at -1 so the first paragraph is never compared; onStart restores this.
     */
    private float lineSpacing = -1.0f;

    public final boolean isAllMatch() {
        return allMatch && hasChanged;
    }

    public final float getLineSpacing() {
        return lineSpacing;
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
            // The line spacing percentage is the first of the paragraph's spacing pair (lnSpc spcPct).
            int fs = tbn.getTextBody().getSpacing().first;
            // Integer.MAX_VALUE marks an unset spacing; use 100000 instead
            if (fs == Integer.MAX_VALUE) {
                fs = 100000;
            }
            // For example, 100000, then unset, then 90000: the second value counts as 100000 and
            // matches, while the third makes allMatch false and leaves lineSpacing at 90000.
            if (this.lineSpacing != -1.0f && fs != this.lineSpacing) {
                allMatch = false;
            }
            this.lineSpacing = fs;
        }
    }

    @Override
    public final void onStatus(RunCursor status) {
    }

    @Override
    public final void onEvent(SlideShapeModel ptr) {
        isActive = hasChanged;
    }

    @Override
    public final void onStart() {
        this.lineSpacing = -1.0f;
        this.allMatch = true;
        this.hasChanged = false;
        this.isActive = false;
    }
}
