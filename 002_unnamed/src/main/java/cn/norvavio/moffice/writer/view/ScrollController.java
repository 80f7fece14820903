package cn.norvavio.moffice.writer.view;

/**
 * Keeps the editor's scroll position across layout changes: a position saved before a change is
 * restored after it, a caret move made by an edit is scrolled into view once the layout has
 * caught up, and a task can wait for the next scroll.
 */
public final class ScrollController {
    private final TextEditor editor;
    private boolean scrollCpPending;
    private boolean saved;
    private int savedX;
    private int savedY;
    private Runnable afterScroll;

    public ScrollController(TextEditor editor) {
        this.editor = editor;
    }

    /** Remembers the current scroll offsets; resetScroll puts them back. */
    public final void saveScroll() {
        this.savedX = this.editor.getScrollOffsetX();
        this.savedY = this.editor.getScrollOffsetY();
        this.saved = true;
    }

    /**
     * After the content size changed: the saved offsets come back (clamped by the surface), and
     * a pending caret scroll is done.
     */
    public final void resetScroll() {
        if (this.saved) {
            this.saved = false;
            this.editor.scrollTo(this.savedX, this.savedY);
        }
        syncScroll();
    }

    /**
     * The next syncScroll brings the selection end into view: the one of the layout refresh that
     * the layout thread posts to the main thread after laying the edit out, once the content size
     * has grown with it (read before, the caret's line may stand where it stood, or past the
     * content's end, where the scroll stops short).
     */
    public final void setScrollCpLater() {
        this.scrollCpPending = true;
    }

    /**
     * Called when the layout was refreshed: a pending caret scroll is done now, or at a later
     * refresh while the caret's line is not laid out yet.
     */
    public final void syncScroll() {
        if (this.scrollCpPending && this.editor.getSelection() != null && this.editor.getDocument() != null) {
            this.scrollCpPending = !this.editor.scrollToCpVisible(this.editor.getDocument().getStory(
                    this.editor.getSelection().getDocType()), this.editor.getSelection().getEnd(), true, false);
        }
        runPending();
    }

    /**
     * The surface scrolled; bottom is the new lower edge of the visible area.
     */
    public final void onScroll(int bottom) {
        runPending();
    }

    /**
     * Runs task after the next scroll or layout refresh (a layout mode change scrolls).
     */
    public final void runAfterScroll(Runnable task) {
        this.afterScroll = task;
    }

    private void runPending() {
        Runnable task = this.afterScroll;
        if (task != null) {
            this.afterScroll = null;
            this.editor.post(task);
        }
    }
}
